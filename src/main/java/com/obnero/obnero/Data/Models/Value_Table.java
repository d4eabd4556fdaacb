/*
 * Maps the Value model to the SQLite table `Value` for DBFlow. Its six columns are bound in one
 * fixed order shared by ALL_COLUMN_PROPERTIES, the SQL strings and every bind method. It has no
 * related objects: currency_id and original_currency_id are plain integer fields with no foreign
 * key, so only the row itself is read or written. price is the only REAL column and is bound and
 * read as a double, while original_price stays an integer.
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

public final class Value_Table extends ModelAdapter<Value> {

    
    public static final Property<Integer> id =
    new Property<>(Value.class, "id");

    
    public static final Property<Integer> original_price =
    new Property<>(Value.class, "original_price");

    
    public static final Property<Integer> original_currency_id =
    new Property<>(Value.class, "original_currency_id");

    
    public static final Property<Double> price =
    new Property<>(Value.class, "price");

    
    public static final Property<Integer> currency_id =
    new Property<>(Value.class, "currency_id");

    
    public static final Property<Boolean> converted =
    new Property<>(Value.class, "converted");

    /**
     * The order matches the insert column list and the bind positions 1 to 6, so a column change
     * must update all of them together.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,original_price,original_currency_id,price,currency_id,converted};

    public Value_Table(DatabaseDefinition database) {
        super(database);
    }

    @Override
    public final Class<Value> getModelClass() {
        return Value.class;
    }

    @Override
    public final Value newInstance() {
        return new Value();
    }

    @Override
    public final ConflictAction getUpdateOnConflictAction() {
        // Updates run as UPDATE OR REPLACE, so a constraint clash replaces the other row instead
        // of failing.
        return ConflictAction.REPLACE;
    }

    @Override
    public final ConflictAction getInsertOnConflictAction() {
        // Inserts run as INSERT OR IGNORE, so inserting an id that already exists keeps the stored
        // row and reports no error.
        return ConflictAction.IGNORE;
    }

    @Override
    public final Property getProperty(String columnName) {
        // Backtick quoting lets "price" and "`price`" both match; any name not in this table
        // throws.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`":
            {
                return id;
            }
            case "`original_price`":
            {
                return original_price;
            }
            case "`original_currency_id`":
            {
                return original_currency_id;
            }
            case "`price`":
            {
                return price;
            }
            case "`currency_id`":
            {
                return currency_id;
            }
            case "`converted`":
            {
                return converted;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Value model) {
        values.put("`id`", model.id);
        values.put("`original_price`", model.original_price);
        values.put("`original_currency_id`", model.original_currency_id);
        values.put("`price`", model.price);
        values.put("`currency_id`", model.currency_id);
        // converted is written as 1 or 0 to fit its INTEGER column.
        values.put("`converted`", model.converted ? 1 : 0);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Value model, int start) {
        // With start 0, the six values fill placeholders 1 through 6 in column order; a larger
        // start shifts them all.
        statement.bindLong(1 + start, model.id);
        statement.bindLong(2 + start, model.original_price);
        statement.bindLong(3 + start, model.original_currency_id);
        // bindDouble keeps the fractional part of price; the other numeric fields go through
        // bindLong as whole numbers.
        statement.bindDouble(4 + start, model.price);
        statement.bindLong(5 + start, model.currency_id);
        statement.bindLong(6 + start, model.converted ? 1L : 0L);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Value model) {
        statement.bindLong(1, model.id);
        statement.bindLong(2, model.original_price);
        statement.bindLong(3, model.original_currency_id);
        statement.bindDouble(4, model.price);
        statement.bindLong(5, model.currency_id);
        statement.bindLong(6, model.converted ? 1L : 0L);
        // Position 7 fills the WHERE clause with the same id bound at position 1, so the row keeps
        // its key.
        statement.bindLong(7, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Value model) {
        // Only id is bound, matching the single placeholder in getDeleteStatementQuery.
        statement.bindLong(1, model.id);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Value model) {
        // Missing or NULL columns fall back to 0, or 0.0 for price, so a partial projection still
        // yields a usable model.
        model.id = cursor.getIntOrDefault("id");
        model.original_price = cursor.getIntOrDefault("original_price");
        model.original_currency_id = cursor.getIntOrDefault("original_currency_id");
        model.price = cursor.getDoubleOrDefault("price");
        model.currency_id = cursor.getIntOrDefault("currency_id");
        // -1 means the cursor lacks the column. A missing column or a NULL value sets converted to
        // false instead of throwing.
        int index_converted = cursor.getColumnIndex("converted");
        if(index_converted != -1 && !cursor.isNull(index_converted)) {
            model.converted = cursor.getBoolean(index_converted);
        } else {
            model.converted = false;
        }
    }

    @Override
    public final boolean exists(Value model, DatabaseWrapper wrapper) {
        // Counts the rows whose id equals the model's id on the given wrapper and reports whether
        // any exist.
        return SQLite.selectCountOf()
                    .from(Value.class).where( getPrimaryConditionClause(model))
                    .hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Value model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Rows are identified by id alone, so price or currency differences do not make two models
        // distinct rows.
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT OR IGNORE INTO `Value`(`id`,`original_price`,`original_currency_id`,`price`,`currency_id`,`converted`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // No foreign keys are declared, so currency ids are not checked against any other table.
        return "CREATE TABLE IF NOT EXISTS `Value`(`id` INTEGER, `original_price` INTEGER, `original_currency_id` INTEGER, `price` REAL, `currency_id` INTEGER, `converted` INTEGER, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Value` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        return "`Value`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Seven placeholders: six SET values in column order, then the WHERE id.
        return "UPDATE OR REPLACE `Value` SET `id`=?,`original_price`=?,`original_currency_id`=?,`price`=?,`currency_id`=?,`converted`=? WHERE `id`=?";
    }
}
