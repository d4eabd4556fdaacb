package com.obnero.obnero.Data.API.Responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Base of every API response. Fields the app does not read are skipped while parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BaseResponse {
    /**
     * The server's success flag, read from the JSON "success".
     */
    boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSucces(boolean succes) {
        this.success = succes;
    }
}
