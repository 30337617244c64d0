package jay.hetansh.recoverphotosvideosalldatarecovery.recovery.util;

import android.os.Environment;

import java.io.File;

public class HETASH_AppConstant
{
    /**
     * Computed once when the class loads; later changes to FOLDER_NAME never update it.
     */
    public static final String FOLDER_PATH = Environment.getExternalStorageDirectory() + File.separator + HETASH_AppConstant.FOLDER_NAME;
    public final static String    URL_DATA = "https:";
    public static       String    FOLDER_NAME;
    public final static String EXTENSION_PNG = ".png";

}
