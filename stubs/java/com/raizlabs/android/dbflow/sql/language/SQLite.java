// Small replacement of DBFlow 4, written for this project.
package com.raizlabs.android.dbflow.sql.language;

/** Starts queries: SQLite.select().from(Whisky.class).where(...).queryList(). */
public final class SQLite {

    public static Select select() {
        return new Select(Select.ALL);
    }

    public static Select selectCountOf() {
        return new Select(Select.COUNT);
    }

    public static Delete delete() {
        return new Delete();
    }
}
