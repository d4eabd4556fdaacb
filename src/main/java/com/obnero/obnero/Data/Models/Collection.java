package com.obnero.obnero.Data.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.obnero.obnero.Data.Database.ObneroDb;
import com.raizlabs.android.dbflow.annotation.ForeignKey;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

/**
 * One bottle in a user's collection: the whisky, its status (closed, open, empty, sample), the
 * price paid and the lists it is on. Cached in the `Collection` table with its lists in
 * `CollectionList`; parceled as a fragment argument. Jackson fills the fields straight from the
 * JSON keys of the same names.
 */
@Table(database = ObneroDb.class)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class Collection extends BaseModel implements Parcelable {

    @PrimaryKey
    int id;

    String status;

    int currency_id;

    @ForeignKey(saveForeignKeyModel = true)
    Whisky whisky;

    String paid;

    List<CollectionList> lists;

    public Collection() {
    }

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public Whisky getWhisky() {
        return whisky;
    }

    public String getPaid() {
        return paid;
    }

    /**
     * The lists come from the JSON, or else from the CollectionList rows stored for this entry.
     * Collection_Table calls this on every load and before it writes the lists, so each list is
     * tied to this entry by its collection_id.
     */
    public List<CollectionList> getLists() {
        if (lists == null) {
            lists = SQLite.select()
                    .from(CollectionList.class)
                    .where(CollectionList_Table.collection_id.eq(id))
                    .queryList();
        }
        for (CollectionList list : lists) {
            list.collection_id = id;
        }
        return lists;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.status);
        dest.writeInt(this.currency_id);
        dest.writeParcelable(this.whisky, flags);
        dest.writeString(this.paid);
        dest.writeTypedList(this.lists);
    }

    public static final Parcelable.Creator<Collection> CREATOR = new Parcelable.Creator<Collection>() {
        public Collection createFromParcel(Parcel source) {
            return new Collection(source);
        }

        public Collection[] newArray(int size) {
            return new Collection[size];
        }
    };

    protected Collection(Parcel in) {
        this.id = in.readInt();
        this.status = in.readString();
        this.currency_id = in.readInt();
        this.whisky = in.readParcelable(Whisky.class.getClassLoader());
        this.paid = in.readString();
        this.lists = in.createTypedArrayList(CollectionList.CREATOR);
    }
}
