package com.obnero.obnero.Data.API.Responses;

import com.obnero.obnero.Data.Models.Collection;

import java.util.List;

/**
 * Holds one page of Collection entries in data; the field is null, not an empty list, until set.
 */
public class MyCollectionResponse extends BaseResponse {
    List<Collection> data;

    public List<Collection> getData() {
        return data;
    }
}
