/*
 * Walks external storage for files that HETASH_MyFileUtils.getFileType recognises, groups them by
 * month under header rows and pushes the results to a ScanContract.View. scan starts an RxJava
 * chain whose callable runs on the io scheduler: it resets state, recurses through folders while
 * the current subscription lives, then groups the items. Progress reaches the view every 20 files,
 * and the final list arrives on the main thread. The latest grouped result stays in scannedList,
 * which filter reads by date range and the delete methods shrink. Copy and delete methods run
 * directly on whichever thread calls them and then notify the view if it is attached.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery.recovery;

import android.os.Environment;
import android.util.Pair;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import jay.hetansh.recoverphotosvideosalldatarecovery.HETASH_Help;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.data.HETASH_FileType;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.data.HETASH_HeaderItem;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.data.HETASH_IDataManager;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.data.HETASH_Item;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.data.HETASH_ListItem;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.util.HETASH_AppConstant;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.util.HETASH_FileUtils;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.util.HETASH_MyFileUtils;

public class ScanPresenter extends BasePresenter<ScanContract.View>
        implements ScanContract.Presenter {
    /**
     * Source of the locally stored configuration that getConfig hands to the view.
     */
    private HETASH_IDataManager dataManager;
    /**
     * Files matched in the current walk; it is reset to 0 for each walk and used only to pace
     * progress updates.
     */
    private int count = 0;
    /**
     * Absolute paths whose whole subtree the walk skips; loadIgnoreFolders fills it once and it is
     * kept across scans.
     */
    private List<String> ignoreFolder = new ArrayList<>();
    /**
     * During a walk this is the flat list of found items in discovery order; afterwards it is
     * replaced by the grouped list with headers.
     */
    public List<HETASH_ListItem> listItems = new ArrayList<>();
    /**
     * Grouped result of the latest finished walk; filter reads a copy of it and the delete methods
     * remove entries from it.
     */
    public List<HETASH_ListItem> scannedList = new ArrayList<>();

    @Inject
    public ScanPresenter(HETASH_IDataManager dataManager) {
        this.dataManager = dataManager;
    }

    /**
     * Only logs; it does not touch the subscription or the lists.
     */
    public void releaseResource() {
        HETASH_Help.showLog("releaseResource");
    }

    private void loadIgnoreFolders() {
        // The body runs once: later scans find the list non-empty and reuse the same paths.
        if (ignoreFolder.isEmpty()) {
            // Either public directory may be null, so each is added only when present; the folder
            // named FOLDER_NAME under the storage root is added every time this body runs.
            // Matching in scanRecursively is by exact absolute path string.
            File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (dcim != null) {
                ignoreFolder.add(dcim.getAbsolutePath());
            }
            if (pictures != null) {
                ignoreFolder.add(pictures.getAbsolutePath());
            }
            ignoreFolder.add(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + HETASH_AppConstant.FOLDER_NAME);
        }
    }

    /**
     * Disposes any previous subscription before starting. count, listItems and scannedList
     * restart from empty when the walk starts.
     */
    public void scan(final File folder) {
        loadIgnoreFolders();
        if (!(this.disposable == null || this.disposable.isDisposed())) {
            this.disposable.dispose();
        }
        // Kept on subscribing, before the walk on io reads it; the walk stops once the latest
        // subscription is disposed.
        this.disposable = getObservableListItem(folder)
                .doOnSubscribe(d -> ScanPresenter.this.disposable = d).doOnNext(new Consumer<List<HETASH_ListItem>>() {
            // Shows the field rather than the emitted argument; the field holds the same grouped
            // list the callable returned unless a newer walk has since replaced it.
            public void accept(List<HETASH_ListItem> listItems) throws Exception {
                if (ScanPresenter.this.isViewAvailable() && ScanPresenter.this.view != null) {
                    ScanPresenter.this.view.showFiles(ScanPresenter.this.listItems);
                }
            }
        }).doOnError(new Consumer<Throwable>() {
            public void accept(Throwable throwable) throws Exception {
                // A failed walk still shows what it found, which also ends the view's progress.
                if (ScanPresenter.this.isViewAvailable()) {
                    ScanPresenter.this.view.showFiles(ScanPresenter.this.listItems);
                }
            }
        }).subscribe(found -> { }, error -> { });
    }

    /**
     * The walk and the grouping run on the io scheduler, one walk at a time: a walk left by an
     * earlier scan ends before the next one empties the lists. The grouped list, headers
     * included, replaces listItems and is appended to scannedList. onNext is then delivered on
     * the main thread.
     */
    private Observable<List<HETASH_ListItem>> getObservableListItem(final File folder) {
        return Observable.fromCallable(new Callable<List<HETASH_ListItem>>() {
            public List<HETASH_ListItem> call() throws Exception {
                synchronized (ScanPresenter.this) {
                    ScanPresenter.this.count = 0;
                    ScanPresenter.this.scannedList.clear();
                    // A new list is assigned rather than the old one cleared, because the previous
                    // list may already have been passed to the view through showScanningStatus.
                    ScanPresenter.this.listItems = new ArrayList<>();
                    // Blocks this io thread for the whole walk; scanRecursively appends to
                    // listItems and stops descending once the subscription is disposed.
                    ScanPresenter.this.scanRecursively(folder);
                    ScanPresenter.this.listItems = ScanPresenter.this.groupByDate(ScanPresenter.this.listItems);
                    ScanPresenter.this.scannedList.addAll(ScanPresenter.this.listItems);
                    return ScanPresenter.this.listItems;
                }
            }
        }).subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Keeps the scannedList entries whose date lies in [from, to], with both ends inclusive, and
     * shows them. The just(1) value only triggers the chain so that the loop runs on io, over a
     * copy taken here, since deletes change scannedList on the main thread.
     */
    public void filter(final long from, final long to) {
        final List<HETASH_ListItem> scanned = new ArrayList<>(scannedList);
        Observable.just(1)
                .observeOn(Schedulers.io())
                .map(new Function<Integer, List<HETASH_ListItem>>() {
                    public List<HETASH_ListItem> apply(Integer integer) throws Exception {
                        List<HETASH_ListItem> listFilters = new ArrayList<>();
                        for (HETASH_ListItem listItem : scanned) {
                            if (listItem.getDate() >= from && listItem.getDate() <= to) {
                                listFilters.add(listItem);
                            }
                        }
                        // Only the oldest group can lose its header: its month start is before from.
                        // A header is re-added before each item whose month differs from the one
                        // above it, so every kept month has one. An empty result gets no header.
                        for (int i = 0; i < listFilters.size(); i++) {
                            // Example: the kept list is [20 Mar, 5 Mar, header 1 Feb, 2 Feb] after
                            // the March header fell outside the range. At i=0, 20 Mar has no
                            // predecessor, so a 1 Mar header is inserted at 0. The loop then
                            // revisits 20 Mar at i=1, whose month matches the header's own month,
                            // so nothing more is inserted. A header's month equals its own date,
                            // so a header never triggers an insert.
                            long month = getGroupMonth(listFilters.get(i).getDate());
                            if (!(listFilters.get(i) instanceof HETASH_HeaderItem) && (i == 0 || getGroupMonth(listFilters.get(i - 1).getDate()) != month)) {
                                listFilters.add(i, new HETASH_HeaderItem.Builder().date(month).build());
                            }
                        }
                        return listFilters;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<List<HETASH_ListItem>>() {
                    public void accept(List<HETASH_ListItem> listItems) throws Exception {
                        if (view != null) {
                            view.showFiles(listItems);
                        }
                    }
                }).subscribe();
    }

    /**
     * Sorts childItems in place, newest first, then emits each month, newest month first, as a
     * header followed by that month's items. Example: 20 Mar, 2 Feb and 5 Mar become [header 1
     * Mar, 20 Mar, 5 Mar, header 1 Feb, 2 Feb]. Null gives null, and an empty list gives an empty
     * list with no header.
     */
    public List<HETASH_ListItem> groupByDate(List<HETASH_ListItem> childItems) {
        if (childItems == null) {
            return null;
        }
        Collections.sort(childItems, new Comparator<HETASH_ListItem>() {
            // Compares with > and < instead of subtracting, since squeezing the difference of two
            // long dates into the int result could overflow and flip the order.
            public int compare(HETASH_ListItem t1, HETASH_ListItem t2) {
                if (t2.getDate() > t1.getDate()) {
                    return 1;
                }
                if (t2.getDate() < t1.getDate()) {
                    return -1;
                }
                return 0;
            }
        });
        // Reverse-ordered keys put the latest month first; each bucket keeps the sorted order
        // because items are appended as the sorted list is read.
        Map<Long, List<HETASH_ListItem>> groupByDateMap = new TreeMap<>(Collections.<Long>reverseOrder());
        for (HETASH_ListItem childItem : childItems) {
            List<HETASH_ListItem> childrenList;
            Long key = getGroupMonth(childItem.getDate());
            if (groupByDateMap.get(key) == null) {
                childrenList = new ArrayList<>();
                groupByDateMap.put(key, childrenList);
            } else {
                childrenList = groupByDateMap.get(key);
            }
            childrenList.add(childItem);
        }
        List<HETASH_ListItem> groupList = new ArrayList<>();
        for (Long key : groupByDateMap.keySet()) {
            groupList.add(new HETASH_HeaderItem.Builder().date(key).build());
            groupList.addAll(groupByDateMap.get(key));
        }
        return groupList;
    }

    /**
     * Truncates a millisecond time to the first day of its month at 00:00:00.000 in the default
     * time zone. For example, day 17 at 14:30 becomes day 1 at 00:00.
     */
    public long getGroupMonth(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * Depth-first walk that does nothing when the folder is ignored or the current subscription is
     * null or disposed. The check happens on entry to each folder, so after cancellation the loop
     * still goes over the files of the folder it is in but enters no further subfolders.
     */
    public void scanRecursively(File folder) {
        if (!this.ignoreFolder.contains(folder.getAbsolutePath()) && this.disposable != null && !this.disposable.isDisposed()) {
            // listFiles returns null for an unreadable path or a non-directory, which adds
            // nothing.
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file != null) {
                        if (file.isDirectory()) {
                            scanRecursively(file);
                        } else {
                            // A null pair means the file is not a recognised type, so it is
                            // skipped; only the type from the pair is kept.
                            Pair<String, HETASH_FileType> filePair = HETASH_MyFileUtils.getFileType(file);
                            if (filePair != null) {
                                this.listItems.add(buildItem(file, filePair.second));
                                this.count++;
                                // Progress goes out at every 20th match (20, 40, ...) from the io
                                // thread, together with the live listItems that the walk keeps
                                // appending to.
                                if (isViewAvailable() && this.count % 20 == 0 && this.disposable != null && !this.disposable.isDisposed()) {
                                    this.view.showScanningStatus(this.count, this.listItems);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Negative modification times are clamped to 0, so such an item groups under the month that
     * contains the epoch in the default time zone. File.lastModified also yields 0 for a missing
     * file or an I/O error. Items start unselected.
     */
    private HETASH_Item buildItem(File file, HETASH_FileType fileType) {
        long lastModifiedTime = file.lastModified();
        if (lastModifiedTime < 0) {
            lastModifiedTime = 0;
        }
        return new HETASH_Item.Builder()
                .date(lastModifiedTime)
                .file(file)
                .fileType(fileType)
                .isSelected(false).build();
    }

    /**
     * Copies each item into FOLDER_PATH under its own file name, as resolved by
     * createDestPathFile, then hands the view the sources and destination paths in matching order,
     * so dest index i belongs to list index i.
     */
    public void copyMultiFileToFolder(List<HETASH_Item> list) {
        List<String> dest = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String destPath = HETASH_MyFileUtils.createDestPathFile(HETASH_AppConstant.FOLDER_PATH, HETASH_FileUtils.getFileName(list.get(i).getFile()));
            copyFile(list.get(i), destPath);
            dest.add(destPath);
        }
        if (isViewAvailable()) {
            this.view.copyMultiFileSuccess(list, dest);
        }
    }

    /**
     * Same as the overload above, but the destination paths are resolved inside the given folder.
     */
    public void copyMultiFileToFolder(List<HETASH_Item> list, String folder) {
        List<String> dest = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String destPath = HETASH_MyFileUtils.createDestPathFile(folder, HETASH_FileUtils.getFileName(list.get(i).getFile()));
            copyFile(list.get(i), destPath);
            dest.add(destPath);
        }
        if (isViewAvailable()) {
            this.view.copyMultiFileSuccess(list, dest);
        }
    }

    /**
     * Copies the item, then gives only the destination path to the view's share callback.
     */
    public void copyFileToShare(HETASH_Item item, String dest) {
        copyFile(item, dest);
        if (isViewAvailable()) {
            this.view.copyFileToShareSuccess(dest);
        }
    }

    public void copyFileToFolder(HETASH_Item item, String dest) {
        copyFile(item, dest);
        if (isViewAvailable()) {
            this.view.copyFileSuccess(dest);
        }
    }

    /**
     * Creates or confirms FOLDER_PATH and logs the outcome before every copy; the listener answers
     * true to each onReplace query from HETASH_FileUtils.copyFile.
     */
    private void copyFile(HETASH_Item item, String dest) {
        HETASH_Help.showLog("Create Folder: " + HETASH_FileUtils.createOrExistsDir(HETASH_AppConstant.FOLDER_PATH));
        HETASH_FileUtils.copyFile(item.getFile(), new File(dest), new HETASH_FileUtils.OnReplaceListener() {
            public boolean onReplace(File srcFile, File destFile) {
                return true;
            }
        });
    }

    /**
     * Removes the item from scannedList by identity, since neither item class overrides equals, so
     * it must be the same object the scan built; listItems is not changed.
     */
    public void deleteFile(HETASH_Item item) {
        HETASH_FileUtils.deleteFile(item.getFile());
        this.scannedList.remove(item);
        if (isViewAvailable()) {
            this.view.deleteFileSuccess();
        }
    }

    /**
     * Deletes each file and removes its item in list order, then reports the list size to the
     * view.
     */
    public void deleteMultiFile(List<HETASH_Item> list) {
        for (int i = 0; i < list.size(); i++) {
            HETASH_FileUtils.deleteFile(list.get(i).getFile());
            this.scannedList.remove(list.get(i));
        }
        if (isViewAvailable()) {
            this.view.deleteMultiFileSuccess(list.size());
        }
    }

    /**
     * Reads the locally stored config synchronously and passes it to the view only when the view
     * is attached.
     */
    public void getConfig() {
        if (isViewAvailable()) {
            view.getConfigSuccess(this.dataManager.getConfigLocal());
        }
    }
}
