/*
 * Contract for settings access: an integer counter with a getter and setter, and a configuration
 * that can be fetched as an Observable, read locally, saved or checked.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery.recovery.data;

import io.reactivex.Observable;

public interface HETASH_IDataManager {
    int getCountGoBack();

    void setCountGoBack(int i);

    Observable<HETASH_Config> getConfig();

    boolean isLoadConfig();

    void saveConfig(HETASH_Config config);

    HETASH_Config getConfigLocal();
}
