package com.obnero.obnero.Data.API.Responses;

import com.obnero.obnero.Data.Models.Rating;
import com.obnero.obnero.Data.Models.User;

import java.util.List;

/**
 * Filled by RatingService from two replies: the whisky's ratings and the author of the first one.
 */
public class WhiskyLastRatingResponse extends BaseResponse {
    List<Rating> ratings;
    User user;

    public List<Rating> getRatings() {
        return ratings;
    }

    public void setRatings(List<Rating> ratings) {
        this.ratings = ratings;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
