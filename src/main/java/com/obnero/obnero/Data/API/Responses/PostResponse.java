/*
 * Generic response whose success field holds a value of caller-chosen type T.
 */
package com.obnero.obnero.Data.API.Responses;

public class PostResponse<T> extends BaseResponse {
    T success;

    public T getSuccess() {
        return success;
    }

    public void setSuccess(T success) {
        this.success = success;
    }
}
