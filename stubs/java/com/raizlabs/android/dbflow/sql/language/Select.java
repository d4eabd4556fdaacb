// Small replacement of DBFlow 4, written for this project.
package com.raizlabs.android.dbflow.sql.language;

/** SELECT * or SELECT COUNT(*), waiting for its table. */
public final class Select {

    static final String ALL = "SELECT * ";
    static final String COUNT = "SELECT COUNT(*) ";

    private final String query;

    Select(String query) {
        this.query = query;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(query, table);
    }
}
