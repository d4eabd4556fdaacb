package com.obnero.obnero.Data.API.Responses;

import com.obnero.obnero.Data.Models.Language;

import java.util.List;

/**
 * Holds the Language entries in data; the field is null, not an empty list, until set.
 */
public class LanguagesResponse extends BaseResponse {
    List<Language> data;

    public List<Language> getData() {
        return data;
    }
}
