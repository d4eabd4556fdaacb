/*
 * Response holder with a data list of Bottler entries; the getter hands back the stored list
 * itself, not a copy.
 */
package com.obnero.obnero.Data.API.Responses;

import com.obnero.obnero.Data.Models.Bottler;

import java.util.List;

public class WhiskyBottlersResponse extends BaseResponse {
    List<Bottler> data;

    public List<Bottler> getData() {
        return data;
    }

    public void setData(List<Bottler> data) {
        this.data = data;
    }
}
