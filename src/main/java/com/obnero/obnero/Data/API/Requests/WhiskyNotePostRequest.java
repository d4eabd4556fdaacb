/*
 * Request body for a rating note: an overall rating and reasoning, plus separate nose, taste and
 * finish ratings and texts. @JsonProperty maps the camelCase fields to hyphenated keys such as
 * rating-taste. Ratings of 0 are left out through NON_DEFAULT. The two boolean flags and the
 * reasoning strings have no inclusion rule of their own, so the ObjectMapper's setting decides
 * whether false or null values are written.
 */
package com.obnero.obnero.Data.API.Requests;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.obnero.obnero.Data.API.Responses.BaseResponse;

public class WhiskyNotePostRequest extends BaseResponse {
    /**
     * An id of 0 is omitted, so the body has no id key until setId is given a non-zero value.
     */
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    int id;
    String reasoning;
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    int rating;
    /**
     * private is a Java keyword and can't be a field name, so the JSON key is set here instead.
     */
    @JsonProperty("private")
    boolean privateRating;
    @JsonProperty("taste-details")
    boolean details;
    @JsonProperty("reasoning-nose")
    String reasoningNose;
    @JsonProperty("reasoning-taste")
    String reasoningTaste;
    @JsonProperty("reasoning-finish")
    String reasoningFinish;
    /**
     * Sub-ratings of 0 are dropped; for example, ratingTaste 0 with ratingNose 4 writes only
     * "rating-nose":4 of these two.
     */
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @JsonProperty("rating-taste")
    int ratingTaste;
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @JsonProperty("rating-nose")
    int ratingNose;
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @JsonProperty("rating-finish")
    int ratingFinish;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReasoning() {
        return reasoning;
    }

    public void setReasoning(String reasoning) {
        this.reasoning = reasoning;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }


    public boolean isPrivateRating() {
        return privateRating;
    }

    public void setPrivateRating(boolean privateRating) {
        this.privateRating = privateRating;
    }

    public boolean isDetails() {
        return details;
    }

    public void setDetails(boolean details) {
        this.details = details;
    }

    public String getReasoningTaste() {
        return reasoningTaste;
    }

    public void setReasoningTaste(String reasoningTaste) {
        this.reasoningTaste = reasoningTaste;
    }

    public String getReasoningNose() {
        return reasoningNose;
    }

    public void setReasoningNose(String reasoningNose) {
        this.reasoningNose = reasoningNose;
    }

    public String getReasoningFinish() {
        return reasoningFinish;
    }

    public void setReasoningFinish(String reasoningFinish) {
        this.reasoningFinish = reasoningFinish;
    }

    public int getRatingTaste() {
        return ratingTaste;
    }

    public void setRatingTaste(int ratingTaste) {
        this.ratingTaste = ratingTaste;
    }

    public int getRatingNose() {
        return ratingNose;
    }

    public void setRatingNose(int ratingNose) {
        this.ratingNose = ratingNose;
    }

    public int getRatingFinish() {
        return ratingFinish;
    }

    public void setRatingFinish(int ratingFinish) {
        this.ratingFinish = ratingFinish;
    }
}
