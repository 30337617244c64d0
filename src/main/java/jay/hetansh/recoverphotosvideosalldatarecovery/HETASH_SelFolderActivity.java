/*
 * Lists the media files of one album in a three-column grid and copies the ones the user selects
 * into the app's restore folders. HETASH_MainActivity.click decides whether it works on images (1)
 * or videos. The album comes from the static fileData list of the matching albums fragment at
 * index HETASH_Album_Adapter.pos, so both must be set before this screen opens. Tapping restore
 * reads the adapter's selection and asks for confirmation in a dialog. It then runs a
 * CopyImageFiles or CopyVideoFiles task, which shows the shared progress dialog, copies on a
 * background thread and reports the failure count back on the UI thread.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import jay.hetansh.recoverphotosvideosalldatarecovery.adapter.HETASH_Album_Adapter;
import jay.hetansh.recoverphotosvideosalldatarecovery.adapter.HETASH_Image_Adapter;
import jay.hetansh.recoverphotosvideosalldatarecovery.adapter.HETASH_Video_Adapter;
import jay.hetansh.recoverphotosvideosalldatarecovery.fragment.HETASH_Image_Albums_Fragment;
import jay.hetansh.recoverphotosvideosalldatarecovery.fragment.HETASH_Video_Albums_Fragment;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.util.HETASH_MyFileUtils;

public class HETASH_SelFolderActivity extends AppCompatActivity {

    ImageView back, restore;
    TextView title;
    Activity mActivity;
    RecyclerView list;
    HETASH_Image_Adapter imageAdapter;
    HETASH_Video_Adapter videoAdapter;
    /**
     * Created once in onCreate and shared by both copy tasks, which show it before copying and
     * cancel it afterwards.
     */
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hetash_activity_sel_folder);
        mActivity = this;
        HETASH_Help.FS(mActivity);
        title = findViewById(R.id.title);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        restore = findViewById(R.id.restore);
        list = findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(mActivity, 3));
        // Only one of imageAdapter and videoAdapter is created here; the restore listener below
        // makes the same click test to decide which one to read.
        if (HETASH_MainActivity.click == 1) {
            // fileData.get throws IndexOutOfBoundsException when pos is outside the list, so pos
            // must index an existing album.
            title.setText(HETASH_Image_Albums_Fragment.fileData.get(HETASH_Album_Adapter.pos).getfolder());
            imageAdapter = new HETASH_Image_Adapter(getApplicationContext(), HETASH_Image_Albums_Fragment.fileData.get(HETASH_Album_Adapter.pos).getPath());
            list.setAdapter(imageAdapter);
        } else {
            title.setText(HETASH_Video_Albums_Fragment.fileData.get(HETASH_Album_Adapter.pos).getfolder());
            videoAdapter = new HETASH_Video_Adapter(getApplicationContext(), HETASH_Video_Albums_Fragment.fileData.get(HETASH_Album_Adapter.pos).getPath());
            list.setAdapter(videoAdapter);
        }
        // Not shown yet; each copy task shows it in onPreExecute.
        progress = HETASH_Help.setPD(mActivity, "Restoring...", false);

        restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HETASH_MainActivity.click == 1) {
                    // The selection is taken at the moment restore is tapped and is held final so
                    // the dialog and task can capture it; selection changes made after this do not
                    // reach the task.
                    final ArrayList<String> sel_list = imageAdapter.getSelected();
                    if (sel_list.size() > 0) {
                        final Dialog dialog = new Dialog(mActivity, R.style.MaterialDialogSheet);
                        dialog.setContentView(R.layout.hetash_restore_dialog);
                        LinearLayout layout = dialog.findViewById(R.id.layout);
                        // The dialog body is scaled from a 1080 x 1920 reference. On a 720 x 1280
                        // screen it is 720*765/1080 = 510 px wide and 1280*403/1920 = 268 px high.
                        // Multiplying before dividing means integer division drops only the final
                        // fraction.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 765) / 1080, (getResources().getDisplayMetrics().heightPixels * 403) / 1920);
                        params.gravity = Gravity.CENTER;
                        layout.setLayoutParams(params);
                        // This local restore shadows the field; it is the confirm button inside
                        // the dialog, not the toolbar button.
                        ImageView restore = dialog.findViewById(R.id.restore);
                        ImageView no = dialog.findViewById(R.id.no);
                        restore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The task starts before the dialog closes; AsyncTask runs
                                // onPreExecute on this UI thread at once, so the progress dialog
                                // appears right away.
                                new CopyImageFiles(sel_list).execute();
                                dialog.dismiss();
                            }
                        });
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        HETASH_Help.Toast(mActivity, "No Image Selected");
                    }
                } else {
                    // Same flow as the image branch, but using the video adapter's selection and
                    // CopyVideoFiles.
                    final ArrayList<String> sel_list = videoAdapter.getSelected();
                    if (sel_list.size() > 0) {
                        final Dialog dialog = new Dialog(mActivity, R.style.MaterialDialogSheet);
                        dialog.setContentView(R.layout.hetash_restore_dialog);
                        LinearLayout layout = dialog.findViewById(R.id.layout);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 765) / 1080, (getResources().getDisplayMetrics().heightPixels * 403) / 1920);
                        params.gravity = Gravity.CENTER;
                        layout.setLayoutParams(params);
                        ImageView restore = dialog.findViewById(R.id.restore);
                        ImageView no = dialog.findViewById(R.id.no);
                        restore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new CopyVideoFiles(sel_list).execute();
                                dialog.dismiss();
                            }
                        });
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        HETASH_Help.Toast(mActivity, "No Video Selected");
                    }
                }
            }
        });
    }

    /**
     * Copies each selected image into the images subfolder under HETASH_Help.getFolderPath,
     * keeping its file name, numbered when that name is already there.
     */
    class CopyImageFiles extends AsyncTask<String, String, String> {
        ArrayList<String> files;
        /**
         * Counts copies that threw an exception; each confirmation creates a new task, so the
         * count starts at zero for every run.
         */
        int failed = 0;

        public CopyImageFiles(ArrayList<String> files) {
            this.files = files;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Restoring...");
            progress.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The target is the subfolder named by R.string.img_path under
            // HETASH_Help.getFolderPath; mkdirs leaves an existing folder as it is.
            File dir = new File(HETASH_Help.getFolderPath(mActivity) + File.separator + HETASH_Help.getString(mActivity, R.string.img_path));
            dir.mkdirs();
            // Files are handled in selection order, one at a time, on the background thread.
            for (int i = 0; i < files.size(); i++) {
                File src = new File(files.get(i));
                String imgName = src.getName();
                File dst;
                // Each suffix matches only in all-lower or all-upper case. For example, "a.Jpg"
                // falls through to the last branch and becomes "a.Jpg.png".
                if (imgName.endsWith(".gif") || imgName.endsWith(".GIF")) {
                    dst = new File(dir, imgName);
                } else if (imgName.endsWith(".jpg") || imgName.endsWith(".JPG") || imgName.endsWith(".jpeg") || imgName.endsWith(".JPEG")) {
                    dst = new File(dir, imgName);
                } else if (imgName.endsWith(".webp") || imgName.endsWith(".WEBP")) {
                    dst = new File(dir, imgName);
                } else if (imgName.endsWith(".bmp") || imgName.endsWith(".BMP")) {
                    dst = new File(dir, imgName);
                } else if (imgName.endsWith(".png") || imgName.endsWith(".PNG")) {
                    dst = new File(dir, imgName);
                } else {
                    // Files without a known image extension are restored as .png
                    dst = new File(dir, imgName + ".png");
                }
                // A name that is already there gets a number, so no earlier copy is replaced.
                dst = HETASH_MyFileUtils.freeFile(dir, dst.getName());
                // A failing file is counted and logged. The loop continues with the rest.
                try {
                    HETASH_MyFileUtils.copyFile(src, dst);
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
            // Runs on the UI thread after every copy has been attempted; it closes the progress
            // dialog and leaves this screen, or stays after a failure.
            progress.cancel();
            if (failed > 0) {
                HETASH_Help.Toast(mActivity, failed + " not restored");
                return;
            }
            HETASH_Help.Toast(mActivity, "Restored");
            mActivity.onBackPressed();
        }
    }

    /**
     * Works like CopyImageFiles but copies into the videos subfolder, keeping every file name
     * unchanged unless it is already there.
     */
    class CopyVideoFiles extends AsyncTask<String, String, String> {
        ArrayList<String> files;
        int failed = 0;

        public CopyVideoFiles(ArrayList<String> files) {
            this.files = files;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Restoring...");
            progress.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Same layout as the image task, with R.string.vid_path as the subfolder; no extension
            // is checked or added here.
            File dir = new File(HETASH_Help.getFolderPath(mActivity) + File.separator + HETASH_Help.getString(mActivity, R.string.vid_path));
            dir.mkdirs();
            for (int i = 0; i < files.size(); i++) {
                File src = new File(files.get(i));
                // The source name is passed to freeFile unchanged, so for example clip.mp4 is
                // written as clip.mp4 when that name is free.
                File dst = HETASH_MyFileUtils.freeFile(dir, src.getName());
                try {
                    HETASH_MyFileUtils.copyFile(src, dst);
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
            // Only a run with zero failures leaves the screen. Otherwise the count is shown, for
            // example "2 not restored", and the grid stays open.
            progress.cancel();
            if (failed > 0) {
                HETASH_Help.Toast(mActivity, failed + " not restored");
                return;
            }
            HETASH_Help.Toast(mActivity, "Restored");
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
