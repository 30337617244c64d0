/*
 * Checks the recovered-files screen and the two screens it opens. recovered starts the screen and
 * waits for the static image and video lists to reach the given sizes. grid waits until every item
 * of a page has a laid-out cell. shared unwraps the chooser intent that a share button starts.
 * Files are written under Media Recovery with chosen times so the newest-first order can be
 * checked. The videos hold plain text, since only paths, times and the shadowed player are used.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import jay.hetansh.recoverphotosvideosalldatarecovery.fragment.HETASH_Save_Image_Fragment;
import jay.hetansh.recoverphotosvideosalldatarecovery.fragment.HETASH_Save_Video_Fragment;

/** What was restored, its image viewer and its video player. */
public class RecoveredTest extends AppTest {

    HETASH_RecoveredDataActivity recovered(int images, int videos) throws Exception {
        HETASH_RecoveredDataActivity activity = start(HETASH_RecoveredDataActivity.class);
        // Waits for both counts together, since the two pages load separately.
        idleUntil(() -> HETASH_Save_Image_Fragment.photo.size() == images && HETASH_Save_Video_Fragment.videos.size() == videos);
        return activity;
    }

    static RecyclerView grid(HETASH_RecoveredDataActivity activity, int page) throws Exception {
        RecyclerView grid = activity.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.list);
        // Equal counts mean every item has a cell, so taps by position find a view holder.
        idleUntil(() -> grid.getChildCount() == grid.getAdapter().getItemCount());
        return grid;
    }

    static Intent shared() {
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A share starts a chooser, and the send intent it wraps sits in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void recoveredPagesListRestoredFilesNewestFirstAndTabsSwitch() throws Exception {
        File old = write("Media Recovery/Images/old.jpg", JPEG, 1000);
        write("Media Recovery/Images/new.jpg", JPEG, 3000);
        write("Media Recovery/Images/mid.png", PNG, 2000);
        write("Media Recovery/Images/folder/inner.jpg", JPEG, 4000);
        write("Media Recovery/Videos/a.mp4", TEXT, 1000);
        File b = write("Media Recovery/Videos/b.mp4", TEXT, 2000);
        // inner.jpg lies in a subfolder and is expected to be left out, so three images are waited
        // for, not four.
        HETASH_RecoveredDataActivity activity = recovered(3, 2);
        // Times 3000, 2000 and 1000 give new, mid, old.
        assertEquals(Arrays.asList("new.jpg", "mid.png", "old.jpg"), names(HETASH_Save_Image_Fragment.photo));
        assertEquals(Arrays.asList("b.mp4", "a.mp4"), names(HETASH_Save_Video_Fragment.videos));
        assertEquals(3, grid(activity, 0).getChildCount());
        assertEquals(2, grid(activity, 1).getChildCount());

        ViewPager pager = activity.findViewById(R.id.viewPager);
        tap(activity.getWindow().getDecorView(), R.id.tab2);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.photos_unpresed, StartTest.drawable(activity.findViewById(R.id.tab1)));
        assertEquals(R.drawable.video_presed, StartTest.drawable(activity.findViewById(R.id.tab2)));
        tap(activity.getWindow().getDecorView(), R.id.tab1);
        assertEquals(R.drawable.photos_presed, StartTest.drawable(activity.findViewById(R.id.tab1)));
        assertTrue(((ViewGroup) activity.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);

        // on a resume the shown lists change only on the main thread, with the grids told
        old.delete();
        b.delete();
        // AsyncTask work now runs at once on the calling thread, so each onResume below reloads
        // synchronously.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            page.onResume();
        }
        // Still 3 and 2, because the reloaded lists are published only on the main thread, which
        // has not run yet.
        assertEquals(3, HETASH_Save_Image_Fragment.photo.size());
        assertEquals(2, HETASH_Save_Video_Fragment.videos.size());
        // grid runs the main looper, which publishes the reloaded lists and updates the adapters,
        // so the cells drop to 2 and 1.
        assertEquals(2, grid(activity, 0).getChildCount());
        assertEquals(1, grid(activity, 1).getChildCount());
        assertEquals(Arrays.asList("new.jpg", "mid.png"), names(HETASH_Save_Image_Fragment.photo));
        assertEquals(Arrays.asList("a.mp4"), names(HETASH_Save_Video_Fragment.videos));
    }

    @Test
    public void imageViewerOpensAtTheTappedImageSharesAndDeletes() throws Exception {
        write("Media Recovery/Images/a.jpg", JPEG, 1000);
        File b = write("Media Recovery/Images/b.jpg", JPEG, 2000);
        write("Media Recovery/Images/c.jpg", JPEG, 3000);
        // Newest first, the grid holds c, b, a, so position 1 is b.jpg.
        tapCells(grid(recovered(3, 0), 0), 1);
        HETASH_ShowImageActivity viewer = (HETASH_ShowImageActivity) next();
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        View screen = viewer.getWindow().getDecorView();
        assertEquals(1, pager.getCurrentItem());
        // The share button is 164 of the design's 1080 pixels, scaled to the screen width.
        assertEquals(HETASH_Help.w(164), screen.findViewById(R.id.share).getLayoutParams().width);

        tap(screen, R.id.share);
        Intent send = shared();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("file://" + b.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));

        tap(screen, R.id.delete);
        tapDialog(R.id.no);
        assertTrue(b.exists());
        tap(screen, R.id.delete);
        tapDialog(R.id.yes);
        assertFalse(b.exists());
        // Deleting b also removes it from the static list, leaving c and then a, and the pager
        // stays on position 1, which is now a.jpg.
        assertEquals(Arrays.asList("c.jpg", "a.jpg"), names(HETASH_Save_Image_Fragment.photo));
        assertEquals(1, pager.getCurrentItem());

        // the last page deleted shows the one before it; the last image deleted closes the screen
        tap(screen, R.id.delete);
        tapDialog(R.id.yes);
        // Deleting a, at the last position, moves the pager back to 0, the only page left.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(1, pager.getAdapter().getCount());
        assertFalse(viewer.isFinishing());
        tap(screen, R.id.delete);
        tapDialog(R.id.yes);
        assertTrue(viewer.isFinishing());
        // Every image file is gone, but the Images folder itself remains, since list gives an
        // array and not null.
        assertEquals(0, appFolder("Images").list().length);
    }

    @Test
    public void videoPlayerPlaysPausesShowsTimesSharesAndDeletes() throws Exception {
        File video = write("Media Recovery/Videos/clip.mp4", TEXT, 1000);
        tapCells(grid(recovered(0, 1), 1), 0);
        // The player is built from the intent the grid tap started; the controller is kept so the
        // screen can be destroyed at the end.
        ActivityController<HETASH_VideoPlayerActivity> controller = Robolectric.buildActivity(HETASH_VideoPlayerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        HETASH_VideoPlayerActivity player = controller.get();
        View screen = player.getWindow().getDecorView();
        ShadowVideoView shadow = shadowOf((VideoView) player.findViewById(R.id.bg_video));
        assertEquals(video.getPath(), shadow.getVideoPath());
        // Playback starts by itself once the screen is set up.
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // The delete button is 143 of 1080 design pixels wide, scaled to the screen width.
        assertEquals(HETASH_Help.w(143), screen.findViewById(R.id.delete).getLayoutParams().width);

        // 3725000 ms is 3725 s: 3725/3600 gives 1 hour, 3725/60 % 60 gives 2 minutes, 3725 % 60
        // gives 5 seconds, so the end time reads 1:02:05.
        shadow.setDuration(3725000);
        ((VideoView) player.findViewById(R.id.bg_video)).seekTo(65000);
        // Advances the main looper's clock so a posted seek update can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // 65000 ms is 65 s, under an hour, so the m:ss form gives 1:05.
        assertEquals("1:05", ((TextView) player.findViewById(R.id.start_time)).getText().toString());
        assertEquals("1:02:05", ((TextView) player.findViewById(R.id.end_time)).getText().toString());
        SeekBar seek = player.findViewById(R.id.player_seek);
        // The seek bar's range and position are in milliseconds, like the video's.
        assertEquals(3725000, seek.getMax());
        assertEquals(65000, seek.getProgress());

        tap(screen, R.id.play_pause);
        assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
        // The button shows play while paused and pause while playing.
        assertEquals(R.drawable.play_ic, StartTest.drawable(player.findViewById(R.id.play_pause)));
        tap(screen, R.id.play_pause);
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        assertEquals(R.drawable.pause_ic, StartTest.drawable(player.findViewById(R.id.play_pause)));

        tap(screen, R.id.share);
        assertEquals(Uri.parse("file://" + video.getPath()), shared().getParcelableExtra(Intent.EXTRA_STREAM));

        tap(screen, R.id.delete);
        tapDialog(R.id.yes);
        assertFalse(video.exists());
        assertTrue(player.isFinishing());
        // Finishing alone leaves the seek runnable queued on the handler.
        assertTrue(player.seekHandler.hasCallbacks(player.run));
        controller.destroy();
        // Destroying the screen removes the runnable, so no update runs once the player is gone.
        assertFalse(player.seekHandler.hasCallbacks(player.run));
    }
}
