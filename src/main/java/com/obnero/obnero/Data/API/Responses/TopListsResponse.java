package com.obnero.obnero.Data.API.Responses;

import com.obnero.obnero.Data.Models.TopList;

import java.util.List;

/**
 * Holds the TopList entries in data; the field is null, not an empty list, until set.
 */
public class TopListsResponse extends BaseResponse {
    List<TopList> data;

    public List<TopList> getData() {
        return data;
    }
}
