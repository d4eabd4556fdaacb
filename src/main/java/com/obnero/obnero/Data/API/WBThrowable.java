/*
 * Throwable that can carry a WBError. The empty constructor leaves error null, so getError can
 * return null.
 */
package com.obnero.obnero.Data.API;

import com.obnero.obnero.Data.API.Responses.WBError;

public class WBThrowable extends Throwable {
    WBError error;

    public WBThrowable() {
        super();
    }

    public WBThrowable(WBError error) {
        super();
        this.error = error;
    }

    public WBThrowable(String message, WBError error) {
        super(message);
        this.error = error;
    }

    public WBError getError() {
        return error;
    }
}
