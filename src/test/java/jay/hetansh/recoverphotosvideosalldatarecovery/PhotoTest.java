/*
 * Drives the photo side end to end. scan opens the scan screen with click set to 1 and waits until
 * its files grid and the album fragment's static list are filled. shown reads the grid's paths by
 * selecting every cell and reading the adapter's selection. Each test writes dated files under the
 * storage root, then checks what the scan shows, what restore copies and how the albums group the
 * files.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import jay.hetansh.recoverphotosvideosalldatarecovery.adapter.HETASH_Image_Adapter;
import jay.hetansh.recoverphotosvideosalldatarecovery.fragment.HETASH_Image_Albums_Fragment;

/** The photo scan, its restore and its albums. */
public class PhotoTest extends AppTest {

    HETASH_ScanActivity scan() throws Exception {
        // The screen reads the kind when it is created, so the static has to be set before it
        // starts.
        HETASH_MainActivity.click = 1;
        HETASH_ScanActivity activity = start(HETASH_ScanActivity.class);
        final RecyclerView grid = list(activity, 0);
        // Waits for three things: the grid has its adapter, the album list holds at least one
        // album, and the grid has laid out cells, so that taps find view holders.
        idleUntil(() -> grid.getAdapter() != null && HETASH_Image_Albums_Fragment.fileData.size() > 0 && grid.getChildCount() > 0);
        return activity;
    }

    static RecyclerView list(HETASH_ScanActivity activity, int page) {
        // The tests rely on fragment 0 being the files page and fragment 1 the albums page.
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(page);
        return fragment.getView().findViewById(R.id.list);
    }

    /** Every path the grid shows, read by selecting every cell. */
    static List<String> shown(RecyclerView grid) {
        // Every position, so tapping them all selects every cell; this needs all the cells laid
        // out at once.
        int[] all = new int[grid.getAdapter().getItemCount()];
        for (int i = 0; i < all.length; i++) {
            all[i] = i;
        }
        tapCells(grid, all);
        List<String> selected = ((HETASH_Image_Adapter) grid.getAdapter()).getSelected();
        String[] paths = selected.toArray(new String[0]);
        // A second tap on each cell clears the selection again, leaving the grid as it was.
        tapCells(grid, all);
        // Sorted so the result does not depend on the grid's newest-first order.
        Arrays.sort(paths);
        return Arrays.asList(paths);
    }

    @Test
    public void photoScanFindsImagesOutsideCameraPicturesAndTheAppFolder() throws Exception {
        File jpeg = write("Download/a.jpg", JPEG, 1000);
        File png = write("Download/pngWithoutExtension", PNG, 2000);
        write("Download/notes.txt", TEXT, 3000);
        write("DCIM/camera.jpg", JPEG, 4000);
        write("Pictures/saved.jpg", JPEG, 5000);
        write("Media Recovery/Images/restored.jpg", JPEG, 6000);
        // Of the six files only the two under Download with image contents are expected. The text
        // file is skipped by its contents, and the camera, pictures and app folders are left out
        // by path. The file without an extension is still found. Sorted, a.jpg comes before
        // pngWithoutExtension.
        assertEquals(Arrays.asList(jpeg.getPath(), png.getPath()), shown(list(scan(), 0)));
    }

    @Test
    public void photoRestoreCopiesTheSelectionIntoTheImagesFolder() throws Exception {
        write("a/x.jpg", JPEG, 1000);
        write("a/y", PNG, 2000);
        write("a/z.Jpg", JPEG, 3000);
        write("a/w.GIF", "GIF89a".getBytes(), 4000);
        HETASH_ScanActivity activity = scan();
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView grid = list(activity, 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.restore).getVisibility());

        tap(page, R.id.restore);
        // Restore with nothing selected only shows a warning.
        assertEquals("No Image Selected", ShadowToast.getTextOfLatestToast());

        // newest first: w.GIF, z.Jpg, y, x.jpg; x.jpg is tapped twice
        tapCells(grid, 0, 1, 2, 3, 3);
        // Cell 0 was tapped once and shows its mark; cell 3 was tapped twice, so its mark is gone
        // again.
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selected).getVisibility());
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.selected).getVisibility());
        tap(page, R.id.restore);
        // Declining closes the dialog and copies nothing; the Images folder is not even made.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(appFolder("Images").exists());

        restore(page);
        // File.list gives names in no set order, so they are sorted before comparing.
        List<String> names = Arrays.asList(appFolder("Images").list());
        names.sort(null);
        // a known extension in one case keeps the name; any other name gets .png
        assertEquals(Arrays.asList("w.GIF", "y.png", "z.Jpg.png"), names);
        // After a restore the scan screen closes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void albumsGroupImagesByFolderAndRestoreFromOne() throws Exception {
        // the subfolder's path sorts between the folder's own two files
        write("a/1.jpg", JPEG, 1000);
        write("a/c.jpg", JPEG, 2000);
        write("a/b/3.jpg", JPEG, 3000);
        HETASH_ScanActivity activity = scan();
        // Sorted, the paths are a/1.jpg, a/b/3.jpg, a/c.jpg. Two albums, with a's holding both of
        // its files, show that a's files are joined across b's.
        assertEquals(2, HETASH_Image_Albums_Fragment.fileData.size());
        assertEquals("a", HETASH_Image_Albums_Fragment.fileData.get(0).getfolder());
        assertEquals(2, HETASH_Image_Albums_Fragment.fileData.get(0).getPath().size());

        RecyclerView albums = list(activity, 1);
        // Waits for both album cells; position 1 is b's album.
        idleUntil(() -> albums.getChildCount() == 2);
        tapCells(albums, 1);
        // Tapping an album starts the folder screen, and next builds it from the queued intent.
        HETASH_SelFolderActivity folder = (HETASH_SelFolderActivity) next();
        assertEquals("b", ((android.widget.TextView) folder.findViewById(R.id.title)).getText().toString());
        tap(folder.getWindow().getDecorView(), R.id.restore);
        // The folder screen gives the same warning when nothing is selected.
        assertEquals("No Image Selected", ShadowToast.getTextOfLatestToast());
        RecyclerView grid = folder.findViewById(R.id.list);
        // The folder grid loads apart from the scan, so it is waited for before its one cell is
        // tapped.
        idleUntil(() -> grid.getChildCount() == 1);
        tapCells(grid, 0);
        restore(folder.getWindow().getDecorView());
        // Only the one selected file from b is copied.
        assertEquals(Arrays.asList("3.jpg"), Arrays.asList(appFolder("Images").list()));
    }
}
