/*
 * Response holder carrying one Photo in its avatar field beside the members inherited from
 * BaseResponse.
 */
package com.obnero.obnero.Data.API.Responses;

import com.obnero.obnero.Data.Models.Photo;

public class UpdateAvatarResponse extends BaseResponse {
    Photo avatar;

    public Photo getAvatar() {
        return avatar;
    }

    public void setAvatar(Photo avatar) {
        this.avatar = avatar;
    }
}
