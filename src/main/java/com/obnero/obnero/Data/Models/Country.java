package com.obnero.obnero.Data.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.obnero.obnero.Data.Database.ObneroDb;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;

/**
 * A country (name and ISO code), listed at sign-up and held by User. Cached in the `Country` table
 * and parceled inside User. Jackson fills the fields, which are also the columns, straight from
 * the JSON keys of the same names.
 */
@Table(database = ObneroDb.class)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class Country extends BaseModel implements Parcelable {

    @PrimaryKey
    int id;

    String name;

    String code;

    public Country() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.code);
    }

    public static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator<Country>() {
        public Country createFromParcel(Parcel source) {
            return new Country(source);
        }

        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    protected Country(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.code = in.readString();
    }
}
