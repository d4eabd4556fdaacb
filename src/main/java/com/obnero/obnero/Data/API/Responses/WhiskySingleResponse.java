/*
 * Response holder carrying one Whisky object beside the inherited BaseResponse members, with plain
 * accessors.
 */
package com.obnero.obnero.Data.API.Responses;

import com.obnero.obnero.Data.Models.Whisky;

public class WhiskySingleResponse extends BaseResponse {
    Whisky whisky;

    public Whisky getWhisky() {
        return whisky;
    }

    public void setWhisky(Whisky whisky) {
        this.whisky = whisky;
    }
}
