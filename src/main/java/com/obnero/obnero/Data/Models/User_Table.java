/*
 * Maps the User model to the SQLite table `User` for DBFlow's ModelAdapter. Static Property
 * objects name each column for query building. The bind methods copy model fields into insert,
 * update and delete statements in one fixed column order, and loadFromCursor copies a result row
 * back into a model. ALL_COLUMN_PROPERTIES, the SQL strings and every bind method share that
 * column order, so adding, removing or moving a column means changing all of them together. The
 * four related objects country, language, currency and avatar are stored only as their id columns,
 * and on read each is rebuilt by its own query.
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

/**
 * One adapter instance is built per DatabaseDefinition; its methods keep no per-row state, so the
 * same instance handles every User row.
 */
public final class User_Table extends ModelAdapter<User> {

    
    /**
     * Primary key column. getPrimaryConditionClause, the delete statement and the WHERE of the
     * update statement all match on this column alone.
     */
    public static final Property<Integer> id =
    new Property<>(User.class, "id");

    
    public static final Property<String> username =
    new Property<>(User.class, "username");

    
    public static final Property<String> firstname =
    new Property<>(User.class, "firstname");

    
    public static final Property<String> lastname =
    new Property<>(User.class, "lastname");

    
    public static final Property<String> website =
    new Property<>(User.class, "website");

    
    public static final Property<String> birthday =
    new Property<>(User.class, "birthday");

    
    public static final Property<String> gender =
    new Property<>(User.class, "gender");

    
    public static final Property<String> aboutme =
    new Property<>(User.class, "aboutme");

    
    public static final Property<Integer> points =
    new Property<>(User.class, "points");

    
    public static final Property<Boolean> newsletter =
    new Property<>(User.class, "newsletter");

    
    public static final Property<Boolean> convert_community_prices =
    new Property<>(User.class, "convert_community_prices");

    
    /**
     * Holds the id of model.country rather than a plain model field: it is written from the
     * related object and resolved back into a Country on load. language_id, currency_id and
     * avatar_id work the same way for their objects.
     */
    public static final Property<Integer> country_id =
    new Property<>(User.class, "country_id");

    
    public static final Property<Integer> language_id =
    new Property<>(User.class, "language_id");

    
    public static final Property<Integer> currency_id =
    new Property<>(User.class, "currency_id");

    
    public static final Property<String> signature =
    new Property<>(User.class, "signature");

    
    public static final Property<Integer> checkins =
    new Property<>(User.class, "checkins");

    
    public static final Property<Integer> avatar_id =
    new Property<>(User.class, "avatar_id");

    
    public static final Property<String> role =
    new Property<>(User.class, "role");

