package com.obnero.obnero.Data.API.Responses;

import com.obnero.obnero.Data.Models.Whisky;

import java.util.List;

/**
 * Label photo search: the whiskies in result, and the storage_id under which the server keeps the
 * sent photo (for search/contained-result and search/subscribe).
 */
public class WhiskySearchLabelResponse extends BaseResponse {
    String storage_id;
    List<Whisky> result;

    public String getStorage_id() {
        return storage_id;
    }

    public List<Whisky> getResult() {
        return result;
    }
}
