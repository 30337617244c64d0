/*
 * Plays one video whose path comes from the shared HETASH_Help.mVideoPath, which the video grid
 * adapter sets just before it starts this screen. onCreate wires the views, starts playback and
 * begins a self-reposting 10 ms loop (seekUpdation posting run on seekHandler) that copies the
 * player position into the seek bar and time labels; dragging the bar seeks the other way. A frame
 * grabbed at creation is shown as the background whenever the activity pauses, and the play button
 * clears it. Share sends the file, delete removes it after a confirm dialog, and leaving goes
 * through onBackPressed, which may show an interstitial first.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class HETASH_VideoPlayerActivity extends Activity {

    /**
     * Runs the position loop; callers clear all pending posts before starting a new chain, so only
     * one chain is left running.
     */
    Handler seekHandler = new Handler();
    VideoView bg_video;
    ImageView back, share, play_pause, delete;
    String new_url;
    TextView title, start_time, end_time;
    SeekBar player_seek;
    Context mContext;
    InterstitialAd interstitialAd;
    /**
     * Still frame read in onCreate; stays null when reading the frame fails.
     */
    Bitmap bitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hetash_activity_video_player);

        mContext = this;

        HETASH_Help.FS(this);
        // The ad request starts here; onBackPressed shows the ad only if it has finished loading
        // by then.
        loadInterstitial();

        bg_video = findViewById(R.id.bg_video);
        share = findViewById(R.id.share);
        delete = findViewById(R.id.delete);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        start_time = findViewById(R.id.start_time);
        end_time = findViewById(R.id.end_time);
        play_pause = findViewById(R.id.play_pause);
        player_seek = findViewById(R.id.player_seek);


        // Taken from the shared field set by the grid adapter, not from an intent extra.
        new_url = HETASH_Help.mVideoPath;
        bg_video.setVideoPath(new_url);
        // After the end is reached isPlaying is false, so the next tap goes down the start branch
        // and restarts the loop.
        bg_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                play_pause.setImageResource(R.drawable.play_ic);
            }
        });
        bg_video.start();

        // Clears earlier posts so that starting the chain here leaves exactly one update loop.
        seekHandler.removeCallbacksAndMessages(null);
        seekUpdation();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + new File(new_url).getAbsolutePath()));
                startActivity(Intent.createChooser(share, "Share bg_video"));
            }
        });

        play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the still frame that onPause set, so the video surface shows again.
                bg_video.setBackgroundDrawable(null);
                if (bg_video.isPlaying()) {
                    bg_video.pause();
                    play_pause.setImageResource(R.drawable.play_ic);
                } else {
                    // Resuming restarts the update chain, clearing first so repeated taps do not
                    // stack loops.
                    seekHandler.removeCallbacksAndMessages(null);
                    seekUpdation();
                    bg_video.start();
                    play_pause.setImageResource(R.drawable.pause_ic);
                }

            }
        });


        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses playback and shows the still frame before the dialog opens.
                onPause();
                final Dialog dialog = new Dialog(HETASH_VideoPlayerActivity.this, R.style.MaterialDialogSheet);
                dialog.setContentView(R.layout.hetash_delete_dialog);

                LinearLayout layout = dialog.findViewById(R.id.layout);
                // Dialog box scales from a 1080x1920 design: on a 720x1280 screen it is
                // 720*765/1080 = 510 wide and 1280*403/1920 = 268 tall, integer division dropping
                // the .67.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(HETASH_VideoPlayerActivity.this.getResources().getDisplayMetrics().widthPixels * 765 / 1080, HETASH_VideoPlayerActivity.this.getResources().getDisplayMetrics().heightPixels * 403 / 1920);
                lp.gravity = Gravity.CENTER;
                layout.setLayoutParams(lp);

                ImageView yes = dialog.findViewById(R.id.yes);
                ImageView no = dialog.findViewById(R.id.no);

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        File file = new File(new_url);
                        boolean deleted = file.delete();
                        if (deleted) {
                            // Only a successful delete is passed to the media scanner, so the
                            // media index can drop the removed file.
                            MediaScannerConnection.scanFile(HETASH_VideoPlayerActivity.this, new String[]{new_url}, new String[]{"video/*"}, null);
                        }
                        // Leaves the screen whether or not the delete succeeded.
                        onBackPressed();
                    }
                });

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

            }
        });

        try {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(new_url);
            // getFrameAtTime takes microseconds, so 1000 asks for the frame near 1 ms into the
            // video.
            bitmap = media.getFrameAtTime(1000);
            media.release();

        } catch (Exception e) {
            e.toString();
        }

        player_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; progress set by seekUpdation also fires this callback with
                // fromUser false and is ignored, which keeps the loop from seeking the video every
                // 10 ms.
                if (fromUser) {
                    bg_video.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        setLayout();
    }

    @Override
    protected void onPause() {
        // Besides the system, the delete button calls this directly to freeze the video behind the
        // dialog.
        bg_video.pause();
        bg_video.setBackgroundDrawable(new BitmapDrawable(bitmap));
        play_pause.setImageResource(R.drawable.play_ic);
        super.onPause();
    }

    /**
     * Ends the 10 ms update chain, which would otherwise run on after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        seekHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    void setLayout() {
        HETASH_Help.setSize(back, 66, 66, false);
        HETASH_Help.setSize(play_pause, 100, 100, false);
        HETASH_Help.setSize(delete, 143, 110, false);
        HETASH_Help.setSize(share, 143, 110, false);
        HETASH_Help.setMargin(delete, 150, 0, 0, 0, false);
    }

    /**
     * Stops playback, then either shows the loaded interstitial and finishes when it closes, or
     * falls back to the default back handling.
     */
    @Override
    public void onBackPressed() {
        bg_video.stopPlayback();
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
            // finish runs in onAdClosed, so the activity stays open while the ad is on screen.
            interstitialAd.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reposted by seekUpdation itself, which is what makes the 10 ms loop repeat.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            seekUpdation();
        }
    };

    /**
     * Reads duration and position in milliseconds, uses them directly as the seek bar's max and
     * progress, formats both for the labels and schedules the next call 10 ms later; at 65000 of
     * 180000 ms the thumb sits about 36 percent along the bar.
     */
    public void seekUpdation() {
        player_seek.setMax(bg_video.getDuration());
        String currentDuration = HETASH_Help.getDuration(bg_video.getCurrentPosition());
        start_time.setText(currentDuration);
        String totalDuration = HETASH_Help.getDuration(bg_video.getDuration());
        end_time.setText(totalDuration);

        player_seek.setProgress(bg_video.getCurrentPosition());
        seekHandler.postDelayed(run, 10);
    }

    /**
     * Builds the request through ConsentSDK.getAdRequest and loads it in the background; the
     * result is checked only in onBackPressed.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_id));
        AdRequest request = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(request);
    }

}
