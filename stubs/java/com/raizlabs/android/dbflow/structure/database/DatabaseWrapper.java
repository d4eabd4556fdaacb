// Small replacement of DBFlow 4, written for this project.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;

/** An open Android SQLiteDatabase, as handed to adapters, migrations and transactions. */
public final class DatabaseWrapper {

    private final SQLiteDatabase database;

    /**
     * DBFlow 4 declares DatabaseWrapper as an interface that AndroidDatabase implements; this stub
     * wraps a SQLiteDatabase directly.
     */
    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String query) {
        database.execSQL(query);
    }

    public void execSQL(String query, Object[] args) {
        database.execSQL(query, args);
    }

    public DatabaseStatement compileStatement(String query) {
        return new DatabaseStatement(database.compileStatement(query));
    }

    public FlowCursor rawQuery(String query, String[] args) {
        return new FlowCursor(database.rawQuery(query, args));
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }
}
