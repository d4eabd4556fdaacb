/*
 * Maps CollectionList objects to and from the `CollectionList` SQLite table for DBFlow's
 * ModelAdapter, with each row keyed by the pair id and collection_id. The static Property fields
 * name the columns for building queries. The bind methods copy model fields into ContentValues or
 * into the placeholders of the SQL strings below, and loadFromCursor reads a row back into a
 * model. A null name is written and read as an empty string and a null visibility as "private".
 */
package com.obnero.obnero.Data.Models;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class CollectionList_Table extends ModelAdapter<CollectionList> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(CollectionList.class, "id");

  public static final Property<String> name = new Property<String>(CollectionList.class, "name");

  public static final Property<String> visibility = new Property<String>(CollectionList.class, "visibility");

  /**
   * Primary Key
   */
  public static final Property<Integer> collection_id = new Property<Integer>(CollectionList.class, "collection_id");

  /**
   * Order matches the column lists in the insert and update SQL below and the bind positions 1 to
   * 4.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,name,visibility,collection_id};

  public CollectionList_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CollectionList> getModelClass() {
    return CollectionList.class;
  }

  @Override
  public final CollectionList newInstance() {
    return new CollectionList();
  }

  /**
   * Updates use UPDATE OR REPLACE, so an update that collides with another row's key removes that
   * row instead of failing.
   */
  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    return ConflictAction.REPLACE;
  }

  /**
   * Inserts use INSERT OR IGNORE, so inserting a key pair that already exists leaves the stored
   * row unchanged.
   */
  @Override
  public final ConflictAction getInsertOnConflictAction() {
    return ConflictAction.IGNORE;
  }

  @Override
  public final Property getProperty(String name) {
    // The name is backquoted when needed before matching, so "name" and "`name`" both select the
    // name property; any other name raises IllegalArgumentException.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return id;
      }
      case "`name`": {
        // Qualified with the class because the parameter name hides the static field.
        return CollectionList_Table.name;
      }
      case "`visibility`": {
        return visibility;
      }
      case "`collection_id`": {
        return collection_id;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      com.obnero.obnero.Data.Models.CollectionList model) {
    values.put("`id`", model.id);
    // Null strings are replaced rather than stored as NULL: name becomes an empty string and
    // visibility "private", the same defaults loadFromCursor falls back to.
    values.put("`name`", model.name != null ? model.name : "");
    values.put("`visibility`", model.visibility != null ? model.visibility : "private");
    values.put("`collection_id`", model.collection_id);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      com.obnero.obnero.Data.Models.CollectionList model, int start) {
    // start shifts every position so these four values can follow earlier placeholders; with start
    // 0 they fill positions 1 to 4, and with start 2 positions 3 to 6.
    statement.bindLong(1 + start, model.id);
    if (model.name != null) {
      statement.bindString(2 + start, model.name);
    } else {
      statement.bindString(2 + start, "");
    }
    if (model.visibility != null) {
      statement.bindString(3 + start, model.visibility);
    } else {
      statement.bindString(3 + start, "private");
    }
    statement.bindLong(4 + start, model.collection_id);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      com.obnero.obnero.Data.Models.CollectionList model) {
    // Positions 1 to 4 fill the SET list and 5 to 6 the WHERE clause, all from the same model, so
    // for id 3 and collection_id 7 the statement rewrites the row keyed (3, 7) and cannot move it
    // to a new key.
    statement.bindLong(1, model.id);
    if (model.name != null) {
      statement.bindString(2, model.name);
    } else {
      statement.bindString(2, "");
    }
    if (model.visibility != null) {
      statement.bindString(3, model.visibility);
    } else {
      statement.bindString(3, "private");
    }
    statement.bindLong(4, model.collection_id);
    statement.bindLong(5, model.id);
    statement.bindLong(6, model.collection_id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      com.obnero.obnero.Data.Models.CollectionList model) {
    // Binding order, id then collection_id, follows the WHERE clause of getDeleteStatementQuery.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.collection_id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor,
      com.obnero.obnero.Data.Models.CollectionList model) {
    // A missing or NULL integer column reads as 0, and the string columns fall back to the
    // defaults written on insert.
    model.id = cursor.getIntOrDefault("id");
    model.name = cursor.getStringOrDefault("name","");
    model.visibility = cursor.getStringOrDefault("visibility","private");
    model.collection_id = cursor.getIntOrDefault("collection_id");
  }

  @Override
  public final boolean exists(com.obnero.obnero.Data.Models.CollectionList model,
      DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(com.obnero.obnero.Data.Models.CollectionList.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(
      com.obnero.obnero.Data.Models.CollectionList model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    clause.and(collection_id.eq(model.collection_id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR IGNORE INTO `CollectionList`(`id`,`name`,`visibility`,`collection_id`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The primary key spans both id and collection_id, so the same id may appear once for each
    // collection_id.
    return "CREATE TABLE IF NOT EXISTS `CollectionList`(`id` INTEGER, `name` TEXT, `visibility` TEXT, `collection_id` INTEGER, PRIMARY KEY(`id`, `collection_id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CollectionList` WHERE `id`=? AND `collection_id`=?";
  }

  @Override
  public final String getTableName() {
    return "`CollectionList`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE OR REPLACE `CollectionList` SET `id`=?,`name`=?,`visibility`=?,`collection_id`=? WHERE `id`=? AND `collection_id`=?";
  }
}
