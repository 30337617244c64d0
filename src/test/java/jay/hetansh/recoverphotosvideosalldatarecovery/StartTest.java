/*
 * Drives the launcher and the scan screen under Robolectric. The first test checks that starting
 * the main activity asks for read and then write external storage permission, and that each of its
 * three buttons starts the expected next activity. Photos and videos also leave the static click
 * field at 1 and 2. The second test sets that field itself before starting the scan screen,
 * because the screen's two pages follow it. It then taps the tabs and reads the pager position and
 * the resource each tab icon came from.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

import java.util.List;

import jay.hetansh.recoverphotosvideosalldatarecovery.fragment.HETASH_Image_Albums_Fragment;
import jay.hetansh.recoverphotosvideosalldatarecovery.fragment.HETASH_Photos_Fragment;
import jay.hetansh.recoverphotosvideosalldatarecovery.fragment.HETASH_Video_Albums_Fragment;
import jay.hetansh.recoverphotosvideosalldatarecovery.fragment.HETASH_Videos_Fragment;

/** The launcher and the scan screen it opens. */
public class StartTest extends AppTest {

    @Test
    public void launcherAsksForStorageAndOpensEachScreen() {
        HETASH_MainActivity main = start(HETASH_MainActivity.class);
        // assertArrayEquals compares element by element, so the order of the two permissions in
        // the request is part of what is checked.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);

        tap(main.getWindow().getDecorView(), R.id.photos);
        // click is static, so it outlives the activity: photos leaves it at 1 and videos at 2. The
        // second test sets it explicitly, so it does not depend on the order the tests run in.
        assertEquals(1, HETASH_MainActivity.click);
        assertTrue(next() instanceof HETASH_ScanActivity);

        tap(main.getWindow().getDecorView(), R.id.videos);
        assertEquals(2, HETASH_MainActivity.click);
        assertTrue(next() instanceof HETASH_ScanActivity);

        // The recovered button is checked only by the activity it starts, not by the click field.
        tap(main.getWindow().getDecorView(), R.id.recovered);
        assertTrue(next() instanceof HETASH_RecoveredDataActivity);
    }

    @Test
    public void scanScreenPagesFollowTheKindAndTabsSwitchThem() {
        // Set before start, since the pages asserted below depend on the kind the screen finds
        // when it is created.
        HETASH_MainActivity.click = 1;
        HETASH_ScanActivity photos = start(HETASH_ScanActivity.class);
        // The assertions rely on index 0 of the fragment list being the first page and index 1 the
        // second.
        List<Fragment> pages = photos.getSupportFragmentManager().getFragments();
        assertTrue(pages.get(0) instanceof HETASH_Photos_Fragment);
        assertTrue(pages.get(1) instanceof HETASH_Image_Albums_Fragment);
        ViewPager pager = photos.findViewById(R.id.viewPager);
        tap(photos.getWindow().getDecorView(), R.id.tab2);
        assertEquals(1, pager.getCurrentItem());
        // One tap swaps both icons: tab2 shows its pressed drawable and tab1 its unpressed one,
        // while the pager moves to item 1.
        assertEquals(R.drawable.albums_presed, drawable(photos.findViewById(R.id.tab2)));
        assertEquals(R.drawable.photos_unpresed, drawable(photos.findViewById(R.id.tab1)));
        tap(photos.getWindow().getDecorView(), R.id.tab1);
        assertEquals(0, pager.getCurrentItem());

        HETASH_MainActivity.click = 2;
        HETASH_ScanActivity videos = start(HETASH_ScanActivity.class);
        pages = videos.getSupportFragmentManager().getFragments();
        assertTrue(pages.get(0) instanceof HETASH_Videos_Fragment);
        assertTrue(pages.get(1) instanceof HETASH_Video_Albums_Fragment);
        // With kind 2 the first tab starts on its pressed video icon, matching page 0 being shown.
        assertEquals(R.drawable.video_presed, drawable(videos.findViewById(R.id.tab1)));
    }

    /**
     * Returns the resource id the view's drawable was created from, read through its Robolectric
     * shadow, so tests compare R.drawable ids instead of Drawable objects.
     */
    static int drawable(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
