/*
 * Response holder with a success flag, a current page number and a list of CollectionList entries,
 * on top of BaseResponse.
 */
package com.obnero.obnero.Data.API.Responses;

import com.obnero.obnero.Data.Models.CollectionList;

import java.util.List;

public class MyCollectionListsResponse extends BaseResponse {
    boolean succes;
    int current_page;
    List<CollectionList> data;

    public boolean isSucces() {
        return succes;
    }

    /**
     * Overrides the BaseResponse setter so the flag goes into this class's own succes field, which
     * isSucces here reads back.
     */
    @Override
    public void setSucces(boolean succes) {
        this.succes = succes;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public List<CollectionList> getData() {
        return data;
    }

    public void setData(List<CollectionList> data) {
        this.data = data;
    }
}
