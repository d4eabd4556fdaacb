/*
 * Maps TopList objects to the `TopList` table and carries each write through to the Whisky objects
 * the list holds. Columns bind in the fixed order id, style, name, description, and a null string
 * is stored as "" and read back as "". Every save, insert, update and delete override first runs
 * the base operation on the TopList row. Then, when getWhiskies() is non-null, it applies the same
 * operation to each of those whiskies through the Whisky adapter, passing on the caller's
 * DatabaseWrapper when one is given. Only the TopList row's own result is returned.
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

public final class TopList_Table extends ModelAdapter<TopList> {

  public static final Property<Integer> id = new Property<>(TopList.class, "id");

  public static final Property<String> style = new Property<>(TopList.class, "style");

  public static final Property<String> name = new Property<>(TopList.class, "name");

  public static final Property<String> description = new Property<>(TopList.class, "description");

  /**
   * The order id, style, name, description matches the column list in the SQL strings below.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, style, name, description};

  public TopList_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TopList> getModelClass() {
    return TopList.class;
  }

  @Override
  public final TopList newInstance() {
    return new TopList();
  }

  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    return ConflictAction.REPLACE;
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // An insert with an id that is already stored is silently skipped, because
    // getCompiledStatementQuery uses INSERT OR IGNORE.
    return ConflictAction.IGNORE;
  }

  @Override
  public final Property getProperty(String name) {
    // The name is quoted before matching; an unknown column throws IllegalArgumentException.
    String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`":
        return id;

      case "`style`":
        return style;

      case "`name`":
        // this.name is needed because the parameter `name` hides the static column field of the
        // same name.
        return this.name;

      case "`description`":
        return description;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TopList model) {
    values.put("`id`", model.id);

    // Each null string becomes "", so none of the text columns is written as NULL by this adapter.
    values.put("`style`", model.style != null ? model.style : "");

    values.put("`name`", model.name != null ? model.name : "");

    values.put("`description`", model.description != null ? model.description : "");
  }

  /**
   * With start 0, id binds to parameter 1 and description to parameter 4. A non-zero start shifts
   * all four.
   */
  public final void bindToInsertStatement(DatabaseStatement statement, TopList model, int start) {
    statement.bindLong(1 + start, model.id);

    if (model.style != null) {
      statement.bindString(2 + start, model.style);
    } else {
      statement.bindString(2 + start, "");
    }

    if (model.name != null) {
      statement.bindString(3 + start, model.name);
    } else {
      statement.bindString(3 + start, "");
    }

    if (model.description != null) {
      statement.bindString(4 + start, model.description);
    } else {
      statement.bindString(4 + start, "");
    }
  }

  /**
   * Parameters 1–4 fill SET and parameter 5 fills WHERE `id`=?, both from model.id.
   */
  public final void bindToUpdateStatement(DatabaseStatement statement, TopList model) {
    statement.bindLong(1, model.id);

    if (model.style != null) {
      statement.bindString(2, model.style);
    } else {
      statement.bindString(2, "");
    }

    if (model.name != null) {
      statement.bindString(3, model.name);
    } else {
      statement.bindString(3, "");
    }

    if (model.description != null) {
      statement.bindString(4, model.description);
    } else {
      statement.bindString(4, "");
    }

    statement.bindLong(5, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TopList model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TopList model) {
    // A missing or NULL text column loads as "", and a missing id loads as 0.
    model.id = cursor.getIntOrDefault("id");
    model.style = cursor.getStringOrDefault("style", "");
    model.name = cursor.getStringOrDefault("name", "");
    model.description = cursor.getStringOrDefault("description", "");
  }

  @Override
  public final boolean exists(TopList model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(TopList.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TopList model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The primary key is id alone, so exists checks only that column.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `TopList`(`id` INTEGER, `style` TEXT, `name` TEXT, `description` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR IGNORE INTO `TopList`(`id`,`style`,`name`,`description`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE OR REPLACE `TopList` SET `id`=?,`style`=?,`name`=?,`description`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TopList` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`TopList`";
  }
  

  @Override
  public final boolean delete(TopList model) {
    // The TopList row is deleted first. The boolean returned reflects only that deletion and not
    // the whisky deletions.
    boolean modelSuccess = super.delete(model);
    if (model.getWhiskies() != null) {
      // The whiskies are deleted as rows of the Whisky table, not merely unlinked from this list.
      FlowManager.getModelAdapter(Whisky.class).deleteAll(model.getWhiskies());
    }
    // Clearing the field runs whatever modelSuccess is, so the model no longer holds its whisky
    // list after delete.
    model.whiskies = null;
    return modelSuccess;
  }

  @Override
  public final boolean delete(TopList model, DatabaseWrapper wrapper) {
    // The wrapper goes to both the base delete and deleteAll, so the list row and its whiskies are
    // removed on the same database connection.
    boolean modelSuccess = super.delete(model, wrapper);
    if (model.getWhiskies() != null) {
      FlowManager.getModelAdapter(Whisky.class).deleteAll(model.getWhiskies(), wrapper);
    }
    model.whiskies = null;
    return modelSuccess;
  }

  @Override
  public final boolean save(TopList model) {
    // saveAll lets each whisky be inserted or updated on its own, according to whether it already
    // exists.
    boolean modelSuccess = super.save(model);
    if (model.getWhiskies() != null) {
      FlowManager.getModelAdapter(Whisky.class).saveAll(model.getWhiskies());
    }
    return modelSuccess;
  }

  @Override
  public final long insert(TopList model) {
    // The local `id` hides the static column field. It holds the TopList insert result, which is
    // returned unchanged by the whisky inserts.
    long id = super.insert(model);
    if (model.getWhiskies() != null) {
      FlowManager.getModelAdapter(Whisky.class).insertAll(model.getWhiskies());
    }
    return id;
  }

  @Override
  public final boolean update(TopList model) {
    // update does not insert whiskies that are missing from the table; it only issues updates for
    // them.
    boolean modelSuccess = super.update(model);
    if (model.getWhiskies() != null) {
      FlowManager.getModelAdapter(Whisky.class).updateAll(model.getWhiskies());
    }
    return modelSuccess;
  }

  @Override
  public final boolean save(TopList model, DatabaseWrapper wrapper) {
    // Same cascade as save(model), run on the caller's wrapper.
    boolean modelSuccess = super.save(model, wrapper);
    if (model.getWhiskies() != null) {
      FlowManager.getModelAdapter(Whisky.class).saveAll(model.getWhiskies(), wrapper);
    }
    return modelSuccess;
  }

  @Override
  public final long insert(TopList model, DatabaseWrapper wrapper) {
    // Same cascade as insert(model), with both inserts run on the caller's wrapper.
    long id = super.insert(model, wrapper);
    if (model.getWhiskies() != null) {
      FlowManager.getModelAdapter(Whisky.class).insertAll(model.getWhiskies(), wrapper);
    }
    return id;
  }

  @Override
  public final boolean update(TopList model, DatabaseWrapper wrapper) {
    // Same cascade as update(model), run on the caller's wrapper.
    boolean modelSuccess = super.update(model, wrapper);
    if (model.getWhiskies() != null) {
      FlowManager.getModelAdapter(Whisky.class).updateAll(model.getWhiskies(), wrapper);
    }
    return modelSuccess;
  }
}
