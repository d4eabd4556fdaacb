/*
 * Response holder that adds a list of BottlerSerie items, kept in the field data, to whatever
 * BaseResponse already carries.
 */
package com.obnero.obnero.Data.API.Responses;

import com.obnero.obnero.Data.Models.BottlerSerie;

import java.util.List;

public class BottlerSeriesResponse extends BaseResponse {
    List<BottlerSerie> data;

    public List<BottlerSerie> getData() {
        return data;
    }

    public void setData(List<BottlerSerie> data) {
        this.data = data;
    }
}
