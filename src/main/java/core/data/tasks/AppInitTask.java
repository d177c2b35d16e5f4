/*
 * Runs the section loading for the selected event off the UI thread. When done, it either starts
 * an UpdateChecker with the same listener or reports straight to the listener, so an
 * UpdateListener hears about completion only through the checker's callbacks.
 */
package core.data.tasks;

import android.os.AsyncTask;

import com.solvavik.general.UpdateChecker;

import core.data.listeners.AppInitListener;
import core.data.managers.EventSectionManager;
import core.data.session.EventSession;

/**
 * Loads the selected event's stored data, then hands an UpdateListener on to the update check.
 */
public class AppInitTask extends AsyncTask<String, Void, Boolean> {

    private final AppInitListener listener;

    public AppInitTask(AppInitListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Loading cannot fail here, since missing or unreadable files just leave sections
        // uncached, so the result is always true.
        EventSectionManager.loadAll(EventSession.getEventId());
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (listener instanceof UpdateListener) {
            new UpdateChecker(listener).check();
        } else {
            listener.onAppInitiated(result);
        }
    }
}
