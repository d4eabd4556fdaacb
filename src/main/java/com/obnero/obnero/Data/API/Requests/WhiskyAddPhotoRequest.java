/*
 * Groups a Bitmap photo with two ints, change_id and whisky_id. No constructor takes them, so a
 * fresh instance has a null photo and both ids at zero until the setters are called.
 */
package com.obnero.obnero.Data.API.Requests;

import android.graphics.Bitmap;

public class WhiskyAddPhotoRequest  extends BaseRequest {
    Bitmap photo;
    int change_id;
    int whisky_id;

    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    public int getChange_id() {
        return change_id;
    }

    public void setChange_id(int change_id) {
        this.change_id = change_id;
    }

    public int getWhisky_id() {
        return whisky_id;
    }

    public void setWhisky_id(int whisky_id) {
        this.whisky_id = whisky_id;
    }
}
