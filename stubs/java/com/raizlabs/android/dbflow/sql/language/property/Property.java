// Small replacement of DBFlow 4, written for this project.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.sql.language.OrderBy;

/** A column of a model's table, optionally qualified by a table alias. */
public class Property<T> implements IProperty {

    private final String columnName;
    private final NameAlias tableAlias;

    /**
     * The table argument is not kept in this stub, unlike DBFlow's Property, which stores the
     * table it belongs to.
     */
    public Property(Class<?> table, String columnName) {
        this(columnName, null);
    }

    private Property(String columnName, NameAlias tableAlias) {
        this.columnName = columnName;
        this.tableAlias = tableAlias;
    }

    public Property<T> withTable(NameAlias tableAlias) {
        return new Property<>(columnName, tableAlias);
    }

    @Override
    public String getQuery() {
        String column = QueryBuilder.quoteIfNeeded(columnName);
        return tableAlias != null ? tableAlias.getQuery() + "." + column : column;
    }

    public Operator eq(T value) {
        return new Operator(getQuery(), value);
    }

    public Operator eq(IProperty property) {
        return new Operator(getQuery(), property);
    }

    public OrderBy asc() {
        return new OrderBy(getQuery() + " ASC");
    }
}
