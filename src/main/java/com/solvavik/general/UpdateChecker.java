/*
 * Runs off the UI thread to fetch the server's version.json. If the selected event's data is not
 * ready or not stored, it downloads and stores that data first, then compares the app's
 * versionCode and the event's db version with the server's. The outcome goes to the listener on
 * the UI thread: an UpdateListener gets an error, an UpdateResult or plain completion, and any
 * other listener only gets onAppInitiated.
 */
package com.solvavik.general;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.solvavik.entrelinhas2020.R;
import com.solvavik.models.Evento;
import com.solvavik.models.UpdateResult;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import core.data.listeners.AppInitListener;
import core.data.prefs.AppPreferences;
import core.data.session.EventSession;
import core.data.session.EventStorage;
import core.data.tasks.UpdateListener;

/**
 * Checks the server's versions, downloading the selected event's data when it is not ready.
 */
public class UpdateChecker extends AsyncTask<Void, Void, Boolean> {

    private final AppInitListener listener;
    /**
     * Written in doInBackground and read in onPostExecute. It stays null when no update is needed
     * or the check failed.
     */
    private UpdateResult result;

    public UpdateChecker(AppInitListener listener) {
        this.listener = listener;
    }

    public void check() {
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            result = findUpdate();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean checked) {
        // A null listener is not an UpdateListener, so it falls into this branch and the null
        // check drops the result.
        if (!(listener instanceof UpdateListener)) {
            if (listener != null) {
                listener.onAppInitiated(checked);
            }
        } else if (!checked) {
            ((UpdateListener) listener).onUpdateError();
        } else if (result != null) {
            ((UpdateListener) listener).onUpdateResult(result);
        } else {
            // The listener field is typed AppInitListener, so an UpdateListener object also
            // implements it and finishes here when nothing needs updating.
            listener.onAppInitiated(true);
        }
    }

    private UpdateResult findUpdate() throws Exception {
        Context context = KnApplication.getInstance();
        String server = context.getString(R.string.server_url);
        // version.json is fetched before anything else, so with the server down no download is
        // tried and the check fails at once.
        JSONObject versions = new JSONObject(get(server + "version.json"));
        String eventId = EventSession.getEventId();
        // A download happens only for a chosen event whose data is marked not ready or whose file
        // is missing or unreadable. The row's dbVersion is taken from the downloaded file itself.
        // The file is saved before the row is written and before data is marked ready.
        if (!TextUtils.isEmpty(eventId)
                && (!AppPreferences.isDataReady(context) || EventStorage.read(eventId) == null)) {
            String data = get(server + eventId + ".json");
            Evento evento = Evento.fromDatabase(eventId);
            evento.setDbVersion(new JSONObject(data).getInt("dbVersion"));
            EventStorage.save(eventId, data);
            evento.saveToDatabase();
            AppPreferences.setDataReady(context, true);
        }
        int versionCode = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0).versionCode;
        // App versions are checked before the db version, so an app update outranks a data reset.
        // For example, minVersion 2 with a versionCode of 1 gives CRITICA. minVersion 1 with
        // currentVersion 2 gives NORMAL.
        if (versionCode < versions.getInt("minVersion")) {
            return new UpdateResult(UpdateResult.Tipo.CRITICA, 0);
        }
        if (versionCode < versions.getInt("currentVersion")) {
            return new UpdateResult(UpdateResult.Tipo.NORMAL, 0);
        }
        // optInt gives 0 when the event is missing from events, and a stored dbVersion is never
        // below 0. The same holds for an empty event id. For example, row 1 against server 2
        // returns RESET carrying 2.
        int dbVersion = versions.getJSONObject("events").optInt(eventId);
        List<Evento> rows = Evento.getAllFromDatabase(eventId);
        if (!rows.isEmpty() && rows.get(0).getDbVersion() < dbVersion) {
            return new UpdateResult(UpdateResult.Tipo.RESET, dbVersion);
        }
        return null;
    }

    /**
     * The whole response body is read into one string. For HTTP URLs, an error status makes
     * openStream throw.
     */
    private static String get(String url) throws IOException {
        return EventStorage.readAll(new URL(url).openStream());
    }
}
