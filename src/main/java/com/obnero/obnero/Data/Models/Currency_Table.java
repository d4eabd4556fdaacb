/*
 * Maps Currency objects to the SQLite table `Currency` through DBFlow's ModelAdapter, with four
 * columns (id, name, sign, code) and id as the primary key. Each write path binds model fields to
 * the ? placeholders of the matching SQL string further down, in the same column order, and writes
 * "" in place of null strings. loadFromCursor reverses that mapping. Inserting an id that already
 * exists is ignored, while an update replaces on conflict.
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

public final class Currency_Table extends ModelAdapter<Currency> {

  /**
   * Typed column handles for building queries against this table; ALL_COLUMN_PROPERTIES lists them
   * in the table's column order.
   */
  public static final Property<Integer> id = new Property<Integer>(Currency.class, "id");

  public static final Property<String> name = new Property<String>(Currency.class, "name");

  public static final Property<String> sign = new Property<String>(Currency.class, "sign");

  public static final Property<String> code = new Property<String>(Currency.class, "code");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,name,sign,code};

  public Currency_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Currency> getModelClass() {
    return Currency.class;
  }

  @Override
  public final Currency newInstance() {
    return new Currency();
  }

  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    // REPLACE matches the "UPDATE OR REPLACE" in getUpdateStatementQuery: if an update hits a
    // uniqueness conflict on id, SQLite deletes the conflicting row instead of failing.
    return ConflictAction.REPLACE;
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // IGNORE matches the "INSERT OR IGNORE" in getCompiledStatementQuery, so inserting an id that
    // is already stored keeps the old row and raises no error.
    return ConflictAction.IGNORE;
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so "name" and "`name`" reach the same case.
    // Any other name, such as a column of another table, throws.
    String quoted = QueryBuilder.quoteIfNeeded(columnName);
    switch(quoted) {
      case "`id`":
        return Currency_Table.id;
      case "`name`":
        return Currency_Table.name;
      case "`sign`":
        return Currency_Table.sign;
      case "`code`":
        return Currency_Table.code;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values,  Currency model) {
    // Null strings are stored as "", so these text columns never receive NULL from this path.
    values.put("`id`", model.id);
    values.put("`name`", model.name != null ? model.name : "");
    values.put("`sign`", model.sign != null ? model.sign : "");
    values.put("`code`", model.code != null ? model.code : "");
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,  Currency model, int start) {
    // Positions are shifted by start so the values can fill a statement whose placeholders begin
    // later. With start 0, id, name, sign and code land on placeholders 1 to 4 of
    // getCompiledStatementQuery.
    statement.bindLong(start + 1, model.id);
    if (model.name != null) {
      statement.bindString(start + 2, model.name);
    } else {
      statement.bindString(start + 2, "");
    }
    if (model.sign != null) {
      statement.bindString(start + 3, model.sign);
    } else {
      statement.bindString(start + 3, "");
    }
    if (model.code != null) {
      statement.bindString(start + 4, model.code);
    } else {
      statement.bindString(start + 4, "");
    }
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,  Currency model) {
    // The update has five placeholders: 1 to 4 are the SET values in column order, and 5 is the
    // WHERE key. For a model with id 7, both 1 and 5 get 7, so row 7 is rewritten in place.
    statement.bindLong(1, model.id);
    if (model.name != null) {
      statement.bindString(2, model.name);
    } else {
      statement.bindString(2, "");
    }
    if (model.sign != null) {
      statement.bindString(3, model.sign);
    } else {
      statement.bindString(3, "");
    }
    if (model.code != null) {
      statement.bindString(4, model.code);
    } else {
      statement.bindString(4, "");
    }
    statement.bindLong(5, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,  Currency model) {
    // Only the key is bound, because getDeleteStatementQuery has a single placeholder.
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor,  Currency model) {
    // A missing or NULL column falls back to a default, and strings fall back to "", which mirrors
    // what the binders write. Loaded string fields therefore come back as "" rather than null.
    model.id = cursor.getIntOrDefault("id");
    model.name = cursor.getStringOrDefault("name", "");
    model.sign = cursor.getStringOrDefault("sign", "");
    model.code = cursor.getStringOrDefault("code", "");
  }

  @Override
  public final boolean exists( Currency model, DatabaseWrapper wrapper) {
    // Counts the rows whose id equals the model's id, using getPrimaryConditionClause, and returns
    // true when at least one is found.
    return SQLite.selectCountOf()
    .from(Currency.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause( Currency model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The id alone identifies a row, so existence checks ignore name, sign and code.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR IGNORE INTO `Currency`(`id`,`name`,`sign`,`code`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes the call harmless when the table is already there, though it also leaves
    // that table's columns unchanged.
    return "CREATE TABLE IF NOT EXISTS `Currency`(`id` INTEGER, `name` TEXT, `sign` TEXT, `code` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Currency` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Currency`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Column order here must match the bind order in bindToUpdateStatement; reordering one without
    // the other writes values into the wrong columns.
    return "UPDATE OR REPLACE `Currency` SET `id`=?,`name`=?,`sign`=?,`code`=? WHERE `id`=?";
  }
}
