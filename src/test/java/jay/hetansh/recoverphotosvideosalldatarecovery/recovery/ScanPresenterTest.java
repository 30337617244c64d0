/*
 * Tests ScanPresenter by acting as its view: the class implements ScanContract.View and each
 * callback either stores what it gets in a field or appends a tag to reports. attach gives every
 * test a fresh presenter, built on a data manager whose only non-empty member returns the local
 * config, and attaches this test as the view. Scans and filters report later, so tests set files
 * to null and wait until showFiles fills it again. The last tests call groupByDate and filter
 * directly on items built from fixed Calendar dates, so each month header and its order can be
 * checked.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery.recovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import jay.hetansh.recoverphotosvideosalldatarecovery.AppTest;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.data.HETASH_Config;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.data.HETASH_HeaderItem;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.data.HETASH_IDataManager;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.data.HETASH_Item;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.data.HETASH_ListItem;
import jay.hetansh.recoverphotosvideosalldatarecovery.recovery.util.HETASH_AppConstant;

/** ScanPresenter's calls and what each reports to its view; then its date rules. */
public class ScanPresenterTest extends AppTest implements ScanContract.View {
    /**
     * Built once per test instance, and checked by identity in getConfigSuccess to show getConfig
     * hands over the data manager's local config unchanged.
     */
    final HETASH_Config config = HETASH_Config.newBuilder().build();
    final List<String> reports = new ArrayList<>();
    List<HETASH_ListItem> files;
    List<String> copyPaths;
    /**
     * volatile so the busy-wait in the second scan test sees a value written on whichever thread
     * the presenter reports from.
     */
    volatile int progress;
    ScanPresenter presenter;

    @Before
    public void attach() {
        // Anonymous data manager: everything but getConfigLocal is a no-op or returns a constant,
        // so only the local config can reach the view.
        presenter = new ScanPresenter(new HETASH_IDataManager() {
            public int getCountGoBack() { return 0; }
            public void setCountGoBack(int i) { }
            public Observable<HETASH_Config> getConfig() { return null; }
            public boolean isLoadConfig() { return false; }
            public void saveConfig(HETASH_Config c) { }
            public HETASH_Config getConfigLocal() { return config; }
        });
        // The view must be attached before any call, since every report goes to it; dropView later
        // stops them.
        presenter.takeView(this);
    }

