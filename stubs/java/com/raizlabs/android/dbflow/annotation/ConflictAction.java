// Small replacement of DBFlow 4, written for this project.
package com.raizlabs.android.dbflow.annotation;

/** SQLite's conflict clauses, as used in "INSERT OR IGNORE" and "UPDATE OR REPLACE". */
public enum ConflictAction {
    IGNORE,
    REPLACE
}
