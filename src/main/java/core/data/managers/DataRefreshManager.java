/*
 * Runs an update check with no listener, so only its side effects remain: downloading and storing
 * data and marking it ready.
 */
package core.data.managers;

import com.solvavik.general.UpdateChecker;

public class DataRefreshManager {

    private static final DataRefreshManager INSTANCE = new DataRefreshManager();

    public static DataRefreshManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        new UpdateChecker(null).check();
    }
}
