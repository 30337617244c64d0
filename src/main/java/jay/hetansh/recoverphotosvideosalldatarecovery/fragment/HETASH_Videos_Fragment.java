/*
 * Scans external storage for video files in the background, shows them in a three-column grid and
 * copies the user's selection into the app's video folder. onCreateView starts VideoFinder, whose
 * doInBackground fills videos through the recursive checkDirectory and whose onPostExecute builds
 * the adapter. The restore button reads the adapter's selection, asks for confirmation in a dialog
 * and then runs CopyFiles. Both tasks share one ProgressDialog, which VideoFinder dismisses and
 * CopyFiles shows again with a new message. After a restore with no failures, the screen is closed
 * through onBackPressed.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import jay.hetansh.recoverphotosvideosalldatarecovery.HETASH_Help;
import jay.hetansh.recoverphotosvideosalldatarecovery.R;
import jay.hetansh.recoverphotosvideosalldatarecovery.adapter.HETASH_Video_Adapter;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.util.HETASH_MyFileUtils;

public class HETASH_Videos_Fragment extends Fragment {

    /**
     * Filled on the background thread during a scan; the main thread reads it only in
     * onPostExecute, after the scan has finished.
     */
    ArrayList<String> videos = new ArrayList<>();
    HETASH_Video_Adapter videoadapter;
    TextView txt;
    Activity mActivity;
    RecyclerView list;
    ImageView restore;
    ProgressDialog progress;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.hetash_fragment, container, false);
        mActivity = getActivity();
        txt = v.findViewById(R.id.txt);
        txt.setText("");
        restore = v.findViewById(R.id.restore);
        HETASH_Help.VISIBLE(restore);
        list = v.findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(mActivity,3));

        progress = HETASH_Help.setPD(mActivity, "Scanning...", false);
        progress.show();

        new VideoFinder().execute();

        restore.setOnClickListener(view -> {
            // The selection is read when the button is pressed and passed to CopyFiles as it
            // stands; an empty selection only shows a toast.
            final ArrayList<String> sel_list = videoadapter.getSelected();
            if (sel_list.size() > 0) {

                final Dialog dialog = new Dialog(mActivity, R.style.MaterialDialogSheet);
                dialog.setContentView(R.layout.hetash_restore_dialog);
                LinearLayout layouthome = dialog.findViewById(R.id.layout);
                // Sizes the dialog in proportion to the screen: 765/1080 of the width and 403/1920
                // of the height. On a 720 by 1280 screen this gives 720*765/1080 = 510 by
                // 1280*403/1920 = 268 pixels, since integer division drops the fraction.
                // Multiplying before dividing keeps the ratio from truncating to zero.
                FrameLayout.LayoutParams layoutimg = new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 765 / 1080, getResources().getDisplayMetrics().heightPixels * 403 / 1920);
                layoutimg.gravity = Gravity.CENTER;
                layouthome.setLayoutParams(layoutimg);

                // This restore is the dialog's confirm button and shadows the fragment's field of
                // the same name.
                ImageView restore = dialog.findViewById(R.id.restore);
                ImageView no = dialog.findViewById(R.id.no);

                restore.setOnClickListener(view1 -> {
                    // The dialog closes at once; progress and the result are reported by
                    // CopyFiles.
                    new CopyFiles(sel_list).execute();
                    dialog.dismiss();
                });

                no.setOnClickListener(view12 -> dialog.dismiss());

                dialog.show();
            } else {
                HETASH_Help.Toast(mActivity, "No Video Selected");
            }
        });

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
            videoadapter = new HETASH_Video_Adapter(mActivity, videos);
            list.setAdapter(videoadapter);

            progress.dismiss();
            super.onPostExecute(s);
        }

        @Override
        protected String doInBackground(String... strings) {
            checkDirectory(Environment.getExternalStorageDirectory());
            return null;
        }
    }

    void checkDirectory(File q) {
        try {
            // A folder that can't be listed gives null here. The exception is caught and logged in
            // this call only, so the rest of the tree is still scanned.
            for (File f : q.listFiles()) {
                if (f.isDirectory()) {
                    checkDirectory(f);
                }else if (f.isFile() || f.canRead() || f.getTotalSpace() > 0) {
                    if (f.getName().endsWith(".mp4") || f.getName().endsWith(".mkv") ||
                            f.getName().endsWith(".3gp") || f.getName().endsWith(".avi")) {
                        // Paths that contain the app name string are skipped, wherever the string
                        // appears.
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

    class CopyFiles extends AsyncTask<String,String,String> {

        ArrayList<String> files;
        /**
         * Counts the copies that threw; the loop goes on past a failure, so one bad file does not
         * stop the rest.
         */
        int failed = 0;

        public CopyFiles(ArrayList<String> files) {
            this.files = files;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Reuses the scan's dialog, so its text changes from Scanning... to Restoring....
            progress.setMessage("Restoring...");
            progress.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // The target is the app folder path joined with the vid_path string; mkdirs creates
            // any missing parents and leaves an existing folder as it is.
            File myDir = new File(HETASH_Help.getFolderPath(mActivity) + File.separator +
                    HETASH_Help.getString(mActivity, R.string.vid_path));
            myDir.mkdirs();
            for (int i=0; i<files.size();i++) {
                String path = files.get(i);

                File orgFile = new File(path);
                String name = orgFile.getName();
                // The target keeps the file name; a name that is already there gets a number, so
                // sources with the same name in different folders keep their own copies.
                File copyFile = HETASH_MyFileUtils.freeFile(myDir, name);
                try {
                    HETASH_MyFileUtils.copyFile(orgFile, copyFile);
                } catch (Exception e) {
                    failed++;
                    HETASH_Help.showLog(e.toString());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is cancelled before the result toast is shown.
            progress.cancel();
            // A failed copy is told, and the screen stays so that the selection can be tried
            // again.
            if (failed > 0) {
                HETASH_Help.Toast(mActivity, failed + " not restored");
                return;
            }
            HETASH_Help.Toast(mActivity, "Restored");
            mActivity.onBackPressed();
        }
    }
}
