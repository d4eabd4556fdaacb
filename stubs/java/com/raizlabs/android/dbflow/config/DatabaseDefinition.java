// Small replacement of DBFlow 4, written for this project.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One SQLite database: its model adapters, its migrations by version, and the open connection.
 * A new file gets every creation query and then every migration up to the current version; an
 * upgrade runs the creation queries (for new tables) and the migrations above the old version.
 */
public abstract class DatabaseDefinition {

    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new HashMap<>();
    private final TreeMap<Integer, List<BaseMigration>> migrations = new TreeMap<>();
    private SQLiteOpenHelper helper;
    private DatabaseWrapper database;

    public abstract boolean isForeignKeysSupported();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract boolean backupEnabled();

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract int getDatabaseVersion();

    public abstract String getDatabaseName();

    protected <T> void addModelAdapter(ModelAdapter<T> modelAdapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(modelAdapter.getModelClass(), this);
        modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
    }

    protected void addMigration(int version, BaseMigration migration) {
        migrations.computeIfAbsent(version, v -> new ArrayList<>()).add(migration);
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) modelAdapters.get(table);
        if (adapter == null) {
            // A missing adapter throws in this stub, while DBFlow's DatabaseDefinition returns
            // null and leaves the error to its callers.
            throw new IllegalArgumentException("No model adapter for " + table + " in " + getDatabaseName());
        }
        return adapter;
    }

    /** Opens the database on first use, creating or upgrading it. */
    public synchronized DatabaseWrapper getWritableDatabase() {
        if (database == null) {
            // backupEnabled and areConsistencyChecksEnabled are never read in this stub, unlike
            // DBFlow, which uses them to keep a backup copy and to check integrity on open.
            helper = new SQLiteOpenHelper(FlowManager.getContext(), getDatabaseName() + ".db", null, getDatabaseVersion()) {
                @Override
                public void onConfigure(SQLiteDatabase db) {
                    db.setForeignKeyConstraintsEnabled(isForeignKeysSupported());
                }

                @Override
                public void onCreate(SQLiteDatabase db) {
                    migrate(new DatabaseWrapper(db), 0, getDatabaseVersion());
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    migrate(new DatabaseWrapper(db), oldVersion, newVersion);
                }
            };
            database = new DatabaseWrapper(helper.getWritableDatabase());
        }
        return database;
    }

    private void migrate(DatabaseWrapper db, int oldVersion, int newVersion) {
        for (ModelAdapter<?> adapter : modelAdapters.values()) {
            db.execSQL(adapter.getCreationQuery());
        }
        for (List<BaseMigration> list : migrations.subMap(oldVersion, false, newVersion, true).values()) {
            for (BaseMigration migration : list) {
                migration.onPreMigrate();
                // DBFlow calls onPostMigrate after migrate; this stub never calls it.
                migration.migrate(db);
            }
        }
    }

    synchronized void close() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        database = null;
    }

    /** Runs the transaction on the background queue; see {@link Transaction}. */
    public Transaction.Builder beginTransactionAsync(ITransaction transaction) {
        return new Transaction.Builder(transaction, this);
    }
}
