/*
 * Built from one university JSON object. Missing id or nome become empty strings, and toString
 * gives the name shown in lists.
 */
package com.solvavik.models;

import org.json.JSONObject;

public class Universidade {

    private final String id;
    private final String nome;

    public Universidade(JSONObject json) {
        this.id = json.optString("id");
        this.nome = json.optString("nome");
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return nome;
    }
}
