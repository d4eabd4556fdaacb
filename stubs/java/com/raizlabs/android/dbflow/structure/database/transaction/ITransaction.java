// Small replacement of DBFlow 4, written for this project.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/** The work of a transaction, run against the database that it is given. */
public interface ITransaction {
    void execute(DatabaseWrapper databaseWrapper);
}
