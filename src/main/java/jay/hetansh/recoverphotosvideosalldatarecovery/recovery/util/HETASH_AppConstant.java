package jay.hetansh.recoverphotosvideosalldatarecovery.recovery.util;

import android.os.Environment;

import java.io.File;

public class HETASH_AppConstant
{
    /**
     * The app's own folder, named as app_name: the video scans leave out paths that hold it.
     */
    public static       String    FOLDER_NAME = "Media Recovery";
    /**
     * Computed once when the class loads; later changes to FOLDER_NAME never update it.
     */
    public static final String FOLDER_PATH = Environment.getExternalStorageDirectory() + File.separator + HETASH_AppConstant.FOLDER_NAME;
    public final static String    URL_DATA = "https:";
    public final static String EXTENSION_PNG = ".png";

}
