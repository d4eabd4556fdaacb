package com.obnero.obnero.Data.Models;

/**
 * A series of a bottler, offered when adding or editing a whisky.
 */
public class BottlerSerie extends BaseModel {

    int id;

    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
