/*
 * Result of an update check: its kind, plus the server db version that only RESET results carry,
 * since the other kinds are made with 0.
 */
package com.solvavik.models;

public class UpdateResult {

    public enum Tipo { NORMAL, CRITICA, RESET }

    private final Tipo tipo;
    private final int dbVersion;

    public UpdateResult(Tipo tipo, int dbVersion) {
        this.tipo = tipo;
        this.dbVersion = dbVersion;
    }

    public Tipo getTipo() {
        return tipo;
    }

    public int getDbVersion() {
        return dbVersion;
    }
}
