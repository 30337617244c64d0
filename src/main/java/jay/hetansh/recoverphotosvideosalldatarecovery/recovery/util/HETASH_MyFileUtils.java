package jay.hetansh.recoverphotosvideosalldatarecovery.recovery.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import jay.hetansh.recoverphotosvideosalldatarecovery.HETASH_Help;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.data.HETASH_FileType;

public class HETASH_MyFileUtils {
    /**
     * Returns only the first line, or null if the file can't be opened or read. ISO-8859-1 maps
     * each byte to one char, so magic bytes such as 0xFF 0xD8 0xFF compare as the chars below.
     */
    private static String getFileContent(File file) {
        FileInputStream fileInput = null;
        try {
            fileInput = new FileInputStream(file);
        } catch (Exception e) {
            return null;
        }
        BufferedReader b = new BufferedReader(new InputStreamReader(fileInput, Charset.forName("ISO-8859-1")));
        try {
            String   line = b.readLine();
            fileInput.close();
            return line;
        } catch (Exception e) {
            try {
                fileInput.close();
            } catch (IOException ignored) {
            }
        }
    return null;
    }

    // Detects the image type from the file signature, falling back to the file name extension
    public static Pair<String, HETASH_FileType> getFileType(File file) {
        String content = getFileContent(file);
        // A file whose first byte is a line break yields an empty line and returns null here,
        // skipping the extension check.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        if (content.startsWith("GIF87a") || content.startsWith("GIF89a")) {
            return new Pair<>("gif", HETASH_FileType.Image);
        } else if (content.startsWith("\u00ff\u00d8\u00ff")) {
            return new Pair<>("jpg", HETASH_FileType.Image);
        } else if (content.startsWith("\u0089PNG")) {
            return new Pair<>("png", HETASH_FileType.Image);
        } else if (content.startsWith("RIFF") && content.startsWith("WEBP", 8)) {
            return new Pair<>("webp", HETASH_FileType.Image);
        } else if (content.startsWith("BM")) {
            return new Pair<>("bmp", HETASH_FileType.Image);
        } else {
            // Only all-lowercase or all-uppercase extensions match, so ".Jpg" returns null.
            String fullPath = file.getAbsolutePath();
            if (fullPath.endsWith(".gif") || fullPath.endsWith(".GIF")) {
                return new Pair<>("gif", HETASH_FileType.Image);
            } else if (fullPath.endsWith(".jpg") || fullPath.endsWith(".JPG")) {
                return new Pair<>("jpg", HETASH_FileType.Image);
            } else if (fullPath.endsWith(".png") || fullPath.endsWith(".PNG")) {
                return new Pair<>("png", HETASH_FileType.Image);
            } else if (fullPath.endsWith(".webp") || fullPath.endsWith(".WEBP")) {
                return new Pair<>("webp", HETASH_FileType.Image);
            } else if (fullPath.endsWith(".bmp") || fullPath.endsWith(".BMP")) {
                return new Pair<>("bmp", HETASH_FileType.Image);
            }
        }
        return null;
    }

    /**
     * Every copy is named "<millis>.jpg" whatever its real type, or "<millis>_<n>.jpg" when that
     * name is taken. An empty array still starts a scan and returns an empty list.
     */
    public static List<File> restoreToGallery(Context context, @NonNull File... inputFiles) throws Exception {
        if (inputFiles == null) {
            return null;
        }
        File dirExternalStorage = Environment.getExternalStorageDirectory();
        if (dirExternalStorage == null) {
            return null;
        }
        File dirRoot = new File(dirExternalStorage, HETASH_AppConstant.FOLDER_NAME);
        if (!dirRoot.exists()) {
            dirRoot.mkdirs();
        }

        List<String> listNewFilePath = new ArrayList<>();
        List<File> newFiles = new ArrayList<>();
        for (File checkedFile : inputFiles) {
            String filename = System.currentTimeMillis() + ".jpg";
            File newFile = freeFile(dirRoot, filename);
            copyFile(checkedFile, newFile);
            listNewFilePath.add(newFile.getAbsolutePath());
            newFiles.add(newFile);
        }
        // Registers the new paths with the media store so gallery apps can list them.
        MediaScannerConnection.scanFile(context.getApplicationContext(), listNewFilePath.toArray(new String[listNewFilePath.size()]), new String[]{"image/*"}, null);
        return newFiles;
    }

    /**
     * The file name in dir, or, when a file of that name is there, the first free
     * "<name>_<n>.<ext>", so that a copy never replaces an earlier one.
     */
    public static File freeFile(File dir, String name) {
        File file = new File(dir, name);
        int dot = name.lastIndexOf('.');
        for (int n = 1; file.exists(); n++) {
            file = new File(dir, dot > 0 ? name.substring(0, dot) + "_" + n + name.substring(dot) : name + "_" + n);
        }
        return file;
    }

    /**
     * desFile must have a parent path. Missing parent folders are created first. desFile is made
     * only for a source that can be read, so a copy that fails at its source leaves no empty file.
     */
    public static void copyFile(File inputFile, File desFile) throws IOException {
        if (!desFile.getParentFile().exists()) {
            desFile.getParentFile().mkdirs();
        }
        if (!desFile.exists() && inputFile.canRead()) {
            desFile.createNewFile();
        }
        FileChannel source   = null;
        FileChannel   destination = null;
        try {
            source = new FileInputStream(inputFile).getChannel();
            destination = new FileOutputStream(desFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    /**
     * Returns "" when the extension is already gif, jpg, png, webp or bmp (case-sensitive).
     * Otherwise returns the getFileName result plus ".png".
     */
    public static String changeExtOfFile(String fileName) {
        String ext = HETASH_FileUtils.getFileExtension(fileName);
        if (ext.equals("gif") || ext.equals("jpg") ||
                ext.equals("png") || ext.equals("webp") ||
                ext.equals("bmp")) {
            return "";
        } else {
            return HETASH_FileUtils.getFileName(fileName) + HETASH_AppConstant.EXTENSION_PNG;
        }
    }

    public static void changeFolder(String oldDir, String newDir) {
        File oldFolder = new File(oldDir);
        File newFolder = new File(newDir);
        oldFolder.renameTo(newFolder);
    }

    /**
     * Keeps the text before the first dot as a subfolder: path "/a" and fileName "b.c.jpg" give
     * "/a/b/1234567890123.png", or "/a/b/1234567890123_1.png" when that file is there. The
     * folder is not created here.
     */
    public static String createDestPathFile(String path, String fileName) {
        String desPath = freeFile(new File(path + File.separator + fileName.split("\\.")[0]), System.currentTimeMillis() + HETASH_AppConstant.EXTENSION_PNG).getPath();
        HETASH_Help.showLog(desPath);
        return desPath;
    }

    public static String formatDateFileImage(long date) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. It uses
        // the device time zone, so 0 reads "01/01/1970 00:00:00" only in UTC.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(date);
    }
}
