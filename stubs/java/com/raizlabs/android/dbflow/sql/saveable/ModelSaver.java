// Small replacement of DBFlow 4, written for this project.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Writes single models through their adapter's SQL: save updates an existing row (found by its
 * primary key) or inserts a new one. Insert and update save the model's foreign-key models first.
 */
public class ModelSaver<T> {

    private ModelAdapter<T> modelAdapter;

    public void setModelAdapter(ModelAdapter<T> modelAdapter) {
        this.modelAdapter = modelAdapter;
    }

    protected ModelAdapter<T> getModelAdapter() {
        return modelAdapter;
    }

    public boolean save(T model, DatabaseWrapper database) {
        return modelAdapter.exists(model, database) ? update(model, database) : insert(model, database) > -1;
    }

    /** The new row id, or -1 when the insert was ignored. */
    public long insert(T model, DatabaseWrapper database) {
        modelAdapter.saveForeignKeys(model, database);
        DatabaseStatement statement = database.compileStatement(modelAdapter.getCompiledStatementQuery());
        try {
            modelAdapter.bindToStatement(statement, model);
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    public boolean update(T model, DatabaseWrapper database) {
        modelAdapter.saveForeignKeys(model, database);
        DatabaseStatement statement = database.compileStatement(modelAdapter.getUpdateStatementQuery());
        try {
            modelAdapter.bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }

    public boolean delete(T model, DatabaseWrapper database) {
        DatabaseStatement statement = database.compileStatement(modelAdapter.getDeleteStatementQuery());
        try {
            modelAdapter.bindToDeleteStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }
}
