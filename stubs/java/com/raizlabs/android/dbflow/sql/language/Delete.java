// Small replacement of DBFlow 4, written for this project.
package com.raizlabs.android.dbflow.sql.language;

/** DELETE FROM a table, with an optional WHERE. */
public final class Delete {

    static final String DELETE = "DELETE ";

    public <T> From<T> from(Class<T> table) {
        return new From<>(DELETE, table);
    }

    /** Deletes every row of the table at once. */
    public static void table(Class<?> table) {
        new Delete().from(table).where().execute();
    }
}
