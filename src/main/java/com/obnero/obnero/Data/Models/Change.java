package com.obnero.obnero.Data.Models;

/**
 * A suggested addition or edit of a whisky as the server recorded it; the photo upload refers to
 * it by id, and state tells how it stands (shown to the user).
 */
public class Change extends BaseModel {

    int id;

    String state;

    public int getId() {
        return id;
    }

    public String getState() {
        return state;
    }
}
