package com.obnero.obnero.Data.Models;

/**
 * An id and a name to pick from a list: a whisky type, a distillery or a bottler.
 */
public class Type extends BaseModel {

    int id;

    String name;

    public Type() {
    }

    public Type(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
