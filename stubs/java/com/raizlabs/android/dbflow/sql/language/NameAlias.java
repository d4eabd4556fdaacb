// Small replacement of DBFlow 4, written for this project.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

/** A table alias such as `W`, used to qualify columns in a join. */
public final class NameAlias {

    private final String name;

    private NameAlias(String name) {
        this.name = name;
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(name);
    }

    public static final class Builder {
        private final String name;

        public Builder(String name) {
            this.name = name;
        }

        public NameAlias build() {
            return new NameAlias(name);
        }
    }
}
