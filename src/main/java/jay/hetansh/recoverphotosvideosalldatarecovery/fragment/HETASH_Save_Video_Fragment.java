/*
 * Lists the files in the app's video folder, newest first, in a three-column grid. The adapter is
 * built over the static videos list. Each onResume runs GetVideo, which lists the folder into
 * loaded on a background thread. On the main thread it then moves loaded into videos, notifies the
 * adapter and closes the progress dialog.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import jay.hetansh.recoverphotosvideosalldatarecovery.HETASH_Help;
import jay.hetansh.recoverphotosvideosalldatarecovery.R;
import jay.hetansh.recoverphotosvideosalldatarecovery.adapter.HETASH_Gallery_Video_Adapter;

public class HETASH_Save_Video_Fragment extends Fragment {
    Activity mActivity;
    TextView txt;
    ProgressDialog progress;

    RecyclerView list;
    /**
     * This is static and public, so every instance of this screen shares one list. The adapter
     * holds this same object, so the list is refilled in place and never replaced.
     */
    public static ArrayList<String> videos = new ArrayList<>();
    HETASH_Gallery_Video_Adapter adapter;

    /**
     * Holds the array from the last listing, directories included.
     */
    File[] listFile = null;
    /**
     * What getFromSdcard found last; videos takes it over on the main thread.
     */
    ArrayList<String> loaded = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hetash_fragment,container,false);

        mActivity = getActivity();

        txt = view.findViewById(R.id.txt);
        txt.setText("");

        list = view.findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(mActivity,3));
        adapter = new HETASH_Gallery_Video_Adapter(mActivity,videos);
        list.setAdapter(adapter);

        progress = HETASH_Help.setPD(mActivity,"Loading...",false);
        return view;
    }

    public void getFromSdcard() {
        // Filled apart from videos, which the adapter reads on the main thread. A missing or
        // unreadable folder leaves it empty.
        ArrayList<String> found = new ArrayList<>();

        // The folder is the app folder plus the vid_path string. If it does not exist or is not a
        // directory, nothing is listed.
        File folder =  new File(HETASH_Help.getFolderPath(mActivity) + File.separator + HETASH_Help.getString(mActivity, R.string.vid_path));

        if (folder.isDirectory()) {

            listFile = folder.listFiles();

            if (listFile != null) {

                // Sorts newest first by modification time: times 50, 150 and 100 give 150, 100,
                // 50. Comparing with > and < avoids the overflow that casting a long difference to
                // int could cause. Equal times return 0, so the stable object sort keeps the order
                // listFiles gave.
                Arrays.sort(listFile, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {

                        if (o1.lastModified() > o2.lastModified()) {
                            return -1;
                        } else if (o1.lastModified() < o2.lastModified()) {
                            return +1;
                        } else {
                            return 0;
                        }
                    }
                });
                for (int i = 0; i < listFile.length; i++) {

                    // Entries that are directories are dropped here, after sorting, so only
                    // regular files are shown.
                    if (listFile[i].isFile()) {

                        found.add(listFile[i].getAbsolutePath());

                    }
                }
            }
        }
        loaded = found;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lists the folder again on every resume, so the grid picks up videos restored while the
        // screen was away.
        new GetVideo().execute();
    }


    class GetVideo extends AsyncTask<String,String,String>
    {
        @Override
        protected void onPreExecute() {
            progress.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Lists the folder on a background thread. The shared list changes only afterwards,
            // on the main thread, just before the adapter is notified.
            getFromSdcard();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The list the adapter holds is emptied and refilled before the adapter is told, so it
            // never reads a half-built list.
            videos.clear();
            videos.addAll(loaded);
            adapter.notifyDataSetChanged();
            progress.dismiss();
        }
    }

}
