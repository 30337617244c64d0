/*
 * Scans external storage, shows the found files in a three-column selectable grid, and copies the
 * chosen ones into the app's image folder. onCreateView starts the scan with a data manager that
 * holds no config and wires the restore button. showFiles collects the item paths into a new
 * HETASH_Image_Adapter. Restore asks for confirmation in a dialog, then runs CopyFiles, which
 * copies on a background thread, counts failures and leaves the screen only when every copy
 * succeeded.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jay.hetansh.recoverphotosvideosalldatarecovery.HETASH_Help;
import jay.hetansh.recoverphotosvideosalldatarecovery.R;
import jay.hetansh.recoverphotosvideosalldatarecovery.adapter.HETASH_Image_Adapter;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.ScanContract;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.ScanPresenter;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.data.HETASH_Config;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.data.HETASH_IDataManager;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.data.HETASH_Item;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.data.HETASH_ListItem;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.util.HETASH_MyFileUtils;

public class HETASH_Photos_Fragment extends Fragment implements  ScanContract.View {

    private RecyclerView list;
    TextView txt;
    ImageView restore;
    private HETASH_Image_Adapter imageAdapter;
    private Activity mActivity;
    /**
     * This list is reused between results: showFiles clears it and hands it to the new adapter.
     */
    private ArrayList<String> arrayList = new ArrayList<>();

    private ProgressDialog progress;

    ScanPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hetash_fragment,container,false);

        mActivity = getActivity();
        txt = view.findViewById(R.id.txt);
        txt.setText("");

        restore = view.findViewById(R.id.restore);
        HETASH_Help.VISIBLE(restore);

        list = view.findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(mActivity,3));

        progress = HETASH_Help.setPD(mActivity,"Scanning...",false);
        File root = Environment.getExternalStorageDirectory();

        // Config queries answer null, false or zero and the setters do nothing, so the presenter
        // is given no stored config.
        HETASH_IDataManager iDataManager = new HETASH_IDataManager() {
            @Override
            public Observable<HETASH_Config> getConfig() {
                return null;
            }

            @Override
            public HETASH_Config getConfigLocal() {
                return null;
            }

            @Override
            public void saveConfig(HETASH_Config config) {

            }

            @Override
            public boolean isLoadConfig() {
                return false;
            }

            @Override
            public int getCountGoBack() {
                return 0;
            }

            @Override
            public void setCountGoBack(int countGoBack) {

            }
        };

        // Shown before the scan starts, and dismissed by showFiles. CopyFiles later reuses the
        // same dialog with a new message.
        progress.show();

        presenter = new ScanPresenter(iDataManager);

        presenter.takeView(this);

        presenter.getConfig();

        presenter.scan(root);

        restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This is the adapter's current selection, passed unchanged to CopyFiles once the
                // user confirms.
                final ArrayList<String> sel_list = imageAdapter.getSelected();
                if (sel_list.size() > 0){

                    final Dialog dialog = new Dialog(mActivity,R.style.MaterialDialogSheet);
                    dialog.setContentView(R.layout.hetash_restore_dialog);

                    LinearLayout layout = dialog.findViewById(R.id.layout);
                    // Sizes the dialog from a 1080 by 1920 layout: 765 by 403 pixels on such a
                    // screen. On a 720 by 1280 screen it is 765*720/1080 = 510 by 403*1280/1920 =
                    // 268 pixels.
                    FrameLayout.LayoutParams lay = new FrameLayout.LayoutParams(765*getResources().getDisplayMetrics().widthPixels/1080,
                            403*getResources().getDisplayMetrics().heightPixels/1920);
                    lay.gravity = Gravity.CENTER;
                    layout.setLayoutParams(lay);

                    ImageView restore = dialog.findViewById(R.id.restore);
                    ImageView no = dialog.findViewById(R.id.no);

                    restore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The task is started and the dialog closes at once; the copying and
                            // its progress dialog run in the task.
                            new CopyFiles(sel_list).execute();

                            dialog.dismiss();
                        }
                    });

                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();

                }else {
                    // With an empty selection, no dialog is opened.
                    HETASH_Help.Toast(mActivity,"No Image Selected");
                }
            }
        });
        return view;
    }

    @Override
    public void getConfigSuccess(HETASH_Config config) {

    }

    @Override
    public void showScanningStatus(int status, List<HETASH_ListItem> lstItems) {

    }

    @Override
    public void deleteFileSuccess() {

    }

    @Override
    public void deleteMultiFileSuccess(int position) {

    }

    @Override
    public void copyFileSuccess(String nameFileCopySuccess) {

    }

    @Override
    public void copyMultiFileSuccess(List<HETASH_Item> lstItems, List<String> newPathList) {

    }

    @Override
    public void copyFileToShareSuccess(String filePath) {

    }

    @Override
    public void showFiles(List<HETASH_ListItem> lstItems) {

        progress.dismiss();

        // Cleared so a repeated result replaces the earlier paths instead of adding to them.
        arrayList.clear();
        for(HETASH_ListItem listItem: lstItems){
            // Only items of TYPE_ITEM are cast to HETASH_Item; the headers are skipped.
            if (listItem.getType() == HETASH_ListItem.TYPE_ITEM){
                HETASH_Item item = (HETASH_Item)listItem;

                arrayList.add(item.getFile().getAbsolutePath());
            }
        }
        HETASH_Help.showLog(arrayList.size()+" File Found");

        // The adapter is replaced on each result, and the restore handler reads its selection from
        // whichever adapter was set here last.
        imageAdapter = new HETASH_Image_Adapter(mActivity,arrayList);
        list.setAdapter(imageAdapter);

    }

    /**
     * Copies the given paths into the app's image folder off the main thread. failed counts the
     * copies that threw and is read in onPostExecute, after the background work has ended.
     */
    class CopyFiles extends AsyncTask<String,String,String> {

        ArrayList<String> files;
        int failed = 0;

        public CopyFiles(ArrayList<String> files){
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

            // The target folder is the app folder plus the img_path string. mkdirs also creates
            // missing parents and leaves an existing folder as it is.
            File mFile = new File(HETASH_Help.getFolderPath(mActivity) + File.separator + HETASH_Help.getString(mActivity, R.string.img_path));
            mFile.mkdirs();

            for (int i = 0; i < files.size(); i++){
                File dest = null;
                File scr = new File(files.get(i));
                String name = scr.getName();
                // Only all-lowercase or all-uppercase suffixes match here, so a name like "a.Jpg"
                // falls through to the last branch. Each matching branch keeps the name as it is.
                if (name.endsWith(".gif") || name.endsWith(".GIF")) {
                    dest = new File(mFile, name);

                } else if (name.endsWith(".jpg") || name.endsWith(".JPG") || name.endsWith(".jpeg") || name.endsWith(".JPEG")) {
                    dest = new File(mFile, name);

                } else if (name.endsWith(".webp") || name.endsWith(".WEBP")) {
                    dest = new File(mFile, name);

                } else if (name.endsWith(".bmp") || name.endsWith(".BMP")) {
                    dest = new File(mFile, name);

                } else if (name.endsWith(".png") || name.endsWith(".PNG")) {
                    dest = new File(mFile, name);

                } else {
                    // A name without a known suffix gets ".png" appended, so "photo" becomes
                    // "photo.png" and "a.Jpg" becomes "a.Jpg.png".
                    dest = new File(mFile, name + ".png");
                }
                // A name that is already there gets a number, so no earlier copy is replaced.
                dest = HETASH_MyFileUtils.freeFile(mFile, dest.getName());
                try {
                    // A failed copy is counted and logged; the loop goes on with the next file.
                    HETASH_MyFileUtils.copyFile(scr,dest);
                }catch (Exception e){failed++; HETASH_Help.showLog(e.toString());}
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The "Restored" toast is shown when every copy was made. After it, the screen is
            // left via back; after a failure it stays so that the selection can be tried again.
            progress.cancel();
            if (failed > 0) {
                HETASH_Help.Toast(mActivity, failed + " not restored");
                return;
            }
            HETASH_Help.Toast(mActivity,"Restored");

            mActivity.onBackPressed();
        }
    }

}
