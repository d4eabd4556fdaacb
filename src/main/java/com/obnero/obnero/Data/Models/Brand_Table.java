/*
 * Maps Brand objects to and from the Brand SQLite table for DBFlow: thirteen columns keyed by the
 * integer id, nine of them integers and four (brandname, rating, about, website) text. The bind
 * methods copy model fields into positional placeholders in exactly the column order of the SQL
 * strings returned at the end of the class, and loadFromCursor reads rows back by column name.
 * Inserts use INSERT OR IGNORE, so an existing id keeps its stored row, while updates use UPDATE
 * OR REPLACE; exists and delete match on id alone. Each null text field is written as an empty
 * string.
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
public final class Brand_Table extends ModelAdapter<Brand> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<>(Brand.class, "id");

  public static final Property<Integer> updated_by = new Property<>(Brand.class, "updated_by");

  public static final Property<Integer> company_id = new Property<>(Brand.class, "company_id");

  public static final Property<Integer> photo_id = new Property<>(Brand.class, "photo_id");

  public static final Property<Integer> country_id = new Property<>(Brand.class, "country_id");

  public static final Property<Integer> region_id = new Property<>(Brand.class, "region_id");

  public static final Property<String> brandname = new Property<>(Brand.class, "brandname");

  /**
   * rating is a String property backed by a TEXT column, so SQLite compares it as text, where "9"
   * sorts after "10", unlike the integer columns votes, whiskies and views.
   */
  public static final Property<String> rating = new Property<>(Brand.class, "rating");

  public static final Property<Integer> votes = new Property<>(Brand.class, "votes");

  public static final Property<String> about = new Property<>(Brand.class, "about");

  public static final Property<Integer> whiskies = new Property<>(Brand.class, "whiskies");

  public static final Property<Integer> views = new Property<>(Brand.class, "views");

  public static final Property<String> website = new Property<>(Brand.class, "website");

  /**
   * Holds all thirteen properties in table column order; getAllColumnProperties returns this same
   * array instance, so callers share it.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,updated_by,company_id,photo_id,country_id,region_id,brandname,rating,votes,about,whiskies,views,website};

  public Brand_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Brand> getModelClass() {
    return Brand.class;
  }

  @Override
  public final Brand newInstance() {
    return new Brand();
  }

  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    // Goes with the UPDATE OR REPLACE statement: if the new values collide with another row's
    // primary key, that other row is replaced instead of the update failing.
    return ConflictAction.REPLACE;
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // Goes with INSERT OR IGNORE: inserting a Brand whose id is already stored leaves the existing
    // row untouched and raises no error.
    return ConflictAction.IGNORE;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets callers pass brandname or `brandname`; either reaches the backticked case
    // labels, and an unknown name falls to the default branch and throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`updated_by`": {
        return updated_by;
      }
      case "`company_id`": {
        return company_id;
      }
      case "`photo_id`": {
        return photo_id;
      }
      case "`country_id`": {
        return country_id;
      }
      case "`region_id`": {
        return region_id;
      }
      case "`brandname`": {
        return brandname;
      }
      case "`rating`": {
        return rating;
      }
      case "`votes`": {
        return votes;
      }
      case "`about`": {
        return about;
      }
      case "`whiskies`": {
        return whiskies;
      }
      case "`views`": {
        return views;
      }
      case "`website`": {
        return website;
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
  public final void bindToInsertValues(ContentValues values, Brand model) {
    // The nine integer fields are put directly; only the four text fields below need a null check.
    values.put("`id`", model.id);
    values.put("`updated_by`", model.updated_by);
    values.put("`company_id`", model.company_id);
    values.put("`photo_id`", model.photo_id);
    values.put("`country_id`", model.country_id);
    values.put("`region_id`", model.region_id);
    // A null brandname is stored as an empty string; rating, about and website follow the same
    // rule, which keeps NULL out of the text columns on this path.
    if (model.brandname != null) {
      values.put("`brandname`", model.brandname);
    } else {
      values.put("`brandname`", "");
    }
    if (model.rating != null) {
      values.put("`rating`", model.rating);
    } else {
      values.put("`rating`", "");
    }
    values.put("`votes`", model.votes);
    if (model.about != null) {
      values.put("`about`", model.about);
    } else {
      values.put("`about`", "");
    }
    values.put("`whiskies`", model.whiskies);
    values.put("`views`", model.views);
    if (model.website != null) {
      values.put("`website`", model.website);
    } else {
      values.put("`website`", "");
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Brand model, int start) {
    // start shifts all thirteen indexes so the row can follow earlier bindings in a shared
    // statement; with start 0, id lands on placeholder 1 and website on 13.
    statement.bindLong(1 + start, model.id);
    statement.bindLong(2 + start, model.updated_by);
    statement.bindLong(3 + start, model.company_id);
    statement.bindLong(4 + start, model.photo_id);
    statement.bindLong(5 + start, model.country_id);
    statement.bindLong(6 + start, model.region_id);
    if (model.brandname != null) {
      statement.bindString(7 + start, model.brandname);
    } else {
      statement.bindString(7 + start, "");
    }
    if (model.rating != null) {
      statement.bindString(8 + start, model.rating);
    } else {
      statement.bindString(8 + start, "");
    }
    // votes sits at 9 between the rating and about strings, so the index order here must track the
    // column list of getCompiledStatementQuery exactly, or values land in the wrong columns.
    statement.bindLong(9 + start, model.votes);
    if (model.about != null) {
      statement.bindString(10 + start, model.about);
    } else {
      statement.bindString(10 + start, "");
    }
    statement.bindLong(11 + start, model.whiskies);
    statement.bindLong(12 + start, model.views);
    if (model.website != null) {
      statement.bindString(13 + start, model.website);
    } else {
      statement.bindString(13 + start, "");
    }
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Brand model) {
    // Indexes 1 to 13 fill the SET list in column order and index 14 binds the WHERE id, so the
    // row to change is found by the id the model already holds.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.updated_by);
    statement.bindLong(3, model.company_id);
    statement.bindLong(4, model.photo_id);
    statement.bindLong(5, model.country_id);
    statement.bindLong(6, model.region_id);
    if (model.brandname != null) {
      statement.bindString(7, model.brandname);
    } else {
      statement.bindString(7, "");
    }
    if (model.rating != null) {
      statement.bindString(8, model.rating);
    } else {
      statement.bindString(8, "");
    }
    statement.bindLong(9, model.votes);
    if (model.about != null) {
      statement.bindString(10, model.about);
    } else {
      statement.bindString(10, "");
    }
    statement.bindLong(11, model.whiskies);
    statement.bindLong(12, model.views);
    if (model.website != null) {
      statement.bindString(13, model.website);
    } else {
      statement.bindString(13, "");
    }
    // Second binding of id, for the WHERE clause; the SET list also writes id back with the same
    // value.
    statement.bindLong(14, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Brand model) {
    // Only the id is bound, matching the single placeholder of getDeleteStatementQuery.
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Brand model) {
    // Each column is looked up by name, so the cursor's column order does not matter; text columns
    // fall back to an empty string when absent.
    model.id = cursor.getIntOrDefault("id");
    model.updated_by = cursor.getIntOrDefault("updated_by");
    model.company_id = cursor.getIntOrDefault("company_id");
    model.photo_id = cursor.getIntOrDefault("photo_id");
    model.country_id = cursor.getIntOrDefault("country_id");
    model.region_id = cursor.getIntOrDefault("region_id");
    model.brandname = cursor.getStringOrDefault("brandname", "");
    model.rating = cursor.getStringOrDefault("rating", "");
    model.votes = cursor.getIntOrDefault("votes");
    model.about = cursor.getStringOrDefault("about", "");
    model.whiskies = cursor.getIntOrDefault("whiskies");
    model.views = cursor.getIntOrDefault("views");
    model.website = cursor.getStringOrDefault("website", "");
  }

  @Override
  public final boolean exists(Brand model, DatabaseWrapper wrapper) {
    // Runs a count over Brand filtered by getPrimaryConditionClause, reporting whether a row with
    // this model's id is present.
    return SQLite.selectCountOf()
    .from(Brand.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Brand model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The clause holds one condition, id equal to the model's id, which exists relies on.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Thirteen placeholders, one per column, filled by bindToInsertStatement in this same order.
    return "INSERT OR IGNORE INTO `Brand`(`id`,`updated_by`,`company_id`,`photo_id`,`country_id`,`region_id`,`brandname`,`rating`,`votes`,`about`,`whiskies`,`views`,`website`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table as it is, so a column change here reaches installed
    // databases only through a migration like the one in ObneroDb.
    return "CREATE TABLE IF NOT EXISTS `Brand`(`id` INTEGER, `updated_by` INTEGER, `company_id` INTEGER, `photo_id` INTEGER, `country_id` INTEGER, `region_id` INTEGER, `brandname` TEXT, `rating` TEXT, `votes` INTEGER, `about` TEXT, `whiskies` INTEGER, `views` INTEGER, `website` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Brand` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Brand`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Fourteen placeholders: thirteen SET values, then id for WHERE, matching index 14 in
    // bindToUpdateStatement.
    return "UPDATE OR REPLACE `Brand` SET `id`=?,`updated_by`=?,`company_id`=?,`photo_id`=?,`country_id`=?,`region_id`=?,`brandname`=?,`rating`=?,`votes`=?,`about`=?,`whiskies`=?,`views`=?,`website`=? WHERE `id`=?";
  }
}
