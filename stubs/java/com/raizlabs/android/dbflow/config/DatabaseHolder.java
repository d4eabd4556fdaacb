// Small replacement of DBFlow 4, written for this project.
package com.raizlabs.android.dbflow.config;

import java.util.HashMap;
import java.util.Map;

/** Maps database classes and model classes to their database definitions. */
public abstract class DatabaseHolder {

    final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    final Map<Class<?>, DatabaseDefinition> databaseForTable = new HashMap<>();

    protected void putDatabase(DatabaseDefinition databaseDefinition) {
        databases.put(databaseDefinition.getAssociatedDatabaseClassFile(), databaseDefinition);
    }

    void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        databaseForTable.put(table, databaseDefinition);
    }
}
