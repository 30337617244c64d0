/*
 * Declares the two sides of a scan screen. The Presenter takes requests to scan a File, filter by
 * size, read a config and copy, share or delete one or several HETASH_Item entries. The View
 * receives scan progress with the list found so far, full lists of HETASH_ListItem, and the
 * results of copies, deletes and the config request.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery.recovery;

import java.io.File;
import java.util.List;

import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.data.HETASH_Config;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.data.HETASH_Item;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.data.HETASH_ListItem;

public interface ScanContract {

    interface View extends IView{
        /**
         * Carries a progress number together with the list found so far, so the screen can update
         * during a scan.
         */
        void showScanningStatus(int progress, List<HETASH_ListItem> fileList);

        void showFiles(List<HETASH_ListItem> fileList);

        void copyFileToShareSuccess(String path);

        void copyFileSuccess(String copyPath);

        void copyMultiFileSuccess(List<HETASH_Item> itemList, List<String> copyPaths);

        void deleteFileSuccess();

        void deleteMultiFileSuccess(int i);

        void getConfigSuccess(HETASH_Config scanDirConfig);
    }

    interface Presenter extends IPresenter<View>{
        void scan(File file);

        void copyFileToShare(HETASH_Item item,String copyPath);

        void copyFileToFolder(HETASH_Item item,String path);

        void copyMultiFileToFolder(List<HETASH_Item> items,String path);

        /**
         * Takes both bounds as long values; their unit and whether they are inclusive are left to
         * the implementation.
         */
        void filter(long mMinFileSize,long mMaxFileSize);

        /**
         * Overload with no path argument, so the implementation chooses the destination.
         */
        void copyMultiFileToFolder(List<HETASH_Item> items);

        void getConfig();

        void deleteFile(HETASH_Item item);

        void deleteMultiFile(List<HETASH_Item> items);
    }
}
