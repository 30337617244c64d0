/*
 * Displays recovered image paths as thumbnails that Glide loads from the path strings; tapping one
 * stores its index in HETASH_RecoveredDataActivity.pos and opens HETASH_ShowImageActivity. As in
 * the other grid adapters, the static context set by the constructor feeds the static holder's
 * size calculation, and the selection overlay is hidden on every bind.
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
import jay.hetansh.recoverphotosvideosalldatarecovery.HETASH_RecoveredDataActivity;
import jay.hetansh.recoverphotosvideosalldatarecovery.HETASH_ShowImageActivity;
import jay.hetansh.recoverphotosvideosalldatarecovery.R;

public class HETASH_Gallery_Adapter extends RecyclerView.Adapter<HETASH_Gallery_Adapter.MyViewHolder> {

    static Context mContext;
    ArrayList<String> list;

    public HETASH_Gallery_Adapter(Context mContext, ArrayList<String> list) {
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

            // One params object is shared by all three views; on 1080x1920 each is 308x308, on
            // 720x1280 each is 205x205, since 221760/1080 and 394240/1920 both give 205.33,
            // truncated.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels * 308 / 1080, mContext.getResources().getDisplayMetrics().heightPixels * 308 / 1920);
            img.setLayoutParams(params);
            mainLay.setLayoutParams(params);
            selected.setLayoutParams(params);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hetash_image_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final String fileData = list.get(position);

        Glide.with(mContext).load(fileData).into(holder.img);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is written before starting the viewer; it is the position captured
                // when this holder was last bound.
                HETASH_RecoveredDataActivity.pos = position;
                HETASH_Help.nextwithnew(mContext, HETASH_ShowImageActivity.class);
            }
        });

        // This grid has no selection, so the overlay is hidden on each bind, including for
        // recycled holders.
        HETASH_Help.GONE(holder.selected);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
