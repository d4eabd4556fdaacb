package com.obnero.obnero.Data.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.obnero.obnero.Data.Database.ObneroDb;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;

/**
 * Bottler of a whisky, cached in the `Bottler` table and parceled inside Whisky. Jackson fills
 * the fields, which are also the columns, straight from the JSON keys of the same names.
 */
@Table(database = ObneroDb.class)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class Bottler extends BaseModel implements Parcelable {

    @PrimaryKey
    int id;

    String name;

    public Bottler() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    public static final Parcelable.Creator<Bottler> CREATOR = new Parcelable.Creator<Bottler>() {
        public Bottler createFromParcel(Parcel source) {
            return new Bottler(source);
        }

        public Bottler[] newArray(int size) {
            return new Bottler[size];
        }
    };

    protected Bottler(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }
}
