package com.obnero.obnero.Data.API.Responses;

import com.obnero.obnero.Data.Models.Currency;

import java.util.List;

/**
 * Holds the Currency entries in data; the field is null, not an empty list, until set.
 */
public class CurrencyResponse extends BaseResponse {
    List<Currency> data;

    public List<Currency> getData() {
        return data;
    }
}
