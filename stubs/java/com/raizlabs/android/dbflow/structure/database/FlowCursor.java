// Small replacement of DBFlow 4, written for this project.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/** A cursor with by-name getters that give a default for a missing column or a NULL value. */
public final class FlowCursor extends CursorWrapper {

    FlowCursor(Cursor cursor) {
        super(cursor);
    }

    private boolean has(int index) {
        return index != -1 && !isNull(index);
    }

    public int getIntOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return has(index) ? getInt(index) : 0;
    }

    public long getLongOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return has(index) ? getLong(index) : 0L;
    }

    public double getDoubleOrDefault(String columnName) {
        int index = getColumnIndex(columnName);
        return has(index) ? getDouble(index) : 0.0;
    }

    public String getStringOrDefault(String columnName, String defaultValue) {
        int index = getColumnIndex(columnName);
        return has(index) ? getString(index) : defaultValue;
    }

    /** Booleans are stored as 1 and 0. */
    public boolean getBoolean(int index) {
        return getInt(index) == 1;
    }
}
