package jay.hetansh.recoverphotosvideosalldatarecovery.recovery.util;

import java.io.File;

import jay.hetansh.recoverphotosvideosalldatarecovery.HETASH_Help;

/**
 * File helpers for the scan presenter. Copying hands on to HETASH_MyFileUtils.copyFile.
 */
public class HETASH_FileUtils {

    /**
     * Asked when the copy's target already exists: true replaces it, false keeps it.
     */
    public interface OnReplaceListener {
        boolean onReplace(File srcFile, File destFile);
    }

    /**
     * The name after the last separator, extension included.
     */
    public static String getFileName(File file) {
        return getFileName(file.getAbsolutePath());
    }

    public static String getFileName(String filePath) {
        return filePath.substring(filePath.lastIndexOf(File.separatorChar) + 1);
    }

    /**
     * The text after the name's last dot, or "" when the name has none.
     */
    public static String getFileExtension(String filePath) {
        String name = getFileName(filePath);
        int dot = name.lastIndexOf('.');
        return dot == -1 ? "" : name.substring(dot + 1);
    }

    /**
     * True when the folder is there at the end, made now or before.
     */
    public static boolean createOrExistsDir(String dirPath) {
        File dir = new File(dirPath);
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    /**
     * False when the source is missing or the copy fails. An existing target is replaced only
     * when the listener says so; otherwise it is kept and the call succeeds.
     */
    public static boolean copyFile(File srcFile, File destFile, OnReplaceListener listener) {
        if (!srcFile.exists()) {
            return false;
        }
        if (destFile.exists()) {
            if (!listener.onReplace(srcFile, destFile)) {
                return true;
            }
            if (!destFile.delete()) {
                return false;
            }
        }
        try {
            HETASH_MyFileUtils.copyFile(srcFile, destFile);
            return true;
        } catch (Exception e) {
            HETASH_Help.showLog(e.toString());
            return false;
        }
    }

    /**
     * True when the file is gone afterwards.
     */
    public static boolean deleteFile(File file) {
        return !file.exists() || file.delete();
    }
}
