package com.obnero.obnero.Data.Models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.obnero.obnero.Data.Database.ObneroDb;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;

import java.util.List;

/**
 * A curated list of whiskies, shown in the "grid" or "verticallist" style. Cached in the `TopList`
 * table; TopList_Table saves and deletes the whiskies set here along with it, and
 * TopList_Whisky rows link them. Jackson fills the fields straight from the JSON keys of the same
 * names.
 */
@Table(database = ObneroDb.class)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class TopList extends BaseModel {

    @PrimaryKey
    int id;

    String style;

    String name;

    String description;

    List<Whisky> whiskies;

    public TopList() {
    }

    public int getId() {
        return id;
    }

    public String getStyle() {
        return style;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<Whisky> getWhiskies() {
        return whiskies;
    }

    public void setWhiskies(List<Whisky> whiskies) {
        this.whiskies = whiskies;
    }
}
