package com.obnero.obnero.Data.API.Responses;

import com.obnero.obnero.Data.Models.Shop;

import java.util.List;

/**
 * Holds one page of Shop entries in data; the field is null, not an empty list, until set.
 */
public class ShopsResponse extends BaseResponse {
    List<Shop> data;

    public List<Shop> getData() {
        return data;
    }
}
