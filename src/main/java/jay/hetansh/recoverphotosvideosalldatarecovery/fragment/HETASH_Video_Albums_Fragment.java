/*
 * Scans external storage for video files on a background thread, groups them into albums by parent
 * folder and shows one grid cell per album. onCreateView shows the progress dialog and starts
 * VideoFinder. Its doInBackground fills the videos list through the recursive checkDirectory. Its
 * onPostExecute then runs on the main thread, builds the static fileData list and hands it to the
 * album adapter. The dialog stays up until that last step dismisses it.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import jay.hetansh.recoverphotosvideosalldatarecovery.HETASH_Help;
import jay.hetansh.recoverphotosvideosalldatarecovery.R;
import jay.hetansh.recoverphotosvideosalldatarecovery.adapter.HETASH_Album_Adapter;
import jay.hetansh.recoverphotosvideosalldatarecovery.model.HETASH_FileData;

public class HETASH_Video_Albums_Fragment extends Fragment {

    ArrayList<String> videos = new ArrayList<>();
    HETASH_Album_Adapter albumAdapter;
    TextView txt;
    Activity mActivity;
    RecyclerView list;
    /**
     * Static, so the albums from the last scan are shared by every instance of this fragment and
     * kept after it is gone; each scan clears it before refilling.
     */
    public static ArrayList<HETASH_FileData> fileData = new ArrayList<>();
    ProgressDialog progress;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.hetash_fragment, container, false);
        mActivity = getActivity();
        txt = v.findViewById(R.id.txt);
        txt.setText("");
        list = v.findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(mActivity,2));

        progress = HETASH_Help.setPD(mActivity, "Scanning...", false);
        progress.show();

        // The scan runs off the main thread, so the view is returned at once and filled in later
        // by onPostExecute.
        new VideoFinder().execute();

        return v;
    }
    class VideoFinder extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            videos.clear();
            progress.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            progress.dismiss();
            // nothing found, no album to build
            if (videos.isEmpty()) {
                // Clearing here stops albums from an earlier scan from surviving an empty one; no
                // adapter is set on this path, so the grid stays blank.
                fileData.clear();
                return;
            }
            // Groups only consecutive runs of the same folder name, and a run is written out when
            // the name changes. For [A/x.mp4, A/y.mp4, B/z.mp4] this gives ("A",[x,y]) and
            // ("B",[z]). Sorting by folder first keeps a subfolder's files from splitting a run.
            Collections.sort(videos, HETASH_Image_Albums_Fragment.BY_FOLDER);
            int i=0;
            String name, p1, name2, p2 = null;
            // The first file's folder seeds the run, so index 0 always matches and starts the
            // first album.
            p1 = new File(videos.get(0)).getParent();      //path stores
            name = new File(p1).getName();                //folder name store

            fileData.clear();
            ArrayList<String> namelist = new ArrayList<>();
            while (i < videos.size()) {
                p2 = new File(videos.get(i)).getParent();
                name2 = new File(p2).getName();

                // Compares the folder's own name, not its full path.
                if (name.equals(name2)) {
                    namelist.add(videos.get(i));

                    // The last file closes its run here because the loop ends with no further name
                    // change to write it out; a single video gives one album holding one file.
                    if (i == videos.size() - 1) {
                        fileData.add(new HETASH_FileData(name, namelist));
                    }
                } else {
                    fileData.add(new HETASH_FileData(name, namelist));
                    // A new list is made rather than the old one cleared, since the old list was
                    // just passed to the album added above.
                    namelist = new ArrayList<>();
                    namelist.add(videos.get(i));

                    name = name2;
                    if (i == videos.size() - 1) {
                        fileData.add(new HETASH_FileData(name, namelist));
                    }
                }

                i++;
            }

            HETASH_Help.showLog(fileData.size() + " Folder Found");

            albumAdapter = new HETASH_Album_Adapter(mActivity, fileData);
            list.setAdapter(albumAdapter);

            super.onPostExecute(s);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Walks the whole external storage tree from its root, one recursive call per folder.
            checkDirectory(Environment.getExternalStorageDirectory());
            return null;
        }
    }

    void checkDirectory(File q) {
        try {
            // listFiles gives null for a folder that can't be listed. The loop then throws, and
            // the catch in this call logs it, so only that folder's subtree is lost and the
            // callers carry on.
            for (File f : q.listFiles()) {
                if (f.isDirectory()) {
                    checkDirectory(f);
                }else if (f.isFile() || f.canRead() || f.getTotalSpace() > 0) {
                    // endsWith is case-sensitive, so a name ending in .MP4 does not match.
                    if (f.getName().endsWith(".mp4") || f.getName().endsWith(".mkv") ||
                            f.getName().endsWith(".3gp") || f.getName().endsWith(".avi")) {
                        // Any file whose path contains the app name string, in a folder name or
                        // the file name, is left out.
                        String name = getResources().getString(R.string.app_name);
                        if (!f.getPath().contains(name)) {
                            videos.add(f.getAbsolutePath());
                        }
                    }
                }
            }
        }catch (Exception e) {
            HETASH_Help.showLog(e.getMessage());
        }
    }

}
