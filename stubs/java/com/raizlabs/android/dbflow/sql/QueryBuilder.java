// Small replacement of DBFlow 4, written for this project.
package com.raizlabs.android.dbflow.sql;

/** SQL text helpers. */
public final class QueryBuilder {

    /** Wraps a name in backticks unless it already is: "id" and "`id`" both give "`id`". */
    public static String quoteIfNeeded(String name) {
        return name.startsWith("`") && name.endsWith("`") && name.length() > 1 ? name : "`" + name + "`";
    }
}
