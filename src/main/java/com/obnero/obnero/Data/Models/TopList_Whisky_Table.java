/*
 * Maps TopList_Whisky link rows to the `TopList_Whisky` table, storing each referenced Whisky and
 * TopList only as its id column. Reading a row loads each referenced object with a separate query.
 * The _id key is assigned by SQLite: the insert path leaves _id out, and AutoIncrementModelSaver
 * copies the new key back through updateAutoIncrement. The full-row path of bindToStatement and
 * getCompiledStatementQuery includes _id explicitly. A null reference is written as SQL NULL and
 * read back as null.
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
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class TopList_Whisky_Table extends ModelAdapter<TopList_Whisky> {

  public static final Property<Long> _id = new Property<>(TopList_Whisky.class, "_id");

  /**
   * This column holds whisky.id; the Whisky object itself is not stored in this table.
   */
  public static final Property<Integer> whisky_id = new Property<>(TopList_Whisky.class, "whisky_id");

  public static final Property<Integer> topList_id = new Property<>(TopList_Whisky.class, "topList_id");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, whisky_id, topList_id};

  public TopList_Whisky_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TopList_Whisky> getModelClass() {
    return TopList_Whisky.class;
  }

  @Override
  public final TopList_Whisky newInstance() {
    return new TopList_Whisky();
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
    String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`_id`":
        return _id;

      case "`whisky_id`":
        return whisky_id;

      case "`topList_id`":
        return topList_id;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(TopList_Whisky model, Number id) {
    // Receives the key SQLite assigned on insert, so later update, delete and exists calls target
    // the new row.
    model._id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(TopList_Whisky model) {
    return model._id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "_id";
  }

  @Override
  public final ModelSaver<TopList_Whisky> createSingleModelSaver() {
    // This saver inserts through getInsertStatementQuery without _id and then hands the generated
    // key to updateAutoIncrement.
    return new AutoIncrementModelSaver<>();
  }

  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TopList_Whisky model) {
    // A missing whisky writes NULL rather than 0, so the link column stays empty instead of
    // pointing at id 0.
    if (model.whisky != null) {
      values.put("`whisky_id`", model.whisky.id);
    } else {
      values.putNull("`whisky_id`");
    }

    if (model.topList != null) {
      values.put("`topList_id`", model.topList.id);
    } else {
      values.putNull("`topList_id`");
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, TopList_Whisky model) {
    // _id is added before the two link columns for the full-row form; bindToInsertValues alone
    // omits it.
    values.put("`_id`", model._id);
    bindToInsertValues(values, model);
  }

  /**
   * With start 0, whisky_id is parameter 1 and topList_id parameter 2, as getInsertStatementQuery
   * expects. bindToStatement passes start 1 so they land on 2 and 3 after _id.
   */
  public final void bindToInsertStatement(DatabaseStatement statement, TopList_Whisky model, int start) {
    if (model.whisky != null) {
      statement.bindLong(1 + start, model.whisky.id);
    } else {
      statement.bindNull(1 + start);
    }

    if (model.topList != null) {
      statement.bindLong(2 + start, model.topList.id);
    } else {
      statement.bindNull(2 + start);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, TopList_Whisky model) {
    // Fills the three parameters of getCompiledStatementQuery: _id first, then the two link ids.
    statement.bindLong(1, model._id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TopList_Whisky model) {
    // Parameters 1–3 fill SET and parameter 4 fills WHERE `_id`=?, both from model._id.
    statement.bindLong(1, model._id);

    if (model.whisky != null) {
      statement.bindLong(2, model.whisky.id);
    } else {
      statement.bindNull(2);
    }

    if (model.topList != null) {
      statement.bindLong(3, model.topList.id);
    } else {
      statement.bindNull(3);
    }

    statement.bindLong(4, model._id);
  }


  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TopList_Whisky model) {
    statement.bindLong(1, model._id);
  }

  @Override
  public final String getCreationQuery() {
    // The referenced table names come from FlowManager, so the constraints follow whatever names
    // the Whisky and TopList adapters report.
    return "CREATE TABLE IF NOT EXISTS `TopList_Whisky`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `whisky_id` INTEGER, `topList_id` INTEGER, FOREIGN KEY(`whisky_id`) REFERENCES " + FlowManager.getTableName(Whisky.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`topList_id`) REFERENCES " + FlowManager.getTableName(TopList.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TopList_Whisky model) {
    model._id = cursor.getLongOrDefault("_id");
    // Checking for index -1 lets cursors without this column load. A missing or NULL column leaves
    // whisky null.
    int indexwhisky = cursor.getColumnIndex("whisky_id");
    if (indexwhisky != -1 && !cursor.isNull(indexwhisky)) {
      // Each non-null id runs its own select, so n link rows cost up to 2n extra queries.
      // querySingle yields null when no Whisky has that id.
      model.whisky = SQLite.select()
    .from(Whisky.class).where()
    .and(Whisky_Table.id.eq(cursor.getInt(indexwhisky))).querySingle();
    } else {
      model.whisky = null;
    }

    int indextopList = cursor.getColumnIndex("topList_id");
    if (indextopList != -1 && !cursor.isNull(indextopList)) {
      // The same lookup is repeated for the list; a topList_id with no matching row loads as null.
      model.topList = SQLite.select()
    .from(TopList.class).where()
    .and(TopList_Table.id.eq(cursor.getInt(indextopList))).querySingle();
    } else {
      model.topList = null;
    }
  }

  @Override
  public final boolean exists(TopList_Whisky model, DatabaseWrapper wrapper) {
    // An _id of 0 or less marks a link that was never inserted, so exists returns false without
    // querying.
    return model._id > 0 && SQLite.selectCountOf()
    .from(TopList_Whisky.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TopList_Whisky model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(_id.eq(model._id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR IGNORE INTO `TopList_Whisky`(`_id`,`whisky_id`,`topList_id`) VALUES (?,?,?)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves out _id so SQLite assigns it; this pairs with bindToInsertStatement at start 0.
    return "INSERT OR IGNORE INTO `TopList_Whisky`(`whisky_id`,`topList_id`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE OR REPLACE `TopList_Whisky` SET `_id`=?,`whisky_id`=?,`topList_id`=? WHERE `_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TopList_Whisky` WHERE `_id`=?";
  }

  @Override
  public final String getTableName() {
    return "`TopList_Whisky`";
  }
}
