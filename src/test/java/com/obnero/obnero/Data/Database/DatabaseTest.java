package com.obnero.obnero.Data.Database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.Data.Models.Whisky_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The offline cache: a whisky as the API sends it is saved through its generated adapter and read
 * back by id, with the photo that it refers to.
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
}
