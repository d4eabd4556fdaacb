// Small replacement of DBFlow 4, written for this project.
package com.raizlabs.android.dbflow.sql.language;

/** One ORDER BY term, e.g. "`id` ASC". */
public final class OrderBy {

    final String query;

    public OrderBy(String query) {
        this.query = query;
    }
}
