package com.obnero.obnero.Data.Database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obnero.obnero.Data.Models.Collection;
import com.obnero.obnero.Data.Models.CollectionList;
import com.obnero.obnero.Data.Models.Collection_Table;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.Data.Models.Whisky_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The offline cache: a whisky as the API sends it is saved through its generated adapter and read
 * back by id, with the photo that it refers to; collection entries with their whisky and lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseTest {

    @Test
    public void savedWhiskyIsReadBackWithItsPhoto() throws Exception {
        FlowManager.init(RuntimeEnvironment.getApplication());
        Whisky whisky = new ObjectMapper().readValue(
                "{\"id\":42,\"name\":\"Ten\",\"photos\":[{\"id\":7,\"normal\":\"n.jpg\"}]}", Whisky.class);

        // The second save finds the row by its key and updates it instead of adding one.
        FlowManager.getModelAdapter(Whisky.class).save(whisky);
        whisky.setName("Twelve");
        whisky.save();

        assertEquals(1, SQLite.select().from(Whisky.class).queryList().size());
        Whisky cached = SQLite.select().from(Whisky.class).where(Whisky_Table.id.eq(42)).querySingle();
        assertEquals("Twelve", cached.getName());
        assertEquals("n.jpg", cached.getPhoto().getNormal());
    }

    @Test
    public void savedCollectionIsReadBackWithItsOwnLists() throws Exception {
        FlowManager.init(RuntimeEnvironment.getApplication());
        List<Collection> page = new ObjectMapper().readValue("[{\"id\":1,\"status\":\"open\",\"whisky\":{\"id\":5,\"name\":\"Sixteen\"},"
                + "\"lists\":[{\"id\":10,\"name\":\"Islay shelf\"},{\"id\":11,\"name\":\"Gifts\"}]},"
                + "{\"id\":2,\"lists\":[{\"id\":10,\"name\":\"Islay shelf\"}]}]", new TypeReference<List<Collection>>() {});

        // As CollectionService caches a page; the same list held by two entries is stored for each.
        FlowManager.getModelAdapter(Collection.class).saveAll(page);

        List<Collection> cached = SQLite.select().from(Collection.class).orderBy(Collection_Table.id.asc()).queryList();
        assertEquals("Sixteen", cached.get(0).getWhisky().getName());
        assertEquals(List.of("Islay shelf", "Gifts"), names(cached.get(0).getLists()));
        assertEquals(List.of("Islay shelf"), names(cached.get(1).getLists()));
    }

    private static List<String> names(List<CollectionList> lists) {
        return lists.stream().map(CollectionList::getName).collect(Collectors.toList());
    }
}
