/*
 * Pages full-screen through the saved photos in the static list HETASH_Save_Image_Fragment.photo,
 * opening at HETASH_RecoveredDataActivity.pos, and lets the user delete or share the photo on
 * screen. Deleting removes the path from that static list itself, then rebuilds the pager and
 * picks a page that is still valid. Leaving the screen, whether by the back button or after the
 * last photo is deleted, shows the interstitial ad if one has loaded and finishes the activity
 * once the ad is closed.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import jay.hetansh.recoverphotosvideosalldatarecovery.adapter.HETASH_Show_Adapter;
import jay.hetansh.recoverphotosvideosalldatarecovery.fragment.HETASH_Save_Image_Fragment;

public class HETASH_ShowImageActivity extends Activity {

    ImageView back,delete,share;
    TextView title;
    ViewPager viewPager;
    HETASH_Show_Adapter showAdapter;
    Activity mActivity;
    /**
     * Page index saved when delete or share is tapped, so the dialog's listener acts on the photo
     * that was showing when the dialog opened.
     */
    int current_item;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hetash_activity_show_image);
        mActivity = this;
        HETASH_Help.FS(mActivity);
        // Runs first so interstitialAd is set before any back press can reach onBackPressed.
        loadInterstitial();
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        delete = findViewById(R.id.delete);
        share = findViewById(R.id.share);
        viewPager = findViewById(R.id.viewPager);
        showAdapter = new HETASH_Show_Adapter(mActivity, HETASH_Save_Image_Fragment.photo);
        viewPager.setAdapter(showAdapter);
        viewPager.setCurrentItem(HETASH_RecoveredDataActivity.pos);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                current_item=viewPager.getCurrentItem();
                final Dialog dialog = new Dialog(mActivity, R.style.MaterialDialogSheet);
                dialog.setContentView(R.layout.hetash_delete_dialog);
                LinearLayout layout = dialog.findViewById(R.id.layout);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 765) / 1080, (getResources().getDisplayMetrics().heightPixels * 403) / 1920);
                params.gravity = Gravity.CENTER;
                layout.setLayoutParams(params);
                ImageView yes = dialog.findViewById(R.id.yes);
                ImageView no = dialog.findViewById(R.id.no);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        File file = new File(HETASH_Save_Image_Fragment.photo.get(current_item));
                        // The toast, rescan and list removal below happen whether or not the file
                        // existed, but not when it could not be deleted.
                        if(file.exists() && !file.delete())
                        {
                            HETASH_Help.Toast(mActivity,"Not Deleted");
                            return;
                        }
                        HETASH_Help.Toast(mActivity,"Delete Successfully");
                        // Every photo is given the MIME type image/jpeg, whatever its extension;
                        // the scan lets the media store learn that the path has changed.
                        MediaScannerConnection.scanFile(mActivity, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
                        // Removing by index shifts every later path down by one, and setViewPager
                        // relies on that shift.
                        HETASH_Save_Image_Fragment.photo.remove(current_item);
                        setViewPager(current_item);
                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                current_item=viewPager.getCurrentItem();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+(new File(HETASH_Save_Image_Fragment.photo.get(current_item)).getAbsolutePath())));
                startActivity(Intent.createChooser(intent, "Share Image"));
            }
        });
        setLayout();
    }
    /**
     * Rebuilds the adapter on the shortened list and keeps the viewer near the deleted spot. With
     * photos A, B, C and C deleted at index 2, the size becomes 2 and c > 1, so page 1 (B) shows.
     * If B is deleted at index 1 instead, c stays in range and page 1 now shows C.
     */
    void setViewPager(int c)
    {
        showAdapter = new HETASH_Show_Adapter(mActivity, HETASH_Save_Image_Fragment.photo);
        viewPager.setAdapter(showAdapter);
        if(HETASH_Save_Image_Fragment.photo.size()==0) {
            // With no photos left, the screen closes through onBackPressed, which may show the
            // interstitial first.
            onBackPressed();
        }
        else if(c>HETASH_Save_Image_Fragment.photo.size()-1)
        {
            viewPager.setCurrentItem(c-1);
        }
        else if(c==0)
        {
            viewPager.setCurrentItem(0);
        }
        else {
            viewPager.setCurrentItem(c);
        }
    }
    void setLayout()
    {
        HETASH_Help.setSize(back,70,70,false);
        HETASH_Help.setSize(share,164,174,false);
        HETASH_Help.setSize(delete,164,174,false);
    }
    @Override
    public void onBackPressed() {
        // When an ad is ready, the screen stays until the ad is closed and then finishes; without
        // an ad it leaves at once.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            super.onBackPressed();
            finish();
        }

    }
    private void loadInterstitial() {
        // The request comes from ConsentSDK.getAdRequest and loads in the background, so isLoaded
        // can still be false after an early back press.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }
}
