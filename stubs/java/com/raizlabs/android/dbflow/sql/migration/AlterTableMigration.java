// Small replacement of DBFlow 4, written for this project.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Adds columns to a model's table (subclasses call addColumn in onPreMigrate). A column that the
 * table already has is skipped, so the migration also runs safely on a freshly created table.
 */
public class AlterTableMigration<T> extends BaseMigration {

    private final Class<T> table;
    private final Map<String, SQLiteType> columns = new LinkedHashMap<>();

    public AlterTableMigration(Class<T> table) {
        this.table = table;
    }

    public AlterTableMigration<T> addColumn(SQLiteType type, String columnName) {
        columns.put(QueryBuilder.quoteIfNeeded(columnName), type);
        return this;
    }

    @Override
    public void migrate(DatabaseWrapper database) {
        String tableName = FlowManager.getTableName(table);
        Set<String> existing = new HashSet<>();
        try (FlowCursor cursor = database.rawQuery("PRAGMA table_info(" + tableName + ")", null)) {
            while (cursor.moveToNext()) {
                existing.add(QueryBuilder.quoteIfNeeded(cursor.getStringOrDefault("name", "")));
            }
        }
        for (Map.Entry<String, SQLiteType> column : columns.entrySet()) {
            if (!existing.contains(column.getKey())) {
                database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column.getKey() + " " + column.getValue());
            }
        }
    }
}