    /**
     * clear() zeroes every field, seconds and milliseconds included, so equal arguments give equal
     * times in the default zone; month is Calendar's zero-based constant.
     */
    static long day(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * An item carrying only a date, enough for grouping and filtering.
     */
    static HETASH_Item item(long date) {
        return new HETASH_Item.Builder().date(date).build();
    }

    /**
     * Four files and five list entries: March header, mar2.jpg (Mar 20), mar1 (Mar 3), January
     * header, jan.jpg. mar1 is found by its content alone; notes.txt is left out. The last
     * argument to write sets the date used for grouping.
     */
    List<HETASH_ListItem> scanned() throws Exception {
        write("a/jan.jpg", JPEG, day(2020, Calendar.JANUARY, 15, 9));
        write("a/mar1", PNG, day(2020, Calendar.MARCH, 3, 9));
        write("b/mar2.jpg", JPEG, day(2020, Calendar.MARCH, 20, 9));
        write("b/notes.txt", TEXT, day(2020, Calendar.MARCH, 21, 9));
        presenter.scan(ROOT);
        idleUntil(() -> files != null);
        return files;
    }

    @Test
    public void scanGroupsFoundFilesByMonthAndFilterKeepsADateRange() throws Exception {
        List<HETASH_ListItem> list = scanned();
        assertEquals(5, list.size());
        // A month header is dated the first of its month at midnight.
        assertEquals(day(2020, Calendar.MARCH, 1, 0), list.get(0).getDate());
        assertTrue(list.get(0) instanceof HETASH_HeaderItem);
        assertEquals("mar2.jpg", ((HETASH_Item) list.get(1)).getFile().getName());
        assertEquals("mar1", ((HETASH_Item) list.get(2)).getFile().getName());
        assertTrue(list.get(3) instanceof HETASH_HeaderItem);
        assertEquals("jan.jpg", ((HETASH_Item) list.get(4)).getFile().getName());

        // Reset so the wait below sees the filter's own delivery and not the scan's.
        files = null;
        // Range Jan 1 to Mar 10 keeps both headers, mar1 and jan.jpg, and drops mar2 on Mar 20.
        presenter.filter(day(2020, Calendar.JANUARY, 1, 0), day(2020, Calendar.MARCH, 10, 0));
        idleUntil(() -> files != null);
        // the March header lies inside the range; March 20 does not
        assertEquals(Arrays.asList(list.get(0), list.get(2), list.get(3), list.get(4)), files);
    }

    @Test
    public void aSecondScanLaterOrRightAwayShowsEachFileOnce() throws Exception {
        int size = scanned().size();
        files = null;
        presenter.scan(ROOT);
        idleUntil(() -> files != null);
        // A second scan after the first has finished lists the same number of entries, not twice
        // as many.
        assertEquals(size, files.size());

        // the second scan starts while the first walk is still going
        for (int i = 0; i < 300; i++) {
            write("many/" + i + ".jpg", JPEG, day(2020, Calendar.JANUARY, 20, 9));
        }
        files = null;
        presenter.scan(ROOT);
        // Busy-waits until the presenter has reported a nonzero progress before moving on.
        while (progress == 0) {
            Thread.sleep(1);
        }
        // other io work meanwhile leaves a second io thread free for the second walk
        CountDownLatch ran = new CountDownLatch(1);
        Schedulers.io().scheduleDirect(ran::countDown);
        // Returns only once the scheduled io task has run.
        ran.await();
        Thread.sleep(5);
        presenter.scan(ROOT);
        idleUntil(() -> files != null);
        // Three overlapping scans still show the first four files plus the 300 new ones exactly
        // once, both in the delivered list and in the presenter's scannedList.
        assertEquals(size + 300, files.size());
        assertEquals(size + 300, presenter.scannedList.size());
    }

    @Test
    public void aWalkThatFailsShowsWhatItFoundAndLeavesNoErrorUndelivered() throws Exception {
        List<Throwable> undelivered = new ArrayList<>();
        // Collects errors RxJava cannot deliver instead of passing them to the default handler;
        // the finally block restores the default for later tests.
        RxJavaPlugins.setErrorHandler(undelivered::add);
        try {
            // A root whose listFiles throws, so the walk fails at its first step.
            presenter.scan(new File(ROOT.getPath()) {
                @Override
                public File[] listFiles() {
                    throw new SecurityException("no permission");
                }
            });
            // Waits for either outcome, so a failure delivered to the error handler ends the wait
            // as well.
            idleUntil(() -> files != null || !undelivered.isEmpty());
            assertEquals(new ArrayList<>(), undelivered);
            assertTrue(files.isEmpty());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void copiesReportTheirTargetsAndLandThere() throws Exception {
        List<HETASH_ListItem> list = scanned();
        // Index 4 is jan.jpg with JPEG content and index 2 is mar1 with PNG content, following the
        // order built by scanned().
        HETASH_Item jan = (HETASH_Item) list.get(4), mar1 = (HETASH_Item) list.get(2);
        File one = new File(ROOT, "out/one.jpg");
        presenter.copyFileToFolder(jan, one.getPath());
        File share = new File(ROOT, "share/s.jpg");
        presenter.copyFileToShare(mar1, share.getPath());
        // Each single copy reports its target path, in the order the calls were made.
        assertEquals(Arrays.asList("copyFile " + one.getPath(), "share " + share.getPath()), reports);
        assertTrue(Arrays.equals(JPEG, Files.readAllBytes(one.toPath())));
        assertTrue(Arrays.equals(PNG, Files.readAllBytes(share.toPath())));
        assertTrue(new File(HETASH_AppConstant.FOLDER_PATH).isDirectory());

        // With a target folder, each file goes into a subfolder named after its name without
        // extension, under a numeric name ending in .png, in the order of the input list.
        presenter.copyMultiFileToFolder(Arrays.asList(jan, mar1), ROOT + "/many");
        assertEquals(2, copyPaths.size());
        assertTrue(copyPaths.get(0).matches(Pattern.quote(ROOT + "/many/jan/") + "\\d+\\.png"));
        assertTrue(copyPaths.get(1).matches(Pattern.quote(ROOT + "/many/mar1/") + "\\d+\\.png"));
        presenter.copyMultiFileToFolder(Arrays.asList(jan));
        // Without a folder the copies go under Media Recovery in the root, and the bytes stay
        // those of the source whatever the name says.
        assertTrue(copyPaths.get(0).startsWith(ROOT + "/Media Recovery/jan/"));
        assertTrue(Arrays.equals(JPEG, Files.readAllBytes(new File(copyPaths.get(0)).toPath())));
    }

    @Test
    public void deletesRemoveFilesAndItemsAndConfigComesFromTheDataManager() throws Exception {
        List<HETASH_ListItem> list = scanned();
        HETASH_Item jan = (HETASH_Item) list.get(4);
        presenter.deleteFile(jan);
        assertFalse(jan.getFile().exists());
        // Deleting jan.jpg removes its entry but not its header: 5 entries become 4.
        assertEquals(4, presenter.scannedList.size());
        HETASH_Item mar1 = (HETASH_Item) list.get(2), mar2 = (HETASH_Item) list.get(1);
        presenter.deleteMultiFile(Arrays.asList(mar1, mar2));
        assertFalse(mar1.getFile().exists() || mar2.getFile().exists());
        // Deleting both March files leaves 2 entries, the two headers whose items are gone.
        assertEquals(2, presenter.scannedList.size());
        presenter.getConfig();
        assertEquals(Arrays.asList("deleteFile", "deleteMulti 2", "config"), reports);

        // Once the view is dropped, getConfig reports nothing, so reports stays at 3.
        presenter.dropView();
        presenter.getConfig();
        assertEquals(3, reports.size());
    }

    @Test
    public void groupByDatePutsEachMonthUnderItsHeaderNewestFirst() {
        ScanPresenter p = presenter;
        // May 17 at 14:30 groups under May 1 at 00:00.
        assertEquals(day(2021, Calendar.MAY, 1, 0), p.getGroupMonth(day(2021, Calendar.MAY, 17, 14) + 30 * 60000));
        HETASH_Item a1 = item(day(2021, Calendar.APRIL, 2, 1)), a2 = item(day(2021, Calendar.APRIL, 28, 1));
        HETASH_Item b = item(day(2021, Calendar.MAY, 17, 14)), c = item(day(2020, Calendar.MAY, 3, 1));
        // Unordered April, May 2020, May 2021 and April items give 7 entries: May 2021 header, b,
        // April header, a2 then a1 newest first, May 2020 header, c.
        List<HETASH_ListItem> grouped = p.groupByDate(new ArrayList<>(Arrays.asList(a1, c, b, a2)));
        assertEquals(7, grouped.size());
        assertEquals(p.getGroupMonth(b.getDate()), grouped.get(0).getDate());
        assertSame(b, grouped.get(1));
        assertEquals(p.getGroupMonth(a1.getDate()), grouped.get(2).getDate());
        assertEquals(Arrays.asList(a2, a1), grouped.subList(3, 5));
        assertEquals(HETASH_ListItem.TYPE_HEADER, grouped.get(5).getType());
        assertSame(c, grouped.get(6));
        // Null input gives null, and an empty list gives an empty list with no headers.
        assertNull(p.groupByDate(null));
        assertTrue(p.groupByDate(new ArrayList<>()).isEmpty());
    }

    @Test
    public void filterGivesTheOldestMonthBackItsHeaderAndLeavesAnEmptyResultBare() throws Exception {
        HETASH_Item a = item(day(2021, Calendar.APRIL, 10, 1)), b = item(day(2021, Calendar.APRIL, 20, 1));
        HETASH_Item m = item(day(2021, Calendar.MARCH, 10, 1));
        List<HETASH_ListItem> grouped = presenter.groupByDate(new ArrayList<>(Arrays.asList(a, b, m)));
        // Fills scannedList directly, with April header, b, a, March header, m, so filter runs
        // without a scan.
        presenter.scannedList.addAll(grouped);
        // the March header, on March 1, lies before the range
        presenter.filter(day(2021, Calendar.MARCH, 5, 0), day(2021, Calendar.APRIL, 30, 0));
        idleUntil(() -> files != null);
        // Mar 5 to Apr 30 keeps April's header and both April items, drops the March 1 header, and
        // gives m a new March header, 5 entries in all.
        assertEquals(5, files.size());
        assertEquals(grouped.subList(0, 3), files.subList(0, 3));
        assertTrue(files.get(3) instanceof HETASH_HeaderItem);
        assertEquals(presenter.getGroupMonth(m.getDate()), files.get(3).getDate());
        assertSame(m, files.get(4));

        files = null;
        // No item falls in January 2022, and the result is empty with no leftover header.
        presenter.filter(day(2022, Calendar.JANUARY, 1, 0), day(2022, Calendar.FEBRUARY, 1, 0));
        idleUntil(() -> files != null);
        assertTrue(files.isEmpty());
    }

    public void showScanningStatus(int progress, List<HETASH_ListItem> fileList) {
        // Only the progress is kept; the partial list is ignored.
        this.progress = progress;
    }

    public void showFiles(List<HETASH_ListItem> fileList) {
        // Copies the list, so later changes to the presenter's list do not alter what the test
        // checks.
        files = new ArrayList<>(fileList);
    }

    public void copyFileToShareSuccess(String path) {
        reports.add("share " + path);
    }

    public void copyFileSuccess(String copyPath) {
        reports.add("copyFile " + copyPath);
    }

    public void copyMultiFileSuccess(List<HETASH_Item> itemList, List<String> copyPaths) {
        // Keeps only the target paths, in the order the presenter gives them.
        this.copyPaths = copyPaths;
    }

    public void deleteFileSuccess() {
        reports.add("deleteFile");
    }

    public void deleteMultiFileSuccess(int i) {
        reports.add("deleteMulti " + i);
    }

    public void getConfigSuccess(HETASH_Config scanDirConfig) {
        // Fails the test from inside the callback if the config is not the exact instance the data
        // manager holds.
        assertSame(config, scanDirConfig);
        reports.add("config");
    }
}
