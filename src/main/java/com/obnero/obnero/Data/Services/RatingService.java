/*
 * Fetches the ratings for a whisky and the user who wrote the first of them, and combines both
 * into one WhiskyLastRatingResponse for the listener. No request is made when isInternetAvailable
 * reports no connection. Every failure path, including an empty rating list, reports to the
 * listener with an empty error message.
 */
package com.obnero.obnero.Data.Services;

import com.obnero.obnero.Data.API.Responses.RatingListResponse;
import com.obnero.obnero.Data.API.Responses.UserResponse;
import com.obnero.obnero.Data.API.Responses.WhiskyLastRatingResponse;
import com.obnero.obnero.Data.API.WBCallback;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import retrofit2.Call;

import timber.log.Timber;

public class RatingService extends ApiService {

    /**
     * Two requests run in sequence: first the rating list for id, then the user of the first
     * rating. done is called only after both succeed, with the ratings and the user set on the
     * same object.
     */
    public void getLastRating(int id, final FetchObjectListener<WhiskyLastRatingResponse> listener) {
        if (isInternetAvailable()) {
            // Created before the first request so that both callbacks fill the same instance.
            final WhiskyLastRatingResponse responseToReturn = new WhiskyLastRatingResponse();
            api(client -> client.whiskySingleRatings(id).enqueue(new WBCallback<RatingListResponse>() {
                @Override
                protected void onSuccess(Call<RatingListResponse> call, RatingListResponse response) {
                    // An empty list ends the chain with an error, because there is no first rating
                    // to take a user id from.
                    if (!response.getData().isEmpty()) {
                        responseToReturn.setRatings(response.getData());
                        // Load the author of the first rating
                        client.userSingle(response.getData().get(0).getUser_id()).enqueue(new WBCallback<UserResponse>() {
                            @Override
                            protected void onSuccess(Call<UserResponse> call, UserResponse response) {
                                responseToReturn.setUser(response.getUser());
                                listener.done(responseToReturn);
                            }

                            @Override
                            public void onFailure(Call<UserResponse> call, Throwable t) {
                                listener.error("");
                                Timber.e(t);
                            }
                        });
                    } else {
                        listener.error("");
                    }
                }

                @Override
                public void onFailure(Call<RatingListResponse> call, Throwable t) {
                    listener.error("");
                    Timber.e(t);
                }
            }));
        } else {
            listener.error("");
        }
    }

}
