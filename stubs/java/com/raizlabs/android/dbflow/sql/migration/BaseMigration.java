// Small replacement of DBFlow 4, written for this project.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/** A migration, registered in the database definition under the version it migrates to. */
public abstract class BaseMigration {

    public void onPreMigrate() {
    }

    public abstract void migrate(DatabaseWrapper database);
}
