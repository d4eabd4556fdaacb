/*
 * Maps Photo objects to the SQLite table `Photo` through DBFlow's ModelAdapter, with four columns
 * (id, small, normal, big) and id as the primary key. Insert, update and delete bind model fields
 * to the ? placeholders of the SQL strings below in the same column order, storing "" for null
 * strings. loadFromCursor fills a Photo back from a cursor with "" as the default. An insert with
 * an existing id is ignored, and an update replaces on conflict.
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

public final class Photo_Table extends ModelAdapter<Photo> {

  /**
   * Typed column handles used to build queries; ALL_COLUMN_PROPERTIES holds them in column order.
   */
  public static final Property<Integer> id = new Property<Integer>(Photo.class, "id");

  public static final Property<String> small = new Property<String>(Photo.class, "small");

  public static final Property<String> normal = new Property<String>(Photo.class, "normal");

  public static final Property<String> big = new Property<String>(Photo.class, "big");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,small,normal,big};

  public Photo_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Photo> getModelClass() {
    return Photo.class;
  }

  @Override
  public final Photo newInstance() {
    return new Photo();
  }

  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    // Pairs with "UPDATE OR REPLACE": when the new id collides with another row, SQLite deletes
    // that row instead of failing the update.
    return ConflictAction.REPLACE;
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // Pairs with "INSERT OR IGNORE", so saving a Photo whose id is already stored leaves the
    // existing row untouched.
    return ConflictAction.IGNORE;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Names are backtick-quoted before matching, so "big" and "`big`" give the same property. A
    // column that is not in this table throws.
    String quoted = QueryBuilder.quoteIfNeeded(columnName);
    switch(quoted) {
      case "`id`":
        return Photo_Table.id;
      case "`small`":
        return Photo_Table.small;
      case "`normal`":
        return Photo_Table.normal;
      case "`big`":
        return Photo_Table.big;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values,  Photo model) {
    // Each null string is replaced by "", so the text columns never get NULL through this path.
    values.put("`id`", model.id);
    values.put("`small`", model.small != null ? model.small : "");
    values.put("`normal`", model.normal != null ? model.normal : "");
    values.put("`big`", model.big != null ? model.big : "");
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,  Photo model, int start) {
    // Values are placed from start + 1 onward so they can follow other placeholders. With start 0,
    // id, small, normal and big fill placeholders 1 to 4 of getCompiledStatementQuery.
    statement.bindLong(start + 1, model.id);
    if (model.small != null) {
      statement.bindString(start + 2, model.small);
    } else {
      statement.bindString(start + 2, "");
    }
    if (model.normal != null) {
      statement.bindString(start + 3, model.normal);
    } else {
      statement.bindString(start + 3, "");
    }
    if (model.big != null) {
      statement.bindString(start + 4, model.big);
    } else {
      statement.bindString(start + 4, "");
    }
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,  Photo model) {
    // Five placeholders: the SET values take 1 to 4 in column order and the WHERE key takes 5. For
    // a photo with id 12, both 1 and 5 receive 12, so that row is rewritten with the current
    // strings.
    statement.bindLong(1, model.id);
    if (model.small != null) {
      statement.bindString(2, model.small);
    } else {
      statement.bindString(2, "");
    }
    if (model.normal != null) {
      statement.bindString(3, model.normal);
    } else {
      statement.bindString(3, "");
    }
    if (model.big != null) {
      statement.bindString(4, model.big);
    } else {
      statement.bindString(4, "");
    }
    statement.bindLong(5, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,  Photo model) {
    // The single placeholder of getDeleteStatementQuery gets the id.
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor,  Photo model) {
    // A missing or NULL column yields a default, with "" for strings, matching what the binders
    // store, so loaded string fields are not null.
    model.id = cursor.getIntOrDefault("id");
    model.small = cursor.getStringOrDefault("small", "");
    model.normal = cursor.getStringOrDefault("normal", "");
    model.big = cursor.getStringOrDefault("big", "");
  }

  @Override
  public final boolean exists( Photo model, DatabaseWrapper wrapper) {
    // Counts rows matching the model's id and returns true when one exists.
    return SQLite.selectCountOf()
    .from(Photo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause( Photo model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The id alone identifies a row; the three string columns play no part in matching.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR IGNORE INTO `Photo`(`id`,`small`,`normal`,`big`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS keeps this from failing on an existing `Photo` table, but it also leaves that
    // table's columns as they are.
    return "CREATE TABLE IF NOT EXISTS `Photo`(`id` INTEGER, `small` TEXT, `normal` TEXT, `big` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Photo` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Photo`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The SET order here must stay in step with bindToUpdateStatement so each value reaches the
    // right column.
    return "UPDATE OR REPLACE `Photo` SET `id`=?,`small`=?,`normal`=?,`big`=? WHERE `id`=?";
  }
}
