/*
 * Request body carrying a single storage_id string. The empty constructor leaves it null until
 * setStorage_id is called.
 */
package com.obnero.obnero.Data.API.Requests;

public class SubscribeRequest extends BaseRequest {
    String storage_id;

    public SubscribeRequest() {
    }

    public SubscribeRequest(String storage_id) {
        this.storage_id = storage_id;
    }

    public String getStorage_id() {
        return storage_id;
    }

    public void setStorage_id(String storage_id) {
        this.storage_id = storage_id;
    }
}
