/*
 * Application object that keeps itself in a static field for code without a Context. It also owns
 * the one SQLite database that holds the evento table, and writes screen views to the log.
 */
package com.solvavik.general;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class KnApplication extends Application {

    private static KnApplication instance;
    private SQLiteDatabase database;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this has run.
        instance = this;
    }

    public static KnApplication getInstance() {
        return instance;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands for the app's own package not being found.
            return "";
        }
    }

    // analytics stand-in: logs the screen view
    public void logScreenView(Activity activity, String name) {
        Log.i("KnApplication", "Screen view: " + name + " (" + activity.getClass().getSimpleName() + ")");
    }

    /**
     * The database opens lazily and the table is created on first use. synchronized keeps a
     * background task and the UI thread from both opening it. Evento reads columns by position, so
     * the column order here matters.
     */
    public synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = openOrCreateDatabase("eventos.db", MODE_PRIVATE, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS evento"
                    + " (evt_id TEXT PRIMARY KEY, db_version INTEGER, uni_id TEXT)");
        }
        return database;
    }
}
