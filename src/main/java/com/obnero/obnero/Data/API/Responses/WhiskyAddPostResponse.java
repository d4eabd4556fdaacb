/*
 * Response holder carrying one Change object beside whatever BaseResponse supplies, through a
 * plain getter and setter.
 */
package com.obnero.obnero.Data.API.Responses;

import com.obnero.obnero.Data.Models.Change;

public class WhiskyAddPostResponse extends BaseResponse {
    Change change;

    public Change getChange() {
        return change;
    }

    public void setChange(Change change) {
        this.change = change;
    }
}
