/*
 * Scans external storage and shows the found files as albums in a two-column grid, one entry per
 * run of sorted files whose parent folders share a name. onCreateView shows a progress dialog and
 * starts a scan through ScanPresenter, using a data manager that holds no config. showFiles takes
 * the resulting items, dismisses the dialog, sorts the paths with BY_FOLDER and groups them into
 * the static fileData list that the album adapter is given. The other view callbacks do nothing
 * here.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jay.hetansh.recoverphotosvideosalldatarecovery.HETASH_Help;
import jay.hetansh.recoverphotosvideosalldatarecovery.R;
import jay.hetansh.recoverphotosvideosalldatarecovery.adapter.HETASH_Album_Adapter;
import jay.hetansh.recoverphotosvideosalldatarecovery.model.HETASH_FileData;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.ScanContract;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.ScanPresenter;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.data.HETASH_Config;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.data.HETASH_IDataManager;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.data.HETASH_Item;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.data.HETASH_ListItem;

public class HETASH_Image_Albums_Fragment extends Fragment implements  ScanContract.View {

    RecyclerView list;
    TextView txt;
    HETASH_Album_Adapter albumAdapter;
    Activity mActivity;
    ArrayList<String> arrayList = new ArrayList<>();
    /**
     * This is static and public, so every instance of this fragment shares it and outside code can
     * read it. showFiles clears and refills it on each call.
     */
    public static ArrayList<HETASH_FileData> fileData = new ArrayList<>();
    ProgressDialog progress;

    ScanPresenter presenter;

    /**
     * Orders paths by their folder, then by path, so the files of one folder stand together even
     * when a subfolder's paths sort between them.
     */
    public static final Comparator<String> BY_FOLDER = new Comparator<String>() {
        @Override
        public int compare(String path1, String path2) {
            // For "/a/x/b.jpg", "/a/x/y/1.jpg" and "/a/x/z.jpg", a plain path sort would put the
            // subfolder file between the other two. Here the parents "/a/x" and "/a/x/y" are
            // compared first, giving b.jpg, then z.jpg, then y/1.jpg.
            int byFolder = new File(path1).getParent().compareTo(new File(path2).getParent());
            return byFolder != 0 ? byFolder : path1.compareTo(path2);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hetash_fragment,container,false);

        mActivity = getActivity();
        txt = view.findViewById(R.id.txt);
        txt.setText("");
        list = view.findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(mActivity,2));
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

        // The dialog is shown before the scan starts so that it is up when showFiles dismisses it.
        progress.show();

        presenter = new ScanPresenter(iDataManager);

        presenter.takeView(this);

        presenter.getConfig();

        presenter.scan(root);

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

        // Cleared first so a second result replaces the earlier paths instead of adding to them.
        arrayList.clear();
        for(HETASH_ListItem listItem: lstItems){
            // Only items of TYPE_ITEM are cast to HETASH_Item; the headers are skipped.
            if (listItem.getType() == HETASH_ListItem.TYPE_ITEM){
                HETASH_Item item = (HETASH_Item)listItem;

                arrayList.add(item.getFile().getAbsolutePath());
            }
        }
        // Sorting by folder puts files of one folder next to each other, which the single-pass
        // grouping below depends on.
        Collections.sort(arrayList, BY_FOLDER);
        HETASH_Help.showLog(arrayList.size()+" File Found");

        // When nothing is found, the grid gets an adapter over the emptied fileData. The grouping
        // below, which reads the first path, is then skipped.
        if (arrayList.isEmpty()) {
            fileData.clear();
            albumAdapter = new HETASH_Album_Adapter(mActivity,fileData);
            list.setAdapter(albumAdapter);
            return;
        }

        int index = 0;
        String firstParent = new File(arrayList.get(0)).getParent();

        // Groups are keyed by the folder's name alone, not by its full path.
        String currentFolder = new File(firstParent).getName();

        fileData.clear();
        ArrayList<String> imgPath = new ArrayList<>();
        // This makes one pass over the sorted paths. For "/a/x/1.jpg", "/a/x/2.jpg" and
        // "/b/y/3.jpg", grouping starts with "x" and paths 1 and 2 join it. Path 3 closes ("x",
        // [1, 2]) and opens "y" with [3], which is added as well because it is last, giving two
        // entries.
        for (int i = 0; i < arrayList.size(); i++){

            String curr_path = new File(arrayList.get(i)).getParent();
            String folder = new File(curr_path).getName();

            if (currentFolder.equals(folder)){
                imgPath.add(arrayList.get(i));

                // The last path has no later change of folder to close its group, so its group is
                // added here.
                if (i == arrayList.size()-1){
                    fileData.add(new HETASH_FileData(currentFolder,imgPath));
                }
            }else {
                // A change of folder name closes the group built so far, and a new list is started
                // for the new folder.
                fileData.add(new HETASH_FileData(currentFolder,imgPath));

                currentFolder = folder;

                imgPath = new ArrayList<>();
                imgPath.add(arrayList.get(i));

                if (i == arrayList.size()-1){
                    fileData.add(new HETASH_FileData(currentFolder,imgPath));
                }
            }

        }

        HETASH_Help.showLog(fileData.size()+" Folder Found");

        albumAdapter = new HETASH_Album_Adapter(mActivity,fileData);
        list.setAdapter(albumAdapter);

    }
}
