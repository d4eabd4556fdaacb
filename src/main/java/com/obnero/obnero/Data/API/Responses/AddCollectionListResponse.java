/*
 * Response holder pairing the fields inherited from BaseResponse with one CollectionList, read and
 * written through plain accessors.
 */
package com.obnero.obnero.Data.API.Responses;

import com.obnero.obnero.Data.Models.CollectionList;

public class AddCollectionListResponse extends BaseResponse {
    CollectionList list;

    public CollectionList getList() {
        return list;
    }

    public void setList(CollectionList list) {
        this.list = list;
    }
}
