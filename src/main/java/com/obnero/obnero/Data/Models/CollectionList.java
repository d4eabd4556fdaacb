package com.obnero.obnero.Data.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.obnero.obnero.Data.Database.ObneroDb;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;

/**
 * A user's named list of collection entries, visible to "all", "friends" or "private". Cached in
 * the `CollectionList` table: collection_id is 0 for the user's own lists, the entry's id for
 * the lists that a Collection holds and -friendId for a friend's lists. Jackson fills the fields
 * straight from the JSON keys of the same names.
 */
@Table(database = ObneroDb.class)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class CollectionList extends BaseModel implements Parcelable {

    @PrimaryKey
    int id;

    String name;

    String visibility;

    @PrimaryKey
    int collection_id;

    public CollectionList() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setCollection_id(int collection_id) {
        this.collection_id = collection_id;
    }

    /**
     * Lists are equal when their ids are, whichever entry holds them, so a list from the user's
     * lists matches the same list held by a collection entry.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CollectionList && ((CollectionList) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.visibility);
        dest.writeInt(this.collection_id);
    }

    public static final Parcelable.Creator<CollectionList> CREATOR = new Parcelable.Creator<CollectionList>() {
        public CollectionList createFromParcel(Parcel source) {
            return new CollectionList(source);
        }

        public CollectionList[] newArray(int size) {
            return new CollectionList[size];
        }
    };

    protected CollectionList(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.visibility = in.readString();
        this.collection_id = in.readInt();
    }
}
