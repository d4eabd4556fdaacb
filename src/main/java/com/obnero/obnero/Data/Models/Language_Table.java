/*
 * Maps Language objects to the SQLite table `Language` through DBFlow's ModelAdapter, with three
 * columns (id, name, code) keyed by id. The bind methods feed model fields into the ? placeholders
 * of the SQL strings below in column order, turning null strings into "". loadFromCursor reads
 * them back with "" as the fallback. Duplicate ids are skipped on insert and replaced on update.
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

public final class Language_Table extends ModelAdapter<Language> {

  /**
   * Typed column handles for queries on this table; ALL_COLUMN_PROPERTIES keeps them in column
   * order.
   */
  public static final Property<Integer> id = new Property<Integer>(Language.class, "id");

  public static final Property<String> name = new Property<String>(Language.class, "name");

  public static final Property<String> code = new Property<String>(Language.class, "code");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,name,code};

  public Language_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Language> getModelClass() {
    return Language.class;
  }

  @Override
  public final Language newInstance() {
    return new Language();
  }

  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    // Matches the "UPDATE OR REPLACE" statement: a uniqueness conflict on id removes the
    // conflicting row rather than aborting the update.
    return ConflictAction.REPLACE;
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // Matches the "INSERT OR IGNORE" statement, so inserting an existing id leaves the stored row
    // as it was.
    return ConflictAction.IGNORE;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Bare names are quoted with backticks before matching, so "code" and "`code`" are treated
    // alike. Unknown names throw IllegalArgumentException.
    String quoted = QueryBuilder.quoteIfNeeded(columnName);
    switch(quoted) {
      case "`id`":
        return Language_Table.id;
      case "`name`":
        return Language_Table.name;
      case "`code`":
        return Language_Table.code;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values,  Language model) {
    // Null strings are written as "", so name and code are never stored as NULL through this path.
    values.put("`id`", model.id);
    values.put("`name`", model.name != null ? model.name : "");
    values.put("`code`", model.code != null ? model.code : "");
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,  Language model, int start) {
    // Offsets by start so the three values can sit after earlier placeholders. With start 0 they
    // fill placeholders 1 to 3 of getCompiledStatementQuery.
    statement.bindLong(start + 1, model.id);
    if (model.name != null) {
      statement.bindString(start + 2, model.name);
    } else {
      statement.bindString(start + 2, "");
    }
    if (model.code != null) {
      statement.bindString(start + 3, model.code);
    } else {
      statement.bindString(start + 3, "");
    }
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,  Language model) {
    // Four placeholders: 1 to 3 are the SET values and 4 is the WHERE key. For id 2, positions 1
    // and 4 both receive 2, so row 2 is overwritten with the current name and code.
    statement.bindLong(1, model.id);
    if (model.name != null) {
      statement.bindString(2, model.name);
    } else {
      statement.bindString(2, "");
    }
    if (model.code != null) {
      statement.bindString(3, model.code);
    } else {
      statement.bindString(3, "");
    }
    statement.bindLong(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,  Language model) {
    // Binds the key to the only placeholder of getDeleteStatementQuery.
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor,  Language model) {
    // Absent or NULL values fall back to defaults, with "" for strings, so loaded name and code
    // are not null.
    model.id = cursor.getIntOrDefault("id");
    model.name = cursor.getStringOrDefault("name", "");
    model.code = cursor.getStringOrDefault("code", "");
  }

  @Override
  public final boolean exists( Language model, DatabaseWrapper wrapper) {
    // Runs a count filtered on the model's id and returns true when a matching row exists.
    return SQLite.selectCountOf()
    .from(Language.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause( Language model) {
    OperatorGroup clause = OperatorGroup.clause();
    // id is the only key column, so lookups, updates and deletes depend on it alone.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR IGNORE INTO `Language`(`id`,`name`,`code`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Creating the table is skipped when `Language` already exists, so its existing column layout
    // is not changed.
    return "CREATE TABLE IF NOT EXISTS `Language`(`id` INTEGER, `name` TEXT, `code` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Language` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Language`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Must keep the same column order as bindToUpdateStatement, or values end up in the wrong
    // columns.
    return "UPDATE OR REPLACE `Language` SET `id`=?,`name`=?,`code`=? WHERE `id`=?";
  }
}
