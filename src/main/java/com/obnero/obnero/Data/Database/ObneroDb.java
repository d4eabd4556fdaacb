/*
 * Declares the DBFlow database named Obnero at schema version 2 and registers one migration for
 * that version, which adds an INTEGER column collection_id to the CollectionList table.
 */
package com.obnero.obnero.Data.Database;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.Migration;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.obnero.obnero.Data.Models.CollectionList;

@Database(name = ObneroDb.NAME, version = ObneroDb.VERSION)
public class ObneroDb {

    public static final String NAME = "Obnero";
    public static final int VERSION = 2;

    @Migration(version = 2, database = ObneroDb.class)
    public static class CollectionListOneMigration extends AlterTableMigration<CollectionList>{

        public CollectionListOneMigration(Class<CollectionList> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // The column is queued before migration; AlterTableMigration then adds it to the
            // CollectionList table.
            addColumn(SQLiteType.INTEGER, "collection_id");
        }
    }
}
