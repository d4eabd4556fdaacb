package com.obnero.obnero.Data.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.obnero.obnero.Data.Database.ObneroDb;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;

/**
 * Image URLs in three sizes, for whisky photos and user avatars. Cached in the `Photo` table and
 * parceled inside Whisky and User. Jackson fills the fields, which are also the columns, straight
 * from the JSON keys of the same names.
 */
@Table(database = ObneroDb.class)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class Photo extends BaseModel implements Parcelable {

    @PrimaryKey
    int id;

    String small;

    String normal;

    String big;

    public Photo() {
    }

    public String getNormal() {
        return normal;
    }

    public String getBig() {
        return big;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.small);
        dest.writeString(this.normal);
        dest.writeString(this.big);
    }

    public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
        public Photo createFromParcel(Parcel source) {
            return new Photo(source);
        }

        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    protected Photo(Parcel in) {
        this.id = in.readInt();
        this.small = in.readString();
        this.normal = in.readString();
        this.big = in.readString();
    }
}
