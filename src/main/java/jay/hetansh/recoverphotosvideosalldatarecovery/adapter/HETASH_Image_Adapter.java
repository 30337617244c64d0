/*
 * Lets the user pick recovered images by tapping thumbnails: each tap toggles the path in sel_list
 * and rebinds the whole grid, and each bind shows the tick overlay only for paths in that list.
 * Callers read the picks through getSelected. Sizing uses the static context set in the
 * constructor, as in the other grids.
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
import jay.hetansh.recoverphotosvideosalldatarecovery.R;

public class HETASH_Image_Adapter extends RecyclerView.Adapter<HETASH_Image_Adapter.MyViewHolder> {

    static Context mContext;
    /**
     * sel_list holds paths, not positions, so if list contains the same path twice both cells show
     * as selected and one tap toggles both.
     */
    ArrayList<String> list,sel_list;

    public HETASH_Image_Adapter(Context mContext, ArrayList<String> list) {
        this.mContext = mContext;
        this.list = list;
        sel_list=new ArrayList<>();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout mainLay;
        public ImageView img, selected;

        public MyViewHolder(View view) {
            super(view);

            mainLay = view.findViewById(R.id.mainLay);
            img = view.findViewById(R.id.img);
            selected = view.findViewById(R.id.selected);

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
        final String path = list.get(position);

        try {
            Glide.with(mContext).load(path).into(holder.img);
        } catch (Exception e) {
            e.toString();
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles by value: the first tap on a path adds it, the next tap on the same path
                // removes it.
                if (sel_list.contains(path)) {
                    sel_list.remove(path);
                } else {
                    sel_list.add(path);
                }
                // Rebinds every cell so each overlay is recomputed from sel_list.
                notifyDataSetChanged();
            }
        });

        // Scans the whole selection on each bind, so bind cost grows with the number of picked
        // images.
        boolean isThere = false;
        for (String s : sel_list) {
            if (s.equals(list.get(position))) {
                isThere = true;
            }
        }

        if (isThere) {
            HETASH_Help.VISIBLE(holder.selected);
        } else {
            HETASH_Help.GONE(holder.selected);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns the live list rather than a copy, so later taps keep changing what the caller holds.
     */
    public ArrayList<String> getSelected() {
        return sel_list;
    }
}
