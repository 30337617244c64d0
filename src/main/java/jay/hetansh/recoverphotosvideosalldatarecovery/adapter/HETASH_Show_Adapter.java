/*
 * Supplies ViewPager pages, one per image path, each inflated from hetash_show_adapter with Glide
 * loading the image into myZoomageView. Pages are added to the container on instantiate and
 * removed on destroy, and the page view itself is the key object the pager compares.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import jay.hetansh.recoverphotosvideosalldatarecovery.R;

public class HETASH_Show_Adapter extends PagerAdapter {

    Context mContext;
    LayoutInflater layoutInflater;
    ArrayList<String> images;

    public HETASH_Show_Adapter(Context context, ArrayList<String> images) {
        this.mContext = context;
        this.images = images;
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the page root, so the layout's root must be a RelativeLayout or this
        // cast and the one in destroyItem throw.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = layoutInflater.inflate(R.layout.hetash_show_adapter, container, false);
        ImageView imageView = itemView.findViewById(R.id.myZoomageView);

        String path = images.get(position);
        Glide.with(mContext).load(path).into(imageView);

        // The pager expects instantiateItem to attach the page to the container itself.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
}
