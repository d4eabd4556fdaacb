// Small replacement of DBFlow 4, written for this project.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/** Entry point: finds the app's generated database holder and hands out databases and adapters. */
public final class FlowManager {

    private static Context context;
    private static DatabaseHolder holder;

    /** Loads the generated holder; a second call closes the open databases and starts afresh. */
    public static void init(Context context) {
        if (holder != null) {
            for (DatabaseDefinition database : holder.databases.values()) {
                database.close();
            }
        }
        FlowManager.context = context.getApplicationContext();
        try {
            holder = (DatabaseHolder) Class.forName("com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("GeneratedDatabaseHolder not found", e);
        }
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init has not been called");
        }
        return context;
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition database = holder == null ? null : holder.databases.get(databaseClass);
        if (database == null) {
            throw new IllegalArgumentException("No database registered for " + databaseClass);
        }
        return database;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition database = holder == null ? null : holder.databaseForTable.get(table);
        if (database == null) {
            throw new IllegalArgumentException("No database holds the table " + table);
        }
        return database;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    /** The quoted table name, as used in SQL. */
    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }
}
