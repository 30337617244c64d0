/*
 * Shows recovered video files as thumbnails that Glide loads from their paths, and opens
 * HETASH_VideoPlayerActivity on tap after storing the path in HETASH_Help.mVideoPath, which the
 * player reads in onCreate. The static context set by the constructor is used by the static holder
 * for sizing, and the selection overlay is hidden on every bind.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import jay.hetansh.recoverphotosvideosalldatarecovery.HETASH_Help;
import jay.hetansh.recoverphotosvideosalldatarecovery.HETASH_VideoPlayerActivity;
import jay.hetansh.recoverphotosvideosalldatarecovery.R;

public class HETASH_Gallery_Video_Adapter extends RecyclerView.Adapter<HETASH_Gallery_Video_Adapter.MyViewHolder> {

    static Context mContext;
    ArrayList<String> list;

    public HETASH_Gallery_Video_Adapter(Context mContext, ArrayList<String> list) {
        this.mContext = mContext;
        this.list = list;

    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout mainLay;
        public ImageView img, selected;

        public MyViewHolder(View view) {
            super(view);

            mainLay = view.findViewById(R.id.mainLay);
            img = view.findViewById(R.id.img);
            selected = view.findViewById(R.id.selected);

            // Cells are taller than wide: 309x355 on 1080x1920; on 720x1280 they are 720*309/1080
            // = 206 by 1280*355/1920 = 236 after truncating 236.67.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels * 309 / 1080, mContext.getResources().getDisplayMetrics().heightPixels * 355 / 1920);
            img.setLayoutParams(params);
            mainLay.setLayoutParams(params);
            selected.setLayoutParams(params);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hetash_video_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final String path = list.get(position);
        Glide.with(mContext).load(path).into(holder.img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path must be set before the activity starts, because the player takes it
                // from this field rather than from the intent.
                HETASH_Help.mVideoPath = path;
                HETASH_Help.nextwithnew(mContext, HETASH_VideoPlayerActivity.class);
            }
        });

        // No selection in this grid, so the overlay stays hidden whatever the holder showed
        // before.
        HETASH_Help.GONE(holder.selected);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
