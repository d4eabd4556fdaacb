package com.obnero.obnero.Data.API.Requests;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A score without review text. id is the user's existing rating when it is edited.
 */
public class WhiskyRatingPostRequest extends BaseRequest {
    /**
     * id is omitted while it is 0, so a new rating is created.
     */
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    int id;
    int rating;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}
