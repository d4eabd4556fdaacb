/*
 * Carries a brand between the API, the local table and Parcels. Jackson and DBFlow work on the
 * fields directly, while writeToParcel and the Parcel constructor copy all thirteen fields in one
 * fixed order.
 */
package com.obnero.obnero.Data.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.obnero.obnero.Data.Database.ObneroDb;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;

/**
 * Brand of a whisky, cached in the `Brand` table and parceled inside Whisky. Jackson fills the
 * fields, which are also the columns, straight from the JSON keys of the same names.
 */
@Table(database = ObneroDb.class)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class Brand extends BaseModel implements Parcelable {

    /**
     * id is the only primary key, so rows are keyed by id alone.
     */
    @PrimaryKey
    int id;

    int updated_by;

    int company_id;

    int photo_id;

    int country_id;

    int region_id;

    String brandname;

    /**
     * Kept as text, unlike the int votes, so it goes through the Parcel with writeString.
     */
    String rating;

    int votes;

    String about;

    int whiskies;

    int views;

    String website;

    /**
     * An empty no-argument constructor, which DBFlow and Jackson use to create an instance before
     * they fill its fields.
     */
    public Brand() {
    }

    public String getBrandname() {
        return brandname;
    }

    @Override
    public int describeContents() {
        // 0, because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor. A new field must be written and
        // read at the same position in both, or every later field shifts.
        dest.writeInt(this.id);
        dest.writeInt(this.updated_by);
        dest.writeInt(this.company_id);
        dest.writeInt(this.photo_id);
        dest.writeInt(this.country_id);
        dest.writeInt(this.region_id);
        dest.writeString(this.brandname);
        dest.writeString(this.rating);
        dest.writeInt(this.votes);
        dest.writeString(this.about);
        dest.writeInt(this.whiskies);
        dest.writeInt(this.views);
        dest.writeString(this.website);
    }

    /**
     * Android looks up this static CREATOR by name to rebuild a Brand, such as when a Whisky
     * holding one is read back.
     */
    public static final Parcelable.Creator<Brand> CREATOR = new Parcelable.Creator<Brand>() {
        public Brand createFromParcel(Parcel source) {
            return new Brand(source);
        }

        public Brand[] newArray(int size) {
            return new Brand[size];
        }
    };

    // Reads the fields in the order writeToParcel wrote them.
    protected Brand(Parcel in) {
        this.id = in.readInt();
        this.updated_by = in.readInt();
        this.company_id = in.readInt();
        this.photo_id = in.readInt();
        this.country_id = in.readInt();
        this.region_id = in.readInt();
        // String fields may be null, and writeString and readString carry a null through as null.
        this.brandname = in.readString();
        this.rating = in.readString();
        this.votes = in.readInt();
        this.about = in.readString();
        this.whiskies = in.readInt();
        this.views = in.readInt();
        this.website = in.readString();
    }
}
