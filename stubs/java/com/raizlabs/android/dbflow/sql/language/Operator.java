// Small replacement of DBFlow 4, written for this project.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

/** "column = value" (the value is bound as a parameter) or "column = other column". */
public final class Operator implements SQLOperator {

    private final String column;
    private final Object value;

    public Operator(String column, Object value) {
        this.column = column;
        this.value = value;
    }

    @Override
    public void appendTo(StringBuilder query, List<Object> args) {
        query.append(column).append('=');
        if (value instanceof IProperty) {
            query.append(((IProperty) value).getQuery());
        } else {
            // Booleans are stored as 1 and 0.
            query.append('?');
            args.add(value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value);
        }
    }
}
