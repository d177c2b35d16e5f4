/*
 * Model of an event and its one row in the evento table. The name and background come only from
 * EventoManager's resource lists, while dbVersion and selectedUniId are read from and written to
 * the row. Changes follow a pattern: load with fromDatabase, change a field, then saveToDatabase
 * replaces the whole row.
 */
package com.solvavik.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvavik.general.KnApplication;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import core.data.session.EventStorage;

/**
 * An event; its database row holds the db version of its stored data and its university.
 */
public class Evento {

    private final String evtId;
    private final String nome;
    private final int background;
    private int dbVersion;
    private String selectedUniId;

    public Evento(String evtId, String nome, int background) {
        this.evtId = evtId;
        this.nome = nome;
        this.background = background;
    }

    public String getEvtId() {
        return evtId;
    }

    public int getBackground() {
        return background;
    }

    public int getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(int dbVersion) {
        this.dbVersion = dbVersion;
    }

    public String getSelectedUniId() {
        return selectedUniId;
    }

    public void setSelectedUniId(String selectedUniId) {
        this.selectedUniId = selectedUniId;
    }

    @Override
    public String toString() {
        return nome;
    }

    /**
     * The null column list returns all columns in table order, evt_id, db_version and uni_id,
     * hence indexes 1 and 2. Rows built here have no name and background 0. evt_id is the primary
     * key, so the list holds at most one element.
     */
    public static List<Evento> getAllFromDatabase(String evtId) {
        List<Evento> result = new ArrayList<>();
        Cursor cursor = KnApplication.getInstance().getDatabase().query("evento", null,
                "evt_id = ?", new String[]{evtId}, null, null, null);
        while (cursor.moveToNext()) {
            Evento evento = new Evento(evtId, null, 0);
            evento.dbVersion = cursor.getInt(1);
            evento.selectedUniId = cursor.getString(2);
            result.add(evento);
        }
        cursor.close();
        return result;
    }

    /**
     * With no row, this gives a new Evento with dbVersion 0 and no university, which
     * saveToDatabase would then insert.
     */
    public static Evento fromDatabase(String evtId) {
        List<Evento> rows = getAllFromDatabase(evtId);
        return rows.isEmpty() ? new Evento(evtId, null, 0) : rows.get(0);
    }

    /**
     * Does nothing when no readable file is stored. A file without dbVersion writes 0.
     */
    public static void updateDbVersion(String evtId) {
        JSONObject stored = EventStorage.read(evtId);
        if (stored != null) {
            Evento evento = fromDatabase(evtId);
            evento.dbVersion = stored.optInt("dbVersion");
            evento.saveToDatabase();
        }
    }

    /**
     * CONFLICT_REPLACE on the evt_id key makes this an insert or a full overwrite. Every column is
     * written from the fields, so a null selectedUniId clears the stored one.
     */
    public void saveToDatabase() {
        ContentValues values = new ContentValues();
        values.put("evt_id", evtId);
        values.put("db_version", dbVersion);
        values.put("uni_id", selectedUniId);
        KnApplication.getInstance().getDatabase().insertWithOnConflict("evento", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }
}
