/*
 * Shows a grid of video paths as thumbnails loaded through Glide and lets the user mark cells by
 * tapping them. Marks are kept by path in sel_list, and getSelected returns that same list, so
 * later taps still change what a caller holds. Every tap rebinds all cells, so each one shows or
 * hides its mark from the current selection.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import jay.hetansh.recoverphotosvideosalldatarecovery.HETASH_Help;
import jay.hetansh.recoverphotosvideosalldatarecovery.R;

public class HETASH_Video_Adapter extends RecyclerView.Adapter<HETASH_Video_Adapter.MyViewHolder>{

    /**
     * This is static so the view holder, a static class, can read the screen size through it. An
     * adapter must be constructed before any holder is made, or this is still unset.
     */
    static Context mContext;
    ArrayList<String> list,sel_list;

    public HETASH_Video_Adapter(Context context,ArrayList<String> list)
    {
        this.mContext = context;
        this.list = list;
        sel_list = new ArrayList<>();
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hetash_video_adapter,viewGroup,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        final String path = list.get(position);

        try {
            Glide.with(mContext).load(path)
                    .into(holder.img);
        }catch (Exception e){e.toString();}

        // A tap adds the path if it is absent and removes it if present. Because the test is by
        // equality, a path listed twice is marked or cleared in both cells.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sel_list.contains(path)){
                    sel_list.remove(path);
                }else {
                    sel_list.add(path);
                }
                notifyDataSetChanged();
            }
        });

        // The mark is set or hidden on every bind, since holders are reused and may still show
        // another cell's state.
        boolean isSel = false;
        for (String m : sel_list){
            if (m.equals(list.get(position))){
                isSel = true;
            }
        }
        if (isSel){
            HETASH_Help.VISIBLE(holder.selected);
        }else {
            HETASH_Help.GONE(holder.selected);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public ArrayList<String> getSelected(){
        return sel_list;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{

        public RelativeLayout mainLay;
        public ImageView img,selected;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            mainLay = itemView.findViewById(R.id.mainLay);
            img = itemView.findViewById(R.id.img);
            selected = itemView.findViewById(R.id.selected);

            // Scales one cell from a 1080 by 1920 layout, multiplying first so integer division
            // loses less. On a 720 by 1280 screen this gives 309*720/1080 = 206 by 355*1280/1920 =
            // 236 pixels.
            RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(309*mContext.getResources().getDisplayMetrics().widthPixels/1080,
                    355*mContext.getResources().getDisplayMetrics().heightPixels/1920);
            img.setLayoutParams(lay);
            mainLay.setLayoutParams(lay);
            selected.setLayoutParams(lay);
        }
    }

}
