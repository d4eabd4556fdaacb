package com.obnero.obnero.Data.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.obnero.obnero.Data.Database.ObneroDb;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;

/**
 * A user's score for a whisky; whisky_note_id points at the note written with it, 0 when there is
 * none. Cached in the `Rating` table (the dates are not columns), parceled inside Whisky and as a
 * fragment argument. Jackson fills the fields straight from the JSON keys of the same names.
 */
@Table(database = ObneroDb.class)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class Rating extends BaseModel implements Parcelable {

    @PrimaryKey
    int id;

    int whisky_id;

    int user_id;

    int rating;

    int whisky_note_id;

    String mode;

    String created_at;

    String updated_at;

    public Rating() {
    }

    public int getId() {
        return id;
    }

    public int getWhisky_id() {
        return whisky_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getRating() {
        return rating;
    }

    public int getWhisky_note_id() {
        return whisky_note_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.whisky_id);
        dest.writeInt(this.user_id);
        dest.writeInt(this.rating);
        dest.writeInt(this.whisky_note_id);
        dest.writeString(this.mode);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
    }

    public static final Parcelable.Creator<Rating> CREATOR = new Parcelable.Creator<Rating>() {
        public Rating createFromParcel(Parcel source) {
            return new Rating(source);
        }

        public Rating[] newArray(int size) {
            return new Rating[size];
        }
    };

    protected Rating(Parcel in) {
        this.id = in.readInt();
        this.whisky_id = in.readInt();
        this.user_id = in.readInt();
        this.rating = in.readInt();
        this.whisky_note_id = in.readInt();
        this.mode = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
    }
}