    /**
     * The order here matches the column list in getCompiledStatementQuery and the 1-based bind
     * positions; for example role is the 18th entry and binds at position 18 + start.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,username,firstname,lastname,website,birthday,gender,aboutme,points,newsletter,convert_community_prices,country_id,language_id,currency_id,signature,checkins,avatar_id,role};

    public User_Table(DatabaseDefinition database) {
        super(database);
    }

    @Override
    public final Class<User> getModelClass() {
        return User.class;
    }

    @Override
    public final User newInstance() {
        return new User();
    }

    @Override
    public final ConflictAction getUpdateOnConflictAction() {
        // Updates run as UPDATE OR REPLACE, so a constraint clash replaces the conflicting row
        // instead of failing the statement.
        return ConflictAction.REPLACE;
    }

    @Override
    public final ConflictAction getInsertOnConflictAction() {
        // Inserts run as INSERT OR IGNORE. Inserting a User whose id already exists leaves the
        // stored row as it was and raises no error.
        return ConflictAction.IGNORE;
    }

    @Override
    public final Property getProperty(String columnName) {
        // A bare name is wrapped in backticks, so both "points" and "`points`" reach the points
        // case. A column name from another table, or any unknown name, falls to the default and
        // throws.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`":
            {
                return id;
            }
            case "`username`":
            {
                return username;
            }
            case "`firstname`":
            {
                return firstname;
            }
            case "`lastname`":
            {
                return lastname;
            }
            case "`website`":
            {
                return website;
            }
            case "`birthday`":
            {
                return birthday;
            }
            case "`gender`":
            {
                return gender;
            }
            case "`aboutme`":
            {
                return aboutme;
            }
            case "`points`":
            {
                return points;
            }
            case "`newsletter`":
            {
                return newsletter;
            }
            case "`convert_community_prices`":
            {
                return convert_community_prices;
            }
            case "`country_id`":
            {
                return country_id;
            }
            case "`language_id`":
            {
                return language_id;
            }
            case "`currency_id`":
            {
                return currency_id;
            }
            case "`signature`":
            {
                return signature;
            }
            case "`checkins`":
            {
                return checkins;
            }
            case "`avatar_id`":
            {
                return avatar_id;
            }
            case "`role`":
            {
                return role;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void saveForeignKeys(User model, DatabaseWrapper wrapper) {
        // Saves each non-null related object through the same wrapper, so the id later written
        // into its foreign key column points at a stored row. A null reference is skipped here and
        // becomes a NULL column in the bind methods.
        if (model.country != null) {
            model.country.save(wrapper);
        }

        if (model.language != null) {
            model.language.save(wrapper);
        }

        if (model.currency != null) {
            model.currency.save(wrapper);
        }

        if (model.avatar != null) {
            model.avatar.save(wrapper);
        }

    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, User model) {
        // A null string in the model is stored as an empty string, while a null related object
        // stores NULL in its id column. On load, both empty and NULL strings come back as "", so a
        // null string does not survive a round trip.
        values.put("`id`", model.id);
        values.put("`username`", model.username != null ? model.username : "");
        values.put("`firstname`", model.firstname != null ? model.firstname : "");
        values.put("`lastname`", model.lastname != null ? model.lastname : "");
        values.put("`website`", model.website != null ? model.website : "");
        values.put("`birthday`", model.birthday != null ? model.birthday : "");
        values.put("`gender`", model.gender != null ? model.gender : "");
        values.put("`aboutme`", model.aboutme != null ? model.aboutme : "");
        values.put("`points`", model.points);
        // Booleans are stored as the integers 1 or 0 to match the INTEGER column type;
        // loadFromCursor reads them back with getBoolean.
        values.put("`newsletter`", model.newsletter ? 1 : 0);
        values.put("`convert_community_prices`", model.convert_community_prices ? 1 : 0);
        if (model.country != null) {
            values.put("`country_id`", model.country.id);
        } else {
            values.putNull("`country_id`");
        }

        if (model.language != null) {
            values.put("`language_id`", model.language.id);
        } else {
            values.putNull("`language_id`");
        }

        if (model.currency != null) {
            values.put("`currency_id`", model.currency.id);
        } else {
            values.putNull("`currency_id`");
        }

        values.put("`signature`", model.signature != null ? model.signature : "");
        values.put("`checkins`", model.checkins);
        if (model.avatar != null) {
            values.put("`avatar_id`", model.avatar.id);
        } else {
            values.putNull("`avatar_id`");
        }

        values.put("`role`", model.role != null ? model.role : "");
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, User model, int start) {
        // Positions are offset by start so the caller can place these 18 values after other
        // parameters. With start 0, id binds at 1, country's id at 12 and role at 18.
        statement.bindLong(1 + start, model.id);
        statement.bindString(2 + start, model.username != null ? model.username : "");
        statement.bindString(3 + start, model.firstname != null ? model.firstname : "");
        statement.bindString(4 + start, model.lastname != null ? model.lastname : "");
        statement.bindString(5 + start, model.website != null ? model.website : "");
        statement.bindString(6 + start, model.birthday != null ? model.birthday : "");
        statement.bindString(7 + start, model.gender != null ? model.gender : "");
        statement.bindString(8 + start, model.aboutme != null ? model.aboutme : "");
        statement.bindLong(9 + start, model.points);
        statement.bindLong(10 + start, model.newsletter ? 1L : 0L);
        statement.bindLong(11 + start, model.convert_community_prices ? 1L : 0L);
        if (model.country != null) {
            statement.bindLong(12 + start, model.country.id);
        } else {
            statement.bindNull(12 + start);
        }

        if (model.language != null) {
            statement.bindLong(13 + start, model.language.id);
        } else {
            statement.bindNull(13 + start);
        }

        if (model.currency != null) {
            statement.bindLong(14 + start, model.currency.id);
        } else {
            statement.bindNull(14 + start);
        }

        statement.bindString(15 + start, model.signature != null ? model.signature : "");
        statement.bindLong(16 + start, model.checkins);
        if (model.avatar != null) {
            statement.bindLong(17 + start, model.avatar.id);
        } else {
            statement.bindNull(17 + start);
        }

        statement.bindString(18 + start, model.role != null ? model.role : "");
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, User model) {
        // Binds the same 18 values in the same order as the insert, because the UPDATE sets every
        // column, including id.
        statement.bindLong(1, model.id);
        statement.bindString(2, model.username != null ? model.username : "");
        statement.bindString(3, model.firstname != null ? model.firstname : "");
        statement.bindString(4, model.lastname != null ? model.lastname : "");
        statement.bindString(5, model.website != null ? model.website : "");
        statement.bindString(6, model.birthday != null ? model.birthday : "");
        statement.bindString(7, model.gender != null ? model.gender : "");
        statement.bindString(8, model.aboutme != null ? model.aboutme : "");
        statement.bindLong(9, model.points);
        statement.bindLong(10, model.newsletter ? 1L : 0L);
        statement.bindLong(11, model.convert_community_prices ? 1L : 0L);
        if (model.country != null) {
            statement.bindLong(12, model.country.id);
        } else {
            statement.bindNull(12);
        }

        if (model.language != null) {
            statement.bindLong(13, model.language.id);
        } else {
            statement.bindNull(13);
        }

        if (model.currency != null) {
            statement.bindLong(14, model.currency.id);
        } else {
            statement.bindNull(14);
        }

        statement.bindString(15, model.signature != null ? model.signature : "");
        statement.bindLong(16, model.checkins);
        if (model.avatar != null) {
            statement.bindLong(17, model.avatar.id);
        } else {
            statement.bindNull(17);
        }

        statement.bindString(18, model.role != null ? model.role : "");
        // Position 19 fills the WHERE `id`=? clause. Because model.id is bound both here and at
        // position 1, the key stays unchanged and only the row with that id is rewritten.
        statement.bindLong(19, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, User model) {
        // Only the primary key is bound, matching the single placeholder in
        // getDeleteStatementQuery.
        statement.bindLong(1, model.id);
    }

    @Override
    public final String getCreationQuery() {
        // Referenced table names are looked up through FlowManager each time this string is built.
        // The foreign keys declare NO ACTION for both update and delete, so no cascading change to
        // User rows is defined.
        return "CREATE TABLE IF NOT EXISTS `User`(`id` INTEGER, `username` TEXT, `firstname` TEXT, `lastname` TEXT, `website` TEXT, `birthday` TEXT, `gender` TEXT, `aboutme` TEXT, `points` INTEGER, `newsletter` INTEGER, `convert_community_prices` INTEGER, `country_id` INTEGER, `language_id` INTEGER, `currency_id` INTEGER, `signature` TEXT, `checkins` INTEGER, `avatar_id` INTEGER, `role` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`country_id`) REFERENCES " + FlowManager.getTableName(Country.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`language_id`) REFERENCES " + FlowManager.getTableName(Language.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`currency_id`) REFERENCES " + FlowManager.getTableName(Currency.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`avatar_id`) REFERENCES " + FlowManager.getTableName(Photo.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, User model) {
        // getIntOrDefault and getStringOrDefault fall back when the column is absent or NULL: 0
        // for ints and the given "" for strings. A projection without points therefore still
        // yields a model with points 0.
        model.id = cursor.getIntOrDefault("id");
        model.username = cursor.getStringOrDefault("username", "");
        model.firstname = cursor.getStringOrDefault("firstname", "");
        model.lastname = cursor.getStringOrDefault("lastname", "");
        model.website = cursor.getStringOrDefault("website", "");
        model.birthday = cursor.getStringOrDefault("birthday", "");
        model.gender = cursor.getStringOrDefault("gender", "");
        model.aboutme = cursor.getStringOrDefault("aboutme", "");
        model.points = cursor.getIntOrDefault("points");
        // getColumnIndex gives -1 when the cursor lacks the column. Either that or a NULL value
        // leaves newsletter false instead of throwing.
        int index_newsletter = cursor.getColumnIndex("newsletter");
        if(index_newsletter != -1 && !cursor.isNull(index_newsletter)) {
            model.newsletter = cursor.getBoolean(index_newsletter);
        } else {
            model.newsletter = false;
        }
        int index_convert_community_prices = cursor.getColumnIndex("convert_community_prices");
        if(index_convert_community_prices != -1 && !cursor.isNull(index_convert_community_prices)) {
            model.convert_community_prices = cursor.getBoolean(index_convert_community_prices);
        } else {
            model.convert_community_prices = false;
        }
        int index_country_id = cursor.getColumnIndex("country_id");
        if(index_country_id != -1 && !cursor.isNull(index_country_id)) {
            // Each non-null foreign key runs its own single-row query, so loading one User can run
            // up to four extra queries. If no Country has that id, querySingle gives null and
            // model.country ends up null.
            model.country = SQLite.select()
                    .from(Country.class).where()
                        .and(Country_Table.id.eq(cursor.getInt(index_country_id)))
                        .querySingle();
        } else {
            // The explicit null clears any related object left over in a reused model.
            model.country = null;
        }
        int index_language_id = cursor.getColumnIndex("language_id");
        if(index_language_id != -1 && !cursor.isNull(index_language_id)) {
            model.language = SQLite.select()
                    .from(Language.class).where()
                        .and(Language_Table.id.eq(cursor.getInt(index_language_id)))
                        .querySingle();
        } else {
            model.language = null;
        }
        int index_currency_id = cursor.getColumnIndex("currency_id");
        if(index_currency_id != -1 && !cursor.isNull(index_currency_id)) {
            model.currency = SQLite.select()
                    .from(Currency.class).where()
                        .and(Currency_Table.id.eq(cursor.getInt(index_currency_id)))
                        .querySingle();
        } else {
            model.currency = null;
        }
        model.signature = cursor.getStringOrDefault("signature", "");
        model.checkins = cursor.getIntOrDefault("checkins");
        int index_avatar_id = cursor.getColumnIndex("avatar_id");
        if(index_avatar_id != -1 && !cursor.isNull(index_avatar_id)) {
            model.avatar = SQLite.select()
                    .from(Photo.class).where()
                        .and(Photo_Table.id.eq(cursor.getInt(index_avatar_id)))
                        .querySingle();
        } else {
            model.avatar = null;
        }
        model.role = cursor.getStringOrDefault("role", "");
    }

    @Override
    public final boolean exists(User model, DatabaseWrapper wrapper) {
        // Counts the rows matching the model's id and returns true when at least one exists,
        // running on the given wrapper.
        return SQLite.selectCountOf()
                    .from(User.class).where( getPrimaryConditionClause(model))
                    .hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(User model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Only id goes into the clause, so two models with the same id count as the same row
        // whatever their other fields hold.
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // The placeholder order here defines the positions bindToInsertStatement fills, offset by
        // its start argument.
        return "INSERT OR IGNORE INTO `User`(`id`,`username`,`firstname`,`lastname`,`website`,`birthday`,`gender`,`aboutme`,`points`,`newsletter`,`convert_community_prices`,`country_id`,`language_id`,`currency_id`,`signature`,`checkins`,`avatar_id`,`role`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `User` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        // Returned quoted with backticks, in the same form the SQL strings use.
        return "`User`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The first 18 placeholders follow ALL_COLUMN_PROPERTIES; the 19th is the WHERE id that
        // bindToUpdateStatement fills last.
        return "UPDATE OR REPLACE `User` SET `id`=?,`username`=?,`firstname`=?,`lastname`=?,`website`=?,`birthday`=?,`gender`=?,`aboutme`=?,`points`=?,`newsletter`=?,`convert_community_prices`=?,`country_id`=?,`language_id`=?,`currency_id`=?,`signature`=?,`checkins`=?,`avatar_id`=?,`role`=? WHERE `id`=?";
    }
}
