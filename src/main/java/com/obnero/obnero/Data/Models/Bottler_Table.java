/*
 * Maps Bottler objects to and from the Bottler SQLite table for DBFlow, with an integer id as
 * primary key and a text name column. The bind methods copy model fields into positional
 * placeholders in the column order of the SQL strings at the end of the class, and loadFromCursor
 * reads rows back by column name. Inserts use INSERT OR IGNORE, so an existing id keeps its stored
 * row, while updates use UPDATE OR REPLACE; exists and delete match on id alone. A null name is
 * written as an empty string.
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

/**
 * This is used internally by generated code to bind arguments. Do not modify this file.
 */
public final class Bottler_Table extends ModelAdapter<Bottler> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<>(Bottler.class, "id");

  public static final Property<String> name = new Property<>(Bottler.class, "name");

  /**
   * Both properties in table column order; getAllColumnProperties returns this same shared array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,name};

  public Bottler_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Bottler> getModelClass() {
    return Bottler.class;
  }

  @Override
  public final Bottler newInstance() {
    return new Bottler();
  }

  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    // Goes with UPDATE OR REPLACE: a key collision during an update replaces the other row instead
    // of failing.
    return ConflictAction.REPLACE;
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // Goes with INSERT OR IGNORE: inserting a Bottler whose id is already stored leaves the
    // existing row untouched and raises no error.
    return ConflictAction.IGNORE;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets callers pass name or `name`; both reach the backticked labels, and any
    // other column throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`name`": {
        return name;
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
  public final void bindToInsertValues(ContentValues values, Bottler model) {
    values.put("`id`", model.id);
    if (model.name != null) {
      values.put("`name`", model.name);
    } else {
      // Keeps NULL out of the name column on this path, matching the empty default used in
      // loadFromCursor.
      values.put("`name`", "");
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Bottler model, int start) {
    // start shifts both indexes so the row can follow earlier bindings in a shared statement; with
    // start 0, id goes to placeholder 1 and name to 2.
    statement.bindLong(1 + start, model.id);
    if (model.name != null) {
      statement.bindString(2 + start, model.name);
    } else {
      statement.bindString(2 + start, "");
    }
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Bottler model) {
    // Indexes 1 and 2 fill the SET list and index 3 binds the WHERE id, so the row is found by the
    // id the model already holds.
    statement.bindLong(1, model.id);
    if (model.name != null) {
      statement.bindString(2, model.name);
    } else {
      statement.bindString(2, "");
    }
    statement.bindLong(3, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Bottler model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Bottler model) {
    // Columns are looked up by name, so the cursor's column order does not matter; a missing name
    // becomes an empty string.
    model.id = cursor.getIntOrDefault("id");
    model.name = cursor.getStringOrDefault("name", "");
  }

  @Override
  public final boolean exists(Bottler model, DatabaseWrapper wrapper) {
    // Counts rows matching the id clause, reporting whether a row with this model's id is present.
    return SQLite.selectCountOf()
    .from(Bottler.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Bottler model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Placeholder order here is the order bindToInsertStatement fills: id first, then name.
    return "INSERT OR IGNORE INTO `Bottler`(`id`,`name`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table as it is, so column changes reach installed databases
    // only through a migration.
    return "CREATE TABLE IF NOT EXISTS `Bottler`(`id` INTEGER, `name` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Bottler` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Bottler`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Three placeholders: id and name for SET, then id again for WHERE, as bound in
    // bindToUpdateStatement.
    return "UPDATE OR REPLACE `Bottler` SET `id`=?,`name`=? WHERE `id`=?";
  }
}
