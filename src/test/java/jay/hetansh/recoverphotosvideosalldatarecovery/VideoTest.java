/*
 * Exercises the video side of the scan screen against files written under the test root. It checks
 * which names the scan lists, and how restoring a selection reports a missing source and renames a
 * clash. It also checks how video albums are grouped by folder and restored from one album. Every
 * test writes its files first and then calls scan(). scan() sets the static kind to 2 before
 * starting the activity and waits for both page lists to be ready, since the results arrive after
 * start returns.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jay.hetansh.recoverphotosvideosalldatarecovery.adapter.HETASH_Video_Adapter;
import jay.hetansh.recoverphotosvideosalldatarecovery.fragment.HETASH_Video_Albums_Fragment;

/** The video scan, its restore and its albums. */
public class VideoTest extends AppTest {

    HETASH_ScanActivity scan() throws Exception {
        HETASH_MainActivity.click = 2;
        HETASH_ScanActivity activity = start(HETASH_ScanActivity.class);
        RecyclerView grid = PhotoTest.list(activity, 0);
        RecyclerView albums = PhotoTest.list(activity, 1);
        // Waits until both lists have adapters and the grid has at least one drawn cell, so the
        // tests that follow can tap cells straight away.
        idleUntil(() -> grid.getAdapter() != null && albums.getAdapter() != null && grid.getChildCount() > 0);
        return activity;
    }

    @Test
    public void videoScanListsVideosOutsideTheAppFolderAndRestoresTheSelection() throws Exception {
        // Eight files, five listed: both a.mp4, b.mkv, c.3gp and d.avi. e.MP4 with its upper case
        // extension, f.txt and the file already under Media Recovery/Videos are left out.
        write("v/a.mp4", TEXT, 1000);
        write("w/a.mp4", TEXT, 1000);
        File mkv = write("v/b.mkv", TEXT, 1000);
        write("v/c.3gp", TEXT, 1000);
        write("v/d.avi", TEXT, 1000);
        write("v/e.MP4", TEXT, 1000);
        write("v/f.txt", TEXT, 1000);
        write("Media Recovery/Videos/old.mp4", TEXT, 1000);
        HETASH_ScanActivity activity = scan();
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView grid = PhotoTest.list(activity, 0);
        HETASH_Video_Adapter adapter = (HETASH_Video_Adapter) grid.getAdapter();
        assertEquals(5, adapter.getItemCount());

        tap(page, R.id.restore);
        // Restoring with nothing selected only shows this toast.
        assertEquals("No Video Selected", ShadowToast.getTextOfLatestToast());
        // Selects all five cells. getSelected gives names in selection order, which is kept as
        // byPosition to find a name's cell later, while a sorted copy is compared.
        tapCells(grid, 0, 1, 2, 3, 4);
        List<String> byPosition = names(adapter.getSelected());
        List<String> shown = new ArrayList<>(byPosition);
        shown.sort(null);
        assertEquals(Arrays.asList("a.mp4", "a.mp4", "b.mkv", "c.3gp", "d.avi"), shown);
        // only b.mkv stays selected, and its source is gone before the restore
        tapCells(grid, 0, 1, 2, 3, 4);
        tapCells(grid, byPosition.indexOf("b.mkv"));
        // The only selected file now has no source, so its restore has to fail.
        mkv.delete();
        tap(page, R.id.restore);
        // Confirms the dialog that the restore button opens.
        tapDialog(R.id.restore);
        idleUntil(() -> "1 not restored".equals(ShadowToast.getTextOfLatestToast()));
        // A restore with any failure keeps the screen open.
        assertFalse(activity.isFinishing());

        // the two a.mp4 from two folders both land, under two names
        tapCells(grid, byPosition.indexOf("b.mkv"), byPosition.indexOf("a.mp4"), byPosition.lastIndexOf("a.mp4"));
        // b.mkv is still selected after the failed restore, so tapping it again deselects it and
        // only the two a.mp4 files are restored.
        restore(page);
        // The second a.mp4 becomes a_1.mp4, and old.mp4, already in the folder, is kept.
        assertEquals(sorted(new String[]{"a.mp4", "a_1.mp4", "old.mp4"}), sorted(appFolder("Videos").list()));
        // A restore with no failures closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoAlbumsGroupRunsOfOneFolderAndRestoreFromOne() throws Exception {
        // Three videos in two folders: x holds 1.mp4 and z.mp4, and x/y holds 3.mp4, giving two
        // albums of sizes 2 and 1.
        write("x/1.mp4", TEXT, 1000);
        write("x/z.mp4", TEXT, 1000);
        write("x/y/3.mp4", TEXT, 1000);
        HETASH_ScanActivity activity = scan();
        // fileData is a static list on the albums fragment, so the test reads the grouping without
        // going through the views.
        assertEquals(2, HETASH_Video_Albums_Fragment.fileData.size());
        // the subfolder's album follows its parent's, whatever order the walk met them in
        assertEquals("x", HETASH_Video_Albums_Fragment.fileData.get(0).getfolder());
        assertEquals(2, HETASH_Video_Albums_Fragment.fileData.get(0).getPath().size());
        assertEquals(1, HETASH_Video_Albums_Fragment.fileData.get(1).getPath().size());

        RecyclerView albums = PhotoTest.list(activity, 1);
        idleUntil(() -> albums.getChildCount() == 2);
        // Opens the second album, x/y, in the folder screen, whose grid then shows its single
        // video.
        tapCells(albums, 1);
        HETASH_SelFolderActivity folder = (HETASH_SelFolderActivity) next();
        RecyclerView grid = folder.findViewById(R.id.list);
        idleUntil(() -> grid.getChildCount() == 1);
        tapCells(grid, 0);
        restore(folder.getWindow().getDecorView());
        // Only the video picked from the album lands in the Videos folder.
        assertEquals(Arrays.asList("3.mp4"), Arrays.asList(appFolder("Videos").list()));
    }

    /**
     * Arrays.asList wraps the array, so sorting with a null comparator reorders it in place in
     * natural String order.
     */
    static List<String> sorted(String[] names) {
        List<String> list = Arrays.asList(names);
        list.sort(null);
        return list;
    }
}
