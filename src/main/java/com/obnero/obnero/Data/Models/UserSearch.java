package com.obnero.obnero.Data.Models;

/**
 * A member found by the member search. country is the country code. added is set once a friend
 * request was sent from the row.
 */
public class UserSearch extends BaseModel {

    int id;

    String username;

    Photo avatar;

    int checkins;

    int points;

    String country;

    String gender;

    boolean added;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public Photo getAvatar() {
        return avatar;
    }

    public int getCheckins() {
        return checkins;
    }

    public int getPoints() {
        return points;
    }

    public String getCountry() {
        return country;
    }

    public String getGender() {
        return gender;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }
}
