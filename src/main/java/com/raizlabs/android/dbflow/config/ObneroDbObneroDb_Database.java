/*
 * Describes the "Obnero" database: its name, schema version 2, the model table adapters registered
 * in the constructor, and a single migration. Foreign key support, consistency checks and backups
 * are all reported as off.
 */
package com.raizlabs.android.dbflow.config;

import com.obnero.obnero.Data.Database.ObneroDb;
import com.obnero.obnero.Data.Models.Bottler_Table;
import com.obnero.obnero.Data.Models.Brand_Table;
import com.obnero.obnero.Data.Models.CollectionList;
import com.obnero.obnero.Data.Models.CollectionList_Table;
import com.obnero.obnero.Data.Models.Collection_Table;
import com.obnero.obnero.Data.Models.Country_Table;
import com.obnero.obnero.Data.Models.Currency_Table;
import com.obnero.obnero.Data.Models.Language_Table;
import com.obnero.obnero.Data.Models.Photo_Table;
import com.obnero.obnero.Data.Models.Rating_Table;
import com.obnero.obnero.Data.Models.TopList_Table;
import com.obnero.obnero.Data.Models.TopList_Whisky_Table;
import com.obnero.obnero.Data.Models.User_Table;
import com.obnero.obnero.Data.Models.Value_Table;
import com.obnero.obnero.Data.Models.Whisky_Table;

/**
 * Binds the "Obnero" database to its model adapters and migrations. Each model needs its table
 * adapter registered here, or it has no adapter in this database.
 */
public final class ObneroDbObneroDb_Database extends DatabaseDefinition {
    public ObneroDbObneroDb_Database(DatabaseHolder holder) {
        addModelAdapter(new Bottler_Table(this), holder);
        addModelAdapter(new Brand_Table(this), holder);
        addModelAdapter(new CollectionList_Table(this), holder);
        addModelAdapter(new Collection_Table(this), holder);
        addModelAdapter(new Country_Table(this), holder);
        addModelAdapter(new Currency_Table(this), holder);
        addModelAdapter(new Language_Table(this), holder);
        addModelAdapter(new Photo_Table(this), holder);
        addModelAdapter(new Rating_Table(this), holder);
        addModelAdapter(new TopList_Table(this), holder);
        addModelAdapter(new TopList_Whisky_Table(this), holder);
        addModelAdapter(new User_Table(this), holder);
        addModelAdapter(new Value_Table(this), holder);
        addModelAdapter(new Whisky_Table(this), holder);

        // The migration is keyed to version 2, the same number getDatabaseVersion returns, so a
        // database at version 1 runs CollectionListOneMigration when it is upgraded. A later
        // schema change needs a migration keyed to the new version number.
        addMigration(2, new ObneroDb.CollectionListOneMigration(CollectionList.class));
    }

    @Override
    public final boolean isForeignKeysSupported() {
        // Returning false means SQLite foreign key enforcement is not switched on, so relations
        // between these tables are not checked by the database.
        return false;
    }

    @Override
    public final boolean areConsistencyChecksEnabled() {
        return false;
    }

    @Override
    public final boolean backupEnabled() {
        return false;
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return ObneroDb.class;
    }

    @Override
    public final int getDatabaseVersion() {
        // This is the schema version; an install at an older number is brought up to it through
        // the migrations registered in the constructor.
        return 2;
    }

    @Override
    public final String getDatabaseName() {
        return "Obnero";
    }
}
