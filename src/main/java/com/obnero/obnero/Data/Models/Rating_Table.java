/*
 * Maps Rating objects to and from the SQLite table `Rating` through the DBFlow ModelAdapter
 * contract. The static Property objects name each column for typed queries. The bind methods copy
 * model fields into the insert, update and delete statements, in the same column order as the SQL
 * strings returned at the bottom. loadFromCursor copies a result row back into a model. Rows are
 * keyed by `id` alone: an insert that clashes with an existing id is ignored, and an update that
 * clashes replaces the other row. A null mode is written as an empty string and read back as one.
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

public final class Rating_Table extends ModelAdapter<Rating> {

  public static final Property<Integer> id = new Property<>(Rating.class, "id");

  public static final Property<Integer> whisky_id = new Property<>(Rating.class, "whisky_id");

  public static final Property<Integer> user_id = new Property<>(Rating.class, "user_id");

  public static final Property<Integer> rating = new Property<>(Rating.class, "rating");

  public static final Property<Integer> whisky_note_id = new Property<>(Rating.class, "whisky_note_id");

  public static final Property<String> mode = new Property<>(Rating.class, "mode");

  /**
   * The column order here matches the column lists in getCreationQuery and
   * getCompiledStatementQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, whisky_id, user_id, rating, whisky_note_id, mode};

  public Rating_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Rating> getModelClass() {
    return Rating.class;
  }

  @Override
  public final Rating newInstance() {
    return new Rating();
  }

  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    // REPLACE pairs with "UPDATE OR REPLACE" below: if an update would collide with another row's
    // key, SQLite deletes that row instead of failing.
    return ConflictAction.REPLACE;
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // IGNORE pairs with "INSERT OR IGNORE": inserting a Rating whose id is already stored leaves
    // the existing row untouched and raises no error.
    return ConflictAction.IGNORE;
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting normalizes the name, so both "rating" and "`rating`" hit the same case. Any name
    // outside these six columns throws, including a column of another table.
    String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`":
        return id;

      case "`whisky_id`":
        return whisky_id;

      case "`user_id`":
        return user_id;

      case "`rating`":
        return rating;

      case "`whisky_note_id`":
        return whisky_note_id;

      case "`mode`":
        return mode;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Rating model) {
    values.put("`id`", model.id);

    values.put("`whisky_id`", model.whisky_id);

    values.put("`user_id`", model.user_id);

    values.put("`rating`", model.rating);

    values.put("`whisky_note_id`", model.whisky_note_id);

    // Writing "" instead of null keeps the mode column non-null.
    values.put("`mode`", model.mode != null ? model.mode : "");
  }

  /**
   * start shifts the 1-based parameter indexes so these values can follow others already bound.
   * With start 0, id goes to parameter 1 and mode to parameter 6.
   */
  public final void bindToInsertStatement(DatabaseStatement statement, Rating model, int start) {
    statement.bindLong(1 + start, model.id);

    statement.bindLong(2 + start, model.whisky_id);

    statement.bindLong(3 + start, model.user_id);

    statement.bindLong(4 + start, model.rating);

    statement.bindLong(5 + start, model.whisky_note_id);

    if (model.mode != null) {
      statement.bindString(6 + start, model.mode);
    } else {
      statement.bindString(6 + start, "");
    }
  }

  /**
   * Parameters 1–6 fill the SET list of getUpdateStatementQuery and parameter 7 fills its WHERE.
   * Both come from model.id, so the row updated is the one already holding the model's id.
   */
  public final void bindToUpdateStatement(DatabaseStatement statement, Rating model) {
    statement.bindLong(1, model.id);

    statement.bindLong(2, model.whisky_id);

    statement.bindLong(3, model.user_id);

    statement.bindLong(4, model.rating);

    statement.bindLong(5, model.whisky_note_id);

    if (model.mode != null) {
      statement.bindString(6, model.mode);
    } else {
      statement.bindString(6, "");
    }

    statement.bindLong(7, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Rating model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Rating model) {
    // getIntOrDefault gives 0 when the column is absent or NULL, so such rows load with zeroed
    // ids.
    model.id = cursor.getIntOrDefault("id");
    model.whisky_id = cursor.getIntOrDefault("whisky_id");
    model.user_id = cursor.getIntOrDefault("user_id");
    model.rating = cursor.getIntOrDefault("rating");
    model.whisky_note_id = cursor.getIntOrDefault("whisky_note_id");
    model.mode = cursor.getStringOrDefault("mode", "");
  }

  @Override
  public final boolean exists(Rating model, DatabaseWrapper wrapper) {
    // Counts rows matching the model's id and is true when any exist. The library's save path uses
    // this to choose update over insert.
    return SQLite.selectCountOf()
    .from(Rating.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Rating model) {
    // The key clause tests id alone; exists and other keyed lookups match on it.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Rating`(`id` INTEGER, `whisky_id` INTEGER, `user_id` INTEGER, `rating` INTEGER, `whisky_note_id` INTEGER, `mode` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR IGNORE INTO `Rating`(`id`,`whisky_id`,`user_id`,`rating`,`whisky_note_id`,`mode`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE OR REPLACE `Rating` SET `id`=?,`whisky_id`=?,`user_id`=?,`rating`=?,`whisky_note_id`=?,`mode`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Rating` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Rating`";
  }
}
