/*
 * Shows the recovered images and videos as two pages of a ViewPager, with two tab images that jump
 * to their page and are swapped between pressed and unpressed drawables whenever the page changes.
 * Before the pager is built, it also places an adaptive banner ad, sized to the screen width, in
 * the ad container. The static pos field is read by HETASH_ShowImageActivity as the photo to open
 * first.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import jay.hetansh.recoverphotosvideosalldatarecovery.adapter.HETASH_TabsPagerAdapter;
import jay.hetansh.recoverphotosvideosalldatarecovery.fragment.HETASH_Save_Image_Fragment;
import jay.hetansh.recoverphotosvideosalldatarecovery.fragment.HETASH_Save_Video_Fragment;

public class HETASH_RecoveredDataActivity extends AppCompatActivity {

    ImageView back;
    TextView title;
    ViewPager viewPager;
    HETASH_TabsPagerAdapter pagerAdapter;
    /**
     * Read by HETASH_ShowImageActivity as the page to open first; nothing in this class assigns
     * it.
     */
    public static int pos;
    ImageView tab1, tab2;
    View v1, v2;
    Activity mActivity;
    AdView adView;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hetash_activity_recovered_data);
        mActivity = this;
        HETASH_Help.FS(mActivity);
        // The initialization callback is empty, and the banner load below does not wait for it to
        // finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainerView = findViewById(R.id.ad_view_container);
        // Step 1 - Create an AdView and set the ad unit ID on it.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        // The AdView has to be in the container before loadBanner sets its size and requests an
        // ad.
        adContainerView.addView(adView);
        loadBanner();
        title = findViewById(R.id.title);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        viewPager = findViewById(R.id.viewPager);
        tab1 = findViewById(R.id.tab1);
        tab2 = findViewById(R.id.tab2);
        pagerAdapter = new HETASH_TabsPagerAdapter(getSupportFragmentManager());
        // The adapter is attached before the two fragments are added, so the pager learns of both
        // pages through notifyDataSetChanged; the order of adding fixes page 0 as images and page
        // 1 as videos.
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.addFragment(new HETASH_Save_Image_Fragment());
        pagerAdapter.addFragment(new HETASH_Save_Video_Fragment());
        pagerAdapter.notifyDataSetChanged();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                inviAll();
                // Only pages 0 and 1 exist; each branch marks its own tab pressed and the other
                // one unpressed.
                if (i == 0) {
                    tab1.setImageResource(R.drawable.photos_presed);
                    tab2.setImageResource(R.drawable.video_unpresed);
                }
                if (i == 1) {
                    tab1.setImageResource(R.drawable.photos_unpresed);
                    tab2.setImageResource(R.drawable.video_presed);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        onclick(tab1, 0);
        onclick(tab2, 1);
        setLayout();
    }
    void setLayout()
    {
        HETASH_Help.setSize(back,70,70,false);
    }
    /**
     * The pos parameter shadows the static field, and each listener captures its own tab index, so
     * tab1 selects page 0 and tab2 selects page 1.
     */
    void onclick(View v, final int pos){
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(pos);
            }
        });
    }
    void inviAll(){

    }
    private void loadBanner() {
        // Get the adaptive ad size.
        AdSize adSize = getAdSize();
        // Step 4 - Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        // Step 5 - Start loading the ad in the background.
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * Converts the pixel width to density-independent units: for example, 1080 px at density 2.75
     * gives 392.7, which the cast cuts to 392. The SDK then returns a banner size anchored to that
     * width in the current orientation.
     */
    private AdSize getAdSize() {
        // Step 2 - Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;

        // Step 3 - Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / density));
    }
}
