/*
 * Response holder with a data list of Shoplink entries, stored and handed back by reference
 * through its getter and setter.
 */
package com.obnero.obnero.Data.API.Responses;

import com.obnero.obnero.Data.Models.Shoplink;

import java.util.List;

public class WhiskyShopLinkResponse extends BaseResponse {
    List<Shoplink> data;

    public List<Shoplink> getData() {
        return data;
    }

    public void setData(List<Shoplink> data) {
        this.data = data;
    }
}
