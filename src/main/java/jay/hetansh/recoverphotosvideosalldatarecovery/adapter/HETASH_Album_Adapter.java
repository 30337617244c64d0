/*
 * Shows one grid card per album with the folder name, the count of paths it holds and a thumbnail
 * of its first path, and starts HETASH_SelFolderActivity when a card is tapped, recording the
 * tapped index in the static pos. The static context is set by the constructor and read by the
 * static view holder to size cards from screen metrics, so an adapter must be built before any
 * holder is created, and the context of the most recently built adapter is the one every holder
 * uses.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import jay.hetansh.recoverphotosvideosalldatarecovery.HETASH_Help;
import jay.hetansh.recoverphotosvideosalldatarecovery.HETASH_SelFolderActivity;
import jay.hetansh.recoverphotosvideosalldatarecovery.R;
import jay.hetansh.recoverphotosvideosalldatarecovery.model.HETASH_FileData;

public class HETASH_Album_Adapter extends RecyclerView.Adapter<HETASH_Album_Adapter.MyViewHolder> {
    /**
     * Index of the last tapped album, written just before the next activity starts and shared by
     * every instance.
     */
    public static int pos;
    ArrayList<HETASH_FileData> albumlist;

    static Context mContext;

    public HETASH_Album_Adapter(Context context, ArrayList<HETASH_FileData> albumlist) {
        this.mContext = context;
        this.albumlist = albumlist;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout mainLay;
        public TextView foldername, vid_count;
        public ImageView img;

        public MyViewHolder(View view) {
            super(view);

            mainLay = view.findViewById(R.id.mainLay);
            img = view.findViewById(R.id.img);
            foldername = view.findViewById(R.id.foldername);
            vid_count = view.findViewById(R.id.vid_count);

            // Card size scales from a 1080x1920 design; on a 720-pixel-wide screen the card is
            // 720*464/1080 = 309 pixels wide after integer division.
            LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels * 464 / 1080, mContext.getResources().getDisplayMetrics().heightPixels * 544 / 1920);
            mainLay.setLayoutParams(layParam);

            LinearLayout.LayoutParams layParam2 = new LinearLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels * 430 / 1080, mContext.getResources().getDisplayMetrics().heightPixels * 430 / 1920);
            img.setLayoutParams(layParam2);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hetash_album_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        HETASH_FileData album = albumlist.get(position);

        String name = album.getfolder();

        holder.foldername.setText(name);

        LinearLayout.LayoutParams lp;
        // Names longer than 15 characters get a width from HETASH_Help.w(350) instead of wrapping,
        // so a 16-character name is held to that width while a 15-character one wraps its content.
        if (name.length() > 15) {
            lp = new LinearLayout.LayoutParams(HETASH_Help.w(350), LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        holder.foldername.setLayoutParams(lp);

        holder.vid_count.setText("(" + album.getPath().size() + ")");

        // Each album needs at least one path here; an empty path list makes get(0) throw.
        Glide.with(mContext).load(album.getPath().get(0)).into(holder.img);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this holder was bound.
                pos = position;
                HETASH_Help.nextwithnew(mContext, HETASH_SelFolderActivity.class);
            }

        });

    }

    @Override
    public int getItemCount() {
        return albumlist.size();
    }

}
