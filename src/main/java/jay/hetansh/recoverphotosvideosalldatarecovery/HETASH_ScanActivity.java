/*
 * Builds the scan screen for the kind that HETASH_MainActivity.click holds when the screen is
 * created, fills a two-page ViewPager through HETASH_TabsPagerAdapter with the matching fragments,
 * and keeps the tab icons in step with the page. Tapping an icon only moves the pager. A page
 * change repaints both icons. The fragments are added after the adapter is set, so the pager has
 * to be told of the new count before it lays out.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import jay.hetansh.recoverphotosvideosalldatarecovery.adapter.HETASH_TabsPagerAdapter;
import jay.hetansh.recoverphotosvideosalldatarecovery.fragment.HETASH_Image_Albums_Fragment;
import jay.hetansh.recoverphotosvideosalldatarecovery.fragment.HETASH_Photos_Fragment;
import jay.hetansh.recoverphotosvideosalldatarecovery.fragment.HETASH_Video_Albums_Fragment;
import jay.hetansh.recoverphotosvideosalldatarecovery.fragment.HETASH_Videos_Fragment;

/**
 * The scan of one kind, HETASH_MainActivity.click: every file found at index 0, its albums at
 * index 1, with two tab icons that switch them.
 */
public class HETASH_ScanActivity extends AppCompatActivity {

    ImageView back, tab1, tab2;
    TextView title;
    ViewPager viewPager;
    HETASH_TabsPagerAdapter pagerAdapter;
    /**
     * Drawable ids for the first tab's icon, chosen per kind in onCreate, so the page listener can
     * swap pressed and unpressed without checking click again.
     */
    int files_presed, files_unpresed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hetash_activity_scan);
        HETASH_Help.FS(this);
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
        // The adapter goes on the pager while still empty; the two fragments are added to it
        // afterwards.
        pagerAdapter = new HETASH_TabsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Only 1 selects photos; 2, or any other value such as 0 before a launcher button was
        // tapped, falls to the video screen.
        if (HETASH_MainActivity.click == 1) {
            title.setText("Photos");
            files_presed = R.drawable.photos_presed;
            files_unpresed = R.drawable.photos_unpresed;
            pagerAdapter.addFragment(new HETASH_Photos_Fragment());
            pagerAdapter.addFragment(new HETASH_Image_Albums_Fragment());
        } else {
            title.setText("Videos");
            files_presed = R.drawable.video_presed;
            files_unpresed = R.drawable.video_unpresed;
            pagerAdapter.addFragment(new HETASH_Videos_Fragment());
            pagerAdapter.addFragment(new HETASH_Video_Albums_Fragment());
        }
        // The count went from 0 to 2 after the adapter was set, and ViewPager refuses a count that
        // changed without this call.
        pagerAdapter.notifyDataSetChanged();
        // The pager starts on page 0 and no onPageSelected comes for that first page, so the first
        // icon is set pressed here; tab2 keeps its layout image.
        tab1.setImageResource(files_presed);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Page 0 is the files page and page 1 the albums page, so each icon shows pressed
                // only while its own page is current.
                tab1.setImageResource(i == 0 ? files_presed : files_unpresed);
                tab2.setImageResource(i == 1 ? R.drawable.albums_presed : R.drawable.albums_unpresed);
            }
        });
        // The icons only move the pager; their images change through the page listener above.
        onclick(tab1, 0);
        onclick(tab2, 1);
        // Width and height scale separately, 70/1080 of the screen width and 70/1920 of its
        // height, since square is false.
        HETASH_Help.setSize(back, 70, 70, false);
    }

    /**
     * Binds a tap on v to show page pos; pos is final so the anonymous listener can capture it.
     */
    void onclick(View v, final int pos) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(pos);
            }
        });
    }
}
