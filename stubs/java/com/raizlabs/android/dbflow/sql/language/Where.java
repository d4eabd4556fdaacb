// Small replacement of DBFlow 4, written for this project.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The WHERE and ORDER BY parts, and the calls that run the query. Values are bound as
 * parameters; rows are read into models through the table's ModelAdapter.
 */
public final class Where<T> {

    private final From<T> from;
    private final OperatorGroup conditions = OperatorGroup.clause();
    private final List<OrderBy> orderBys = new ArrayList<>();

    Where(From<T> from) {
        this.from = from;
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> orderBy(OrderBy orderBy) {
        orderBys.add(orderBy);
        return this;
    }

    private String toSql(List<Object> args, String limit) {
        StringBuilder sql = new StringBuilder();
        from.appendTo(sql, args);
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendTo(sql, args);
        }
        for (int i = 0; i < orderBys.size(); i++) {
            sql.append(i == 0 ? " ORDER BY " : ",").append(orderBys.get(i).query);
        }
        return sql.append(limit).toString();
    }

    private FlowCursor query(DatabaseWrapper database, String limit) {
        List<Object> args = new ArrayList<>();
        String sql = toSql(args, limit);
        String[] stringArgs = new String[args.size()];
        for (int i = 0; i < stringArgs.length; i++) {
            // This stub binds every value as text through String.valueOf, so true becomes "1" and
            // null becomes "null". DBFlow's Operator instead writes each value into the SQL text
            // itself.
            stringArgs[i] = String.valueOf(args.get(i));
        }
        return database.rawQuery(sql, stringArgs);
    }

    private List<T> load(String limit) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.table);
        List<T> models = new ArrayList<>();
        try (FlowCursor cursor = query(FlowManager.getDatabaseForTable(from.table).getWritableDatabase(), limit)) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }

    public List<T> queryList() {
        return load("");
    }

    /** The first row, or null when none matches. */
    public T querySingle() {
        List<T> models = load(" LIMIT 1");
        return models.isEmpty() ? null : models.get(0);
    }

    /** True when a row matches; for selectCountOf(), when the count is above 0. */
    public boolean hasData(DatabaseWrapper database) {
        try (FlowCursor cursor = query(database, "")) {
            return cursor.moveToFirst() && (!Select.COUNT.equals(from.query) || cursor.getLong(0) > 0);
        }
    }

    /** Runs a DELETE. */
    public void execute() {
        List<Object> args = new ArrayList<>();
        String sql = toSql(args, "");
        FlowManager.getDatabaseForTable(from.table).getWritableDatabase().execSQL(sql, args.toArray());
    }
}
