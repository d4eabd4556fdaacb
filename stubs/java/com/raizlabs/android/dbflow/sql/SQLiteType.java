// Small replacement of DBFlow 4, written for this project.
package com.raizlabs.android.dbflow.sql;

/** SQLite column types. */
public enum SQLiteType {
    INTEGER,
    REAL,
    TEXT,
    BLOB
}
