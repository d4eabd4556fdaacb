package com.obnero.obnero.Data.API.Responses;

import com.obnero.obnero.Data.Models.Rating;

import java.util.List;

/**
 * Holds the Rating entries of a whisky in data; the field is null, not an empty list, until set.
 */
public class RatingListResponse extends BaseResponse {
    List<Rating> data;

    public List<Rating> getData() {
        return data;
    }
}
