/*
 * Models one link row between a Whisky and a TopList, keyed by an auto-incremented _id. Because
 * saveForeignKeyModel is false, saving a link never saves the Whisky or TopList it points to, so
 * those must be stored separately.
 */
package com.obnero.obnero.Data.Models;

import com.obnero.obnero.Data.Database.ObneroDb;
import com.raizlabs.android.dbflow.annotation.ForeignKey;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

// Join table for the n:m relation between top lists and whiskies
@Table(database = ObneroDb.class)
public final class TopList_Whisky extends BaseModel
{
    /**
     * _id stays 0 until the first insert copies in the database-assigned key.
     */
    @PrimaryKey(autoincrement = true)
    long _id;

    @ForeignKey(saveForeignKeyModel = false)
    Whisky whisky;

    @ForeignKey(saveForeignKeyModel = false)
    TopList topList;

    public final long getId() {
        return _id;
    }

    public final Whisky getWhisky() {
        return whisky;
    }

    public final void setWhisky(Whisky _whisky) {
        this.whisky = _whisky;
    }

    public final TopList getTopList() {
        return topList;
    }

    public final void setTopList(TopList _topList) {
        this.topList = _topList;
    }

}
