package com.obnero.obnero.Data.Models;

/**
 * A shop that a shop link can point to, picked from a list when adding a link.
 */
public class Shop extends BaseModel {

    int id;

    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
