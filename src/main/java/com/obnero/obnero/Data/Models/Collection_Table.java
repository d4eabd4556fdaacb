/*
 * Maps Collection objects to and from the `Collection` SQLite table, keyed by id, and carries two
 * relations. The whisky field is stored as the whisky_id foreign key: saveForeignKeys writes the
 * referenced Whisky first, the bind methods use its id or NULL, and loadFromCursor reloads it with
 * a separate query. The save, insert, update and delete overrides first act on the Collection row
 * through the base adapter, then apply the same operation to the CollectionList rows returned by
 * getLists. Null strings are written as empty strings; inserts ignore an existing id and updates
 * replace on conflict.
 */
package com.obnero.obnero.Data.Models;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.List;

public final class Collection_Table extends ModelAdapter<Collection> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(Collection.class, "id");

  public static final Property<String> status = new Property<String>(Collection.class, "status");

  public static final Property<Integer> currency_id = new Property<Integer>(Collection.class, "currency_id");

  public static final Property<Integer> whisky_id = new Property<Integer>(Collection.class, "whisky_id");

  public static final Property<String> paid = new Property<String>(Collection.class, "paid");

  /**
   * Order matches the column lists in the SQL strings below and the bind positions 1 to 5.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,status,currency_id,whisky_id,paid};

  public Collection_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Collection> getModelClass() {
    return Collection.class;
  }

  @Override
  public final Collection newInstance() {
    return new Collection();
  }

  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    return ConflictAction.REPLACE;
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    return ConflictAction.IGNORE;
  }

  @Override
  public final Property getProperty(String name) {
    // Backquotes the name when needed, so "paid" and "`paid`" match alike; unknown names raise
    // IllegalArgumentException.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return id;
      }
      case "`status`": {
        return status;
      }
      case "`currency_id`": {
        return currency_id;
      }
      case "`whisky_id`": {
        return whisky_id;
      }
      case "`paid`": {
        return paid;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void saveForeignKeys(com.obnero.obnero.Data.Models.Collection model,
      DatabaseWrapper wrapper) {
    // Skipped when whisky is null; the Collection row then gets a NULL whisky_id instead of a
    // reference.
    if(model.whisky != null) {
      model.whisky.save(wrapper);
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      com.obnero.obnero.Data.Models.Collection model) {
    values.put("`id`", model.id);
    values.put("`status`", model.status != null ? model.status : "");
    values.put("`currency_id`", model.currency_id);
    // whisky_id comes from model.whisky.id, so the column is NULL whenever whisky is unset.
    if (model.whisky != null) {
      values.put("`whisky_id`", model.whisky.id);
    } else {values.putNull("`whisky_id`");}
    values.put("`paid`", model.paid != null ? model.paid : "");
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      com.obnero.obnero.Data.Models.Collection model, int start) {
    // With start 0 the five values fill positions 1 to 5 in the column order of
    // getCompiledStatementQuery; a larger start shifts them all by that amount.
    statement.bindLong(1 + start, model.id);
    if (model.status != null) {
      statement.bindString(2 + start, model.status);
    } else {
      statement.bindString(2 + start, "");
    }
    statement.bindLong(3 + start, model.currency_id);
    if (model.whisky != null) {
      statement.bindLong(4 + start, model.whisky.id);
    } else {
      statement.bindNull(4 + start);
    }
    if (model.paid != null) {
      statement.bindString(5 + start, model.paid);
    } else {
      statement.bindString(5 + start, "");
    }
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      com.obnero.obnero.Data.Models.Collection model) {
    // Positions 1 to 5 are the SET values and position 6 is the WHERE id, both taken from this
    // model, so the update targets the row with the model's current id.
    statement.bindLong(1, model.id);
    if (model.status != null) {
      statement.bindString(2, model.status);
    } else {
      statement.bindString(2, "");
    }
    statement.bindLong(3, model.currency_id);
    if (model.whisky != null) {
      statement.bindLong(4, model.whisky.id);
    } else {
      statement.bindNull(4);
    }
    if (model.paid != null) {
      statement.bindString(5, model.paid);
    } else {
      statement.bindString(5, "");
    }
    statement.bindLong(6, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      com.obnero.obnero.Data.Models.Collection model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getCreationQuery() {
    // The foreign key names the Whisky table as FlowManager reports it and declares NO ACTION for
    // update and delete of the referenced row, so no cascade ever rewrites whisky_id.
    return "CREATE TABLE IF NOT EXISTS `Collection`(`id` INTEGER, `status` TEXT, `currency_id` INTEGER, `whisky_id` INTEGER, `paid` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`whisky_id`) REFERENCES " + FlowManager.getTableName(Whisky.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor,
      com.obnero.obnero.Data.Models.Collection model) {
    model.id = cursor.getIntOrDefault("id");
    model.status = cursor.getStringOrDefault("status","");
    model.currency_id = cursor.getIntOrDefault("currency_id");
    // getColumnIndex returns -1 when the cursor lacks the column; that case and a NULL value both
    // leave whisky null.
    int index_whisky_id = cursor.getColumnIndex("whisky_id");
    if(index_whisky_id != -1 && !cursor.isNull(index_whisky_id)) {
      // Each loaded Collection with a whisky_id runs one more query against the Whisky table;
      // querySingle gives null when no Whisky row has that id.
      model.whisky = SQLite.select().from(Whisky.class).where().and(Whisky_Table.id.eq(cursor.getInt(index_whisky_id))).querySingle();
    }
    else {
      model.whisky = null;
    }
    model.paid = cursor.getStringOrDefault("paid","");
    // Invoked as the last step of loading, after id and the other columns are set.
    model.getLists();
  }

  @Override
  public final boolean exists(com.obnero.obnero.Data.Models.Collection model,
      DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(com.obnero.obnero.Data.Models.Collection.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(
      com.obnero.obnero.Data.Models.Collection model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR IGNORE INTO `Collection`(`id`,`status`,`currency_id`,`whisky_id`,`paid`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final boolean delete(com.obnero.obnero.Data.Models.Collection model) {
    // The Collection row is deleted before its CollectionList rows, and the returned flag reflects
    // only that first delete.
    boolean deleted = super.delete(model);
    List<com.obnero.obnero.Data.Models.CollectionList> list = model.getLists();
    if(list != null) {
      FlowManager.getModelAdapter(com.obnero.obnero.Data.Models.CollectionList.class).deleteAll(list);
    }
    // Clears the lists field once the child rows are gone.
    model.lists = null;
    return deleted;
  }

  @Override
  public final boolean delete(com.obnero.obnero.Data.Models.Collection model,
      DatabaseWrapper wrapper) {
    // Same order as the delete above, but both deletes run against the given wrapper.
    boolean deleted = super.delete(model, wrapper);
    List<com.obnero.obnero.Data.Models.CollectionList> list = model.getLists();
    if(list != null) {
      FlowManager.getModelAdapter(com.obnero.obnero.Data.Models.CollectionList.class).deleteAll(list, wrapper);
    }
    model.lists = null;
    return deleted;
  }

  @Override
  public final boolean save(com.obnero.obnero.Data.Models.Collection model) {
    // The Collection row is saved first, then each CollectionList from getLists through that
    // class's own adapter; a null list skips the child step, and the result is only the parent's.
    boolean saved = super.save(model);
    List<com.obnero.obnero.Data.Models.CollectionList> list = model.getLists();
    if(list != null) {
      FlowManager.getModelAdapter(com.obnero.obnero.Data.Models.CollectionList.class).saveAll(list);
    }
    return saved;
  }

  @Override
  public final long insert(com.obnero.obnero.Data.Models.Collection model) {
    long id = super.insert(model);
    List<com.obnero.obnero.Data.Models.CollectionList> list = model.getLists();
    if(list != null) {
      FlowManager.getModelAdapter(com.obnero.obnero.Data.Models.CollectionList.class).insertAll(list);
    }
    return id;
  }

  @Override
  public final boolean update(com.obnero.obnero.Data.Models.Collection model) {
    // Child updates run after the parent update even when it reports failure, since successful is
    // not checked.
    boolean successful = super.update(model);
    List<com.obnero.obnero.Data.Models.CollectionList> list = model.getLists();
    if(list != null) {
      FlowManager.getModelAdapter(com.obnero.obnero.Data.Models.CollectionList.class).updateAll(list);
    }
    return successful;
  }

  @Override
  public final boolean save(com.obnero.obnero.Data.Models.Collection model,
      DatabaseWrapper wrapper) {
    // The wrapper variants below mirror the ones above but also pass the wrapper on to the child
    // adapter.
    boolean saved = super.save(model,wrapper);
    List<com.obnero.obnero.Data.Models.CollectionList> list = model.getLists();
    if(list != null) {
      FlowManager.getModelAdapter(com.obnero.obnero.Data.Models.CollectionList.class).saveAll(list, wrapper);
    }
    return saved;
  }

  @Override
  public final long insert(com.obnero.obnero.Data.Models.Collection model,
      DatabaseWrapper wrapper) {
    long id = super.insert(model,wrapper);
    List<com.obnero.obnero.Data.Models.CollectionList> list = model.getLists();
    if(list != null) {
      FlowManager.getModelAdapter(com.obnero.obnero.Data.Models.CollectionList.class).insertAll(list, wrapper);
    }
    return id;
  }

  @Override
  public final boolean update(com.obnero.obnero.Data.Models.Collection model,
      DatabaseWrapper wrapper) {
    boolean successful = super.update(model,wrapper);
    List<com.obnero.obnero.Data.Models.CollectionList> list = model.getLists();
    if(list != null) {
      FlowManager.getModelAdapter(com.obnero.obnero.Data.Models.CollectionList.class).updateAll(list, wrapper);
    }
    return successful;
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Collection` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Collection`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The WHERE id is bound from the same model as the SET id, so this statement does not change a
    // row's key.
    return "UPDATE OR REPLACE `Collection` SET `id`=?,`status`=?,`currency_id`=?,`whisky_id`=?,`paid`=? WHERE `id`=?";
  }
}
