/*
 * The current event is whatever event id preferences hold, and an empty string when none is
 * chosen.
 */
package core.data.session;

import com.solvavik.general.KnApplication;

import core.data.prefs.AppPreferences;

public class EventSession {

    public static String getEventId() {
        return AppPreferences.getSelectedEventId(KnApplication.getInstance());
    }
}
