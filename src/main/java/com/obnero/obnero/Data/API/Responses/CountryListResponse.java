package com.obnero.obnero.Data.API.Responses;

import com.obnero.obnero.Data.Models.Country;

import java.util.List;

/**
 * Holds the Country entries in data; the field is null, not an empty list, until set.
 */
public class CountryListResponse extends BaseResponse {
    List<Country> data;

    public List<Country> getData() {
        return data;
    }
}
