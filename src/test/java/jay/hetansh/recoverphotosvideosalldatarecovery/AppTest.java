/*
 * Base of the Robolectric tests. Before each test it rebuilds an empty storage folder and points
 * the shadowed external storage at it. It also gives helpers to write dated files, start screens,
 * tap views and dialog buttons, and run the main looper until background work has finished. Every
 * tap idles the main looper afterwards, so work that click handlers post has run before the next
 * check.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The phone's external storage is one folder for every test (the app keeps its folder's path
 * from the first use on), emptied before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Resolved once against the working directory, so every test and the app see one fixed
     * absolute path.
     */
    protected static final File ROOT = new File("target/storage").getAbsoluteFile();
    /**
     * Contents for written files. The photo tests expect files with the first two contents to be
     * found whatever their names, and the text to be skipped.
     */
    protected static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F'};
    protected static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 26, '\n', 0, 0};
    protected static final byte[] TEXT = "just some text".getBytes();

    @Before
    public void emptyStorage() {

        // Clears whatever the previous test left before the empty root is made again.
        delete(ROOT);
        ROOT.mkdirs();
        // Both the storage root and the public folders point at ROOT, so the app's paths under
        // either land in this one folder.
        ShadowEnvironment.setExternalStorageDirectory(ROOT.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(ROOT.toPath());
    }

    /**
     * Deletes depth first, since a folder is removed only once it is empty; listFiles gives null
     * for a plain file, which ends the recursion.
     */
    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    protected static File write(String path, byte[] data, long modified) throws IOException {
        File file = new File(ROOT, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        // The time is set after the stream has closed so the write cannot change it again; the
        // tests choose these times to fix the newest-first order.
        file.setLastModified(modified);
        return file;
    }

    static File appFolder(String sub) {
        // Where the app keeps what it restores, with subfolders such as Images and Videos, below
        // the storage root.
        return new File(ROOT, "Media Recovery/" + sub);
    }

    /** Runs the main looper, waiting for background work, until the condition holds. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Twenty seconds of wall time before the assertion fails the test.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Gives background threads time to post their results before the looper runs again.
            Thread.sleep(20);
        }
    }

    static <T extends Activity> T start(Class<T> cls) {
        // setup drives the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Starts the screen that the activity asked for last. */
    static Activity next() {
        // Taking the intent removes it from the queue, so each call starts the next pending
        // screen; building with the intent passes its extras on.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the latest dialog's button. */
    static void tapDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Restore, confirmed in its dialog, until the copies are done. */
    static void restore(View screen) throws Exception {
        tap(screen, R.id.restore);
        tapDialog(R.id.restore);
        idleUntil(() -> "Restored".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the grid's cells at the given positions. */
    static void tapCells(RecyclerView list, int... positions) {
        for (int position : positions) {
            // Only cells that are laid out have a view holder; a position off screen gives null
            // here.
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static List<String> names(List<String> paths) {
        List<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        return names;
    }
}
