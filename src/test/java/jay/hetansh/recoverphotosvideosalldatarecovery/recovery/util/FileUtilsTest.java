/*
 * Tests the static helpers of HETASH_MyFileUtils and HETASH_FileUtils on real files written under
 * the test root. type() writes a file with the given name and content and returns the detected
 * extension and file type joined by a space, or null when getFileType finds nothing. Its asserts
 * check detection by content signature first and by extension only after that. The other tests
 * cover copying into new folders, restoring several files to Media Recovery under distinct numeric
 * names, and extension rewriting. They also cover folder moves, target path naming and date
 * formatting, and the booleans returned when creating, copying and deleting.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery.recovery.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

import jay.hetansh.recoverphotosvideosalldatarecovery.AppTest;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.data.HETASH_FileType;

/** HETASH_MyFileUtils; then file types and the HETASH_FileUtils members the presenter uses. */
public class FileUtilsTest extends AppTest {

    static String type(String name, byte[] content) throws Exception {
        Pair<String, HETASH_FileType> type = HETASH_MyFileUtils.getFileType(write(name, content, 1000));
        return type == null ? null : type.first + " " + type.second;
    }

    @Test
    public void fileUtilitiesCopyRestoreRenameAndName() throws Exception {
        File src = write("a/photo.jpg", JPEG, 1000);
        File dest = new File(ROOT, "b/c/copy.jpg");
        // The target's parent folders b/c do not exist yet and are created by the copy.
        HETASH_MyFileUtils.copyFile(src, dest);
        assertTrue(Arrays.equals(JPEG, Files.readAllBytes(dest.toPath())));

        // copies in one call, several within a millisecond, keep a name each
        File png = write("a/picture.png", PNG, 1000);
        // Six copies, three of each file, in one call; six entries in the folder show no two got
        // the same name, and the returned list follows the argument order.
        List<File> restored = HETASH_MyFileUtils.restoreToGallery(RuntimeEnvironment.getApplication(), src, png, src, png, src, png);
        assertEquals(new File(ROOT, "Media Recovery"), restored.get(0).getParentFile());
        // A restored name is digits plus the source's extension.
        assertTrue(restored.get(0).getName().matches("\\d+\\.jpg"));
        assertEquals(6, new File(ROOT, "Media Recovery").list().length);
        for (int i = 0; i < 6; i++) {
            assertTrue(Arrays.equals(i % 2 == 0 ? JPEG : PNG, Files.readAllBytes(restored.get(i).toPath())));
        }

        // .webp gives an empty string, while .tiff keeps its name and gains .png: x.tiff becomes
        // x.tiff.png.
        assertEquals("", HETASH_MyFileUtils.changeExtOfFile("x.webp"));
        assertEquals("x.tiff.png", HETASH_MyFileUtils.changeExtOfFile("x.tiff"));
        // Moves folder b to d with its nested contents.
        HETASH_MyFileUtils.changeFolder(ROOT + "/b", ROOT + "/d");
        assertTrue(new File(ROOT, "d/c/copy.jpg").exists());
        // For b.c.jpg the subfolder is b, the part before the first dot, and the file is thirteen
        // digits plus .png.
        assertTrue(HETASH_MyFileUtils.createDestPathFile("/a", "b.c.jpg").matches(Pattern.quote("/a/b/") + "\\d{13}\\.png"));

        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // (27 * 60 + 4) minutes plus 5 seconds after the epoch is 1 day 3:04:05, shown day
            // first as 02/01/1970 03:04:05; the default zone is set to UTC because the format uses
            // it.
            assertEquals("02/01/1970 03:04:05", HETASH_MyFileUtils.formatDateFileImage(((24 + 3) * 60 + 4) * 60000L + 5000));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void fileTypeComesFromTheSignatureElseFromAnAllLowerOrAllUpperExtension() throws Exception {
        assertEquals("gif Image", type("s/1", "GIF87a...".getBytes()));
        assertEquals("gif Image", type("s/2", "GIF89a...".getBytes()));
        assertEquals("jpg Image", type("s/3", JPEG));
        assertEquals("png Image", type("s/4", PNG));
        assertEquals("webp Image", type("s/5", "RIFF....WEBPVP8".getBytes()));
        assertEquals("bmp Image", type("s/6", "BM......".getBytes()));
        // Text content with no extension has no type.
        assertNull(type("s/7", TEXT));

        // With text content the extension decides, but only in all lower or all upper case.
        assertEquals("gif Image", type("e/a.GIF", TEXT));
        assertEquals("jpg Image", type("e/a.jpg", TEXT));
        assertEquals("png Image", type("e/a.PNG", TEXT));
        assertEquals("webp Image", type("e/a.webp", TEXT));
        assertEquals("bmp Image", type("e/a.BMP", TEXT));
        // Mixed case .Jpg is not recognised, and .mp4 is not an image type here.
        assertNull(type("e/b.Jpg", TEXT));
        assertNull(type("e/c.mp4", TEXT));
        // an empty first line, or no file at all, is no image whatever the name
        assertNull(type("e/d.jpg", "\nGIF89a".getBytes()));
        assertNull(HETASH_MyFileUtils.getFileType(new File(ROOT, "missing.jpg")));
    }

    @Test
    public void fileUtilsNameCreateCopyAndDelete() throws Exception {
        // Both overloads return the last path part, dots included.
        assertEquals("b.c.jpg", HETASH_FileUtils.getFileName(new File("/a/b.c.jpg")));
        assertEquals("b.c.jpg", HETASH_FileUtils.getFileName("/a/b.c.jpg"));
        assertEquals("jpg", HETASH_FileUtils.getFileExtension("/a/b.c.jpg"));
        // Only a dot in the last path part counts, so a.d/b has no extension.
        assertEquals("", HETASH_FileUtils.getFileExtension("/a.d/b"));

        File dir = new File(ROOT, "x/y");
        // true both when the folder is made and when it already exists.
        assertTrue(HETASH_FileUtils.createOrExistsDir(dir.getPath()));
        assertTrue(HETASH_FileUtils.createOrExistsDir(dir.getPath()));
        File file = write("x/f", TEXT, 1000);
        // false when the path is an existing file.
        assertFalse(HETASH_FileUtils.createOrExistsDir(file.getPath()));

        File src = write("src.jpg", JPEG, 1000);
        // The callback decides whether an existing target is replaced: false keeps the target's
        // text but copyFile still returns true; true overwrites it with the JPEG bytes.
        assertTrue(HETASH_FileUtils.copyFile(src, file, (s, d) -> false));
        assertTrue(Arrays.equals(TEXT, Files.readAllBytes(file.toPath())));
        assertTrue(HETASH_FileUtils.copyFile(src, file, (s, d) -> true));
        assertTrue(Arrays.equals(JPEG, Files.readAllBytes(file.toPath())));
        // A missing source makes the copy return false.
        assertFalse(HETASH_FileUtils.copyFile(new File(ROOT, "none"), new File(ROOT, "z"), (s, d) -> true));

        assertTrue(HETASH_FileUtils.deleteFile(file));
        assertFalse(file.exists());
        // Deleting a file that is already gone still returns true.
        assertTrue(HETASH_FileUtils.deleteFile(file));
    }
}
