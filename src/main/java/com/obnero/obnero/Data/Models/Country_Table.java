/*
 * Maps Country objects to and from the `Country` SQLite table, keyed by id, with name and code as
 * text columns. The bind methods fill the placeholders of the SQL strings below in column order,
 * and loadFromCursor reads a row back. exists and getPrimaryConditionClause match on id alone. A
 * null name or code is stored as an empty string, and a NULL column reads back as an empty string,
 * so neither field comes back null after a round trip.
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

public final class Country_Table extends ModelAdapter<Country> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(Country.class, "id");

  public static final Property<String> name = new Property<String>(Country.class, "name");

  public static final Property<String> code = new Property<String>(Country.class, "code");

  /**
   * Order matches the column lists in the SQL below and the bind positions 1 to 3.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,name,code};

  public Country_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Country> getModelClass() {
    return Country.class;
  }

  @Override
  public final Country newInstance() {
    return new Country();
  }

  /**
   * On update, a key conflict replaces the other row; on insert, a duplicate id is skipped and the
   * stored Country stays unchanged, matching the two SQL strings below.
   */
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
    // Backquotes the name if needed, so "code" and "`code`" both match; any other name raises
    // IllegalArgumentException.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return id;
      }
      case "`name`": {
        // Qualified because the parameter name hides the static field.
        return Country_Table.name;
      }
      case "`code`": {
        return code;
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
      com.obnero.obnero.Data.Models.Country model) {
    values.put("`id`", model.id);
    values.put("`name`", model.name != null ? model.name : "");
    values.put("`code`", model.code != null ? model.code : "");
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      com.obnero.obnero.Data.Models.Country model, int start) {
    // With start 0 the values take positions 1 to 3; start moves them past earlier placeholders,
    // so start 3 gives positions 4 to 6.
    statement.bindLong(1 + start, model.id);
    if (model.name != null) {
      statement.bindString(2 + start, model.name);
    } else {
      statement.bindString(2 + start, "");
    }
    if (model.code != null) {
      statement.bindString(3 + start, model.code);
    } else {
      statement.bindString(3 + start, "");
    }
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      com.obnero.obnero.Data.Models.Country model) {
    // Position 4 is the WHERE id and takes the same model id as position 1, so for id 12 the row
    // keyed 12 is rewritten in place.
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
  public final void bindToDeleteStatement(DatabaseStatement statement,
      com.obnero.obnero.Data.Models.Country model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor,
      com.obnero.obnero.Data.Models.Country model) {
    // A missing or NULL id reads as 0.
    model.id = cursor.getIntOrDefault("id");
    model.name = cursor.getStringOrDefault("name","");
    model.code = cursor.getStringOrDefault("code","");
  }

  @Override
  public final boolean exists(com.obnero.obnero.Data.Models.Country model,
      DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(com.obnero.obnero.Data.Models.Country.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(
      com.obnero.obnero.Data.Models.Country model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR IGNORE INTO `Country`(`id`,`name`,`code`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Country`(`id` INTEGER, `name` TEXT, `code` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Country` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Country`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // SET includes id, but it is bound to the same value as the WHERE id, so only name and code
    // can change.
    return "UPDATE OR REPLACE `Country` SET `id`=?,`name`=?,`code`=? WHERE `id`=?";
  }
}
