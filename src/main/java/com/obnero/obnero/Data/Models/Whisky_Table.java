/*
 * Maps Whisky objects to and from rows of the SQLite `Whisky` table as a DBFlow ModelAdapter,
 * which the library calls to create the table, save, load, delete and look up rows. Static
 * Property objects name the 41 columns and serve both query building and the getProperty lookup.
 * The table SQL, the insert and update SQL strings, ALL_COLUMN_PROPERTIES and the three bind
 * methods all list the columns in one fixed order, so placeholder numbers match column positions.
 * On write, null text becomes an empty string and each related object becomes its id, after
 * saveForeignKeys has saved those objects; on read, each non-null foreign id is turned back into
 * an object by a separate query.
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
 * Binds a Whisky to SQL parameters, fills a Whisky from a cursor row, and supplies the SQL strings
 * those bindings fill, so any change to a column must be made in the same position in each of
 * them.
 */
public final class Whisky_Table extends ModelAdapter<Whisky> {

    /**
     * Primary Key
     **/
    public static final Property<Integer> id = new Property<Integer>(Whisky.class,
            "id");
    /**
     * Each text column below is written as an empty string when the model field is null, and read
     * back with an empty string as the default, so null and empty text are stored and loaded the
     * same way.
     */
    public static final Property<String> brandname = new Property<String>(Whisky.class,
            "brandname");
    public static final Property<String> name = new Property<String>(Whisky.class,
            "name");
    public static final Property<String> bottle_code = new Property<String>(Whisky.class,
            "bottle_code");
    public static final Property<String> barcode = new Property<String>(Whisky.class,
            "barcode");
    public static final Property<String> cask_number = new Property<String>(Whisky.class,
            "cask_number");
    public static final Property<String> cask_type = new Property<String>(Whisky.class,
            "cask_type");
    public static final Property<Integer> vintage_year = new Property<Integer>(Whisky.class,
            "vintage_year");
    public static final Property<String> strength_unit = new Property<String>(Whisky.class,
            "strength_unit");
    public static final Property<String> strength = new Property<String>(Whisky.class,
            "strength");
    /**
     * Separate from the bottle_count column further down; both are stored and loaded
     * independently.
     */
    public static final Property<Integer> bottleCount = new Property<Integer>(Whisky.class,
            "bottleCount");
    public static final Property<String> rating = new Property<String>(Whisky.class,
            "rating");
    public static final Property<Integer> votes = new Property<Integer>(Whisky.class,
            "votes");
    public static final Property<Integer> bottle_date_year = new Property<Integer>(Whisky.class,
            "bottle_date_year");
    public static final Property<String> otherreleases = new Property<String>(Whisky.class,
            "otherreleases");
    public static final Property<String> bottlerString = new Property<String>(Whisky.class,
            "bottlerString");
    /**
     * Holds the id of the related Bottler row, taken from model.bottlerObject on write; NULL when
     * there is no related object.
     */
    public static final Property<Integer> bottlerObject_id = new Property<Integer>(Whisky.class,
            "bottlerObject_id");
    public static final Property<String> whisky_type = new Property<String>(Whisky.class,
            "whisky_type");
    /**
     * Boolean column stored as 1 or 0, unlike the integer itemsforsale column below, which is a
     * different value.
     */
    public static final Property<Boolean> itemforsale = new Property<Boolean>(Whisky.class,
            "itemforsale");
    public static final Property<Integer> bottle_size = new Property<Integer>(Whisky.class,
            "bottle_size");
    public static final Property<String> country_code = new Property<String>(Whisky.class,
            "country_code");
    public static final Property<String> country_name = new Property<String>(Whisky.class,
            "country_name");
    public static final Property<String> region_name = new Property<String>(Whisky.class,
            "region_name");
    public static final Property<String> serie = new Property<String>(Whisky.class,
            "serie");
    public static final Property<String> bottle_date = new Property<String>(Whisky.class,
            "bottle_date");
    public static final Property<String> vintage = new Property<String>(Whisky.class,
            "vintage");
    public static final Property<String> suggest = new Property<String>(Whisky.class,
            "suggest");
    public static final Property<String> suggest_brand = new Property<String>(Whisky.class,
            "suggest_brand");
    /**
     * Holds the id of the related Photo row, taken from model.photo; NULL when the model has no
     * photo.
     */
    public static final Property<Integer> photo_id = new Property<Integer>(Whisky.class,
            "photo_id");
    /**
     * Holds the id of the related Value row, taken from model.value; NULL when the model has no
     * value object.
     */
    public static final Property<Integer> value_id = new Property<Integer>(Whisky.class,
            "value_id");
    public static final Property<String> district = new Property<String>(Whisky.class,
            "district");
    public static final Property<String> region = new Property<String>(Whisky.class,
            "region");
    public static final Property<String> bottler_serie = new Property<String>(Whisky.class,
            "bottler_serie");
    public static final Property<Integer> collection_count = new Property<Integer>(Whisky.class,
            "collection_count");
    public static final Property<Integer> wishlist_count = new Property<Integer>(Whisky.class,
            "wishlist_count");
    /**
     * Separate from the bottleCount column above, although the names are close.
     */
    public static final Property<Integer> bottle_count = new Property<Integer>(Whisky.class,
            "bottle_count");
    public static final Property<String> type = new Property<String>(Whisky.class,
            "type");
    public static final Property<Integer> itemsforsale = new Property<Integer>(Whisky.class,
            "itemsforsale");
    /**
     * Holds the id of the related Brand row, taken from model.brand; NULL when the model has no
     * brand.
     */
    public static final Property<Integer> brand_id = new Property<Integer>(Whisky.class,
            "brand_id");
    /**
     * Holds the id of the related Rating row, taken from model.userrating; NULL when it is unset.
     */
    public static final Property<Integer> userrating_id = new Property<Integer>(Whisky.class,
            "userrating_id");
    /**
     * Plain integer column with no foreign key; the model's wishlistId is stored as is.
     */
    public static final Property<Integer> wishlistId = new Property<Integer>(Whisky.class,
            "wishlistId");

    /**
     * Lists the columns in the same order as the table SQL and the insert and update placeholders,
     * so index i here matches placeholder i + 1 in the insert statement.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, brandname, name, bottle_code, barcode, cask_number, cask_type, vintage_year, strength_unit, strength, bottleCount, rating, votes, bottle_date_year, otherreleases, bottlerString, bottlerObject_id, whisky_type, itemforsale, bottle_size, country_code, country_name, region_name, serie, bottle_date, vintage, suggest, suggest_brand, photo_id, value_id, district, region, bottler_serie, collection_count, wishlist_count, bottle_count, type, itemsforsale, brand_id, userrating_id, wishlistId};

    @Override
    public final Class<Whisky> getModelClass() {
        return Whisky.class;
    }

    @Override
    public final Whisky newInstance() {
        return new Whisky();
    }

    /**
     * Matches the INSERT OR IGNORE in getCompiledStatementQuery: inserting a Whisky whose id
     * already exists leaves the stored row unchanged.
     */
    @Override
    public final ConflictAction getInsertOnConflictAction() {
        return ConflictAction.IGNORE;
    }

    /**
     * Matches the UPDATE OR REPLACE in getUpdateStatementQuery: an update that hits a uniqueness
     * conflict replaces the conflicting row instead of failing.
     */
    @Override
    public final ConflictAction getUpdateOnConflictAction() {
        return ConflictAction.REPLACE;
    }

    /**
     * Registers this adapter with the database described by databaseDefinition; the base class
     * keeps that definition for the statements it prepares.
     */
    public Whisky_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * Saves each related object that is set, with the same wrapper, so that its row exists when
     * its id is bound into the Whisky row's foreign key column; null relations are skipped and
     * later bound as NULL.
     */
    @Override
    public final void saveForeignKeys(Whisky model, DatabaseWrapper wrapper) {
        // Each of the five relations is handled the same way, so the order here only decides which
        // related row is written first.
        if (model.bottlerObject != null) {
            model.bottlerObject.save(wrapper);
        }
        if (model.photo != null) {
            model.photo.save(wrapper);
        }
        if (model.value != null) {
            model.value.save(wrapper);
        }
        if (model.brand != null) {
            model.brand.save(wrapper);
        }
        if (model.userrating != null) {
            model.userrating.save(wrapper);
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Fills ContentValues with all 41 columns under backticked names, following the same null
     * rules as bindToInsertStatement: null text becomes "", a missing related object becomes an
     * explicit NULL, and primitives go in as they are.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, Whisky model) {

        // The id is written as given; the table declares it as a plain INTEGER primary key, so the
        // caller supplies the value rather than having one assigned here.
        values.put("`id`", model.id);
        values.put("`brandname`", model.brandname != null ? model.brandname : "");
        values.put("`name`", model.name != null ? model.name : "");
        values.put("`bottle_code`", model.bottle_code != null ? model.bottle_code : "");
        values.put("`barcode`", model.barcode != null ? model.barcode : "");
        values.put("`cask_number`", model.cask_number != null ? model.cask_number : "");
        values.put("`cask_type`", model.cask_type != null ? model.cask_type : "");
        values.put("`vintage_year`", model.vintage_year);
        values.put("`strength_unit`", model.strength_unit != null ? model.strength_unit : "");
        values.put("`strength`", model.strength != null ? model.strength : "");
        values.put("`bottleCount`", model.bottleCount);
        values.put("`rating`", model.rating != null ? model.rating : "");
        values.put("`votes`", model.votes);
        values.put("`bottle_date_year`", model.bottle_date_year);
        values.put("`otherreleases`", model.otherreleases != null ? model.otherreleases : "");
        values.put("`bottlerString`", model.bottlerString != null ? model.bottlerString : "");
        // A related object turns into its id only; unsaved fields of that object are not stored
        // through this row.
        if (model.bottlerObject != null) {
            values.put("`bottlerObject_id`", model.bottlerObject.id);
        } else {
            values.putNull("`bottlerObject_id`");
        }

        values.put("`whisky_type`", model.whisky_type != null ? model.whisky_type : "");
        // The boolean is stored as 1 or 0, which loadFromCursor reads back with getBoolean.
        values.put("`itemforsale`", model.itemforsale ? 1 : 0);
        values.put("`bottle_size`", model.bottle_size);
        values.put("`country_code`", model.country_code != null ? model.country_code : "");
        values.put("`country_name`", model.country_name != null ? model.country_name : "");
        values.put("`region_name`", model.region_name != null ? model.region_name : "");
        values.put("`serie`", model.serie != null ? model.serie : "");
        values.put("`bottle_date`", model.bottle_date != null ? model.bottle_date : "");
        values.put("`vintage`", model.vintage != null ? model.vintage : "");
        values.put("`suggest`", model.suggest != null ? model.suggest : "");
        values.put("`suggest_brand`", model.suggest_brand != null ? model.suggest_brand : "");
        if (model.photo != null) {
            values.put("`photo_id`", model.photo.id);
        } else {
            values.putNull("`photo_id`");
        }

        if (model.value != null) {
            values.put("`value_id`", model.value.id);
        } else {
            values.putNull("`value_id`");
        }

        values.put("`district`", model.district != null ? model.district : "");
        values.put("`region`", model.region != null ? model.region : "");
        values.put("`bottler_serie`", model.bottler_serie != null ? model.bottler_serie : "");
        values.put("`collection_count`", model.collection_count);
        values.put("`wishlist_count`", model.wishlist_count);
        values.put("`bottle_count`", model.bottle_count);
        values.put("`type`", model.type != null ? model.type : "");
        // Unlike itemforsale, this integer is stored unchanged, so any count, not just 0 or 1,
        // survives a round trip.
        values.put("`itemsforsale`", model.itemsforsale);
        if (model.brand != null) {
            values.put("`brand_id`", model.brand.id);
        } else {
            values.putNull("`brand_id`");
        }

        if (model.userrating != null) {
            values.put("`userrating_id`", model.userrating.id);
        } else {
            values.putNull("`userrating_id`");
        }

        // Written as the last of the 41 values, matching the column order of
        // ALL_COLUMN_PROPERTIES.
        values.put("`wishlistId`", model.wishlistId);
    }

    /**
     * Binds the 41 insert placeholders, shifting every index by start so the values can sit after
     * others in a larger statement; with start 0, id binds at 1 and wishlistId at 41, and with
     * start 5 they bind at 6 and 46.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Whisky model, int start) {
        // Integer and boolean fields are bound with bindLong, widened from int, so any int value
        // fits.
        statement.bindLong(1 + start, model.id);
        // Text columns bind an empty string instead of NULL, so the stored value is never NULL for
        // these columns when written by this method.
        if (model.brandname != null) {
            statement.bindString(2 + start, model.brandname);
        } else {
            statement.bindString(2 + start, "");
        }
        if (model.name != null) {
            statement.bindString(3 + start, model.name);
        } else {
            statement.bindString(3 + start, "");
        }
        if (model.bottle_code != null) {
            statement.bindString(4 + start, model.bottle_code);
        } else {
            statement.bindString(4 + start, "");
        }

        if (model.barcode != null) {
            statement.bindString(5 + start, model.barcode);
        } else {
            statement.bindString(5 + start, "");
        }
        if (model.cask_number != null) {
            statement.bindString(6 + start, model.cask_number);
        } else {
            statement.bindString(6 + start, "");
        }
        if (model.cask_type != null) {
            statement.bindString(7 + start, model.cask_type);
        } else {
            statement.bindString(7 + start, "");
        }

        statement.bindLong(8 + start, model.vintage_year);
        if (model.strength_unit != null) {
            statement.bindString(9 + start, model.strength_unit);
        } else {
            statement.bindString(9 + start, "");
        }
        if (model.strength != null) {
            statement.bindString(10 + start, model.strength);
        } else {
            statement.bindString(10 + start, "");
        }

        statement.bindLong(11 + start, model.bottleCount);
        if (model.rating != null) {
            statement.bindString(12 + start, model.rating);
        } else {
            statement.bindString(12 + start, "");
        }
        statement.bindLong(13 + start, model.votes);
        statement.bindLong(14 + start, model.bottle_date_year);
        if (model.otherreleases != null) {
            statement.bindString(15 + start, model.otherreleases);
        } else {
            statement.bindString(15 + start, "");
        }
        if (model.bottlerString != null) {
            statement.bindString(16 + start, model.bottlerString);
        } else {
            statement.bindString(16 + start, "");
        }
        // Foreign keys are the only columns bound as NULL; a related object that is absent leaves
        // the reference empty rather than pointing to id 0.
        if (model.bottlerObject != null) {
            statement.bindLong(17 + start, model.bottlerObject.id);
        } else {
            statement.bindNull(17 + start);
        }

        if (model.whisky_type != null) {
            statement.bindString(18 + start, model.whisky_type);
        } else {
            statement.bindString(18 + start, "");
        }
        // true binds 1 and false binds 0, the same encoding used in bindToInsertValues.
        statement.bindLong(19 + start, model.itemforsale ? 1L : 0L);
        statement.bindLong(20 + start, model.bottle_size);
        if (model.country_code != null) {
            statement.bindString(21 + start, model.country_code);
        } else {
            statement.bindString(21 + start, "");
        }
        if (model.country_name != null) {
            statement.bindString(22 + start, model.country_name);
        } else {
            statement.bindString(22 + start, "");
        }
        if (model.region_name != null) {
            statement.bindString(23 + start, model.region_name);
        } else {
            statement.bindString(23 + start, "");
        }
        if (model.serie != null) {
            statement.bindString(24 + start, model.serie);
        } else {
            statement.bindString(24 + start, "");
        }
        if (model.bottle_date != null) {
            statement.bindString(25 + start, model.bottle_date);
        } else {
            statement.bindString(25 + start, "");
        }
        if (model.vintage != null) {
            statement.bindString(26 + start, model.vintage);
        } else {
            statement.bindString(26 + start, "");
        }
        if (model.suggest != null) {
            statement.bindString(27 + start, model.suggest);
        } else {
            statement.bindString(27 + start, "");
        }
        if (model.suggest_brand != null) {
            statement.bindString(28 + start, model.suggest_brand);
        } else {
            statement.bindString(28 + start, "");
        }
        // Photo, value, brand and userrating below follow the same pattern as bottlerObject: the
        // related object's id or NULL.
        if (model.photo != null) {
            statement.bindLong(29 + start, model.photo.id);
        } else {
            statement.bindNull(29 + start);
        }

        if (model.value != null) {
            statement.bindLong(30 + start, model.value.id);
        } else {
            statement.bindNull(30 + start);
        }
        if (model.district != null) {
            statement.bindString(31 + start, model.district);
        } else {
            statement.bindString(31 + start, "");
        }
        if (model.region != null) {
            statement.bindString(32 + start, model.region);
        } else {
            statement.bindString(32 + start, "");
        }
        if (model.bottler_serie != null) {
            statement.bindString(33 + start, model.bottler_serie);
        } else {
            statement.bindString(33 + start, "");
        }
        statement.bindLong(34 + start, model.collection_count);
        statement.bindLong(35 + start, model.wishlist_count);
        statement.bindLong(36 + start, model.bottle_count);
        if (model.type != null) {
            statement.bindString(37 + start, model.type);
        } else {
            statement.bindString(37 + start, "");
        }
        statement.bindLong(38 + start, model.itemsforsale);
        if (model.brand != null) {
            statement.bindLong(39 + start, model.brand.id);
        } else {
            statement.bindNull(39 + start);
        }

        if (model.userrating != null) {
            statement.bindLong(40 + start, model.userrating.id);
        } else {
            statement.bindNull(40 + start);
        }
        // Last placeholder; its index 41 + start must match the 41st column in
        // getCompiledStatementQuery.
        statement.bindLong(41 + start, model.wishlistId);
    }

    /**
     * Binds the 42 placeholders of the update SQL: indexes 1 to 41 set every column in the same
     * order and with the same null rules as the insert, and index 42 fills the WHERE id test.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Whisky model) {
        // The id is rewritten with its own value in the SET list, so the key of the row stays the
        // same after the update.
        statement.bindLong(1, model.id);
        if (model.brandname != null) {
            statement.bindString(2, model.brandname);
        } else {
            statement.bindString(2, "");
        }
        if (model.name != null) {
            statement.bindString(3, model.name);
        } else {
            statement.bindString(3, "");
        }
        if (model.bottle_code != null) {
            statement.bindString(4, model.bottle_code);
        } else {
            statement.bindString(4, "");
        }
        if (model.barcode != null) {
            statement.bindString(5, model.barcode);
        } else {
            statement.bindString(5, "");
        }

        if (model.cask_number != null) {
            statement.bindString(6, model.cask_number);
        } else {
            statement.bindString(6, "");
        }
        if (model.cask_type != null) {
            statement.bindString(7, model.cask_type);
        } else {
            statement.bindString(7, "");
        }
        statement.bindLong(8, model.vintage_year);
        if (model.strength_unit != null) {
            statement.bindString(9, model.strength_unit);
        } else {
            statement.bindString(9, "");
        }
        if (model.strength != null) {
            statement.bindString(10, model.strength);
        } else {
            statement.bindString(10, "");
        }

        statement.bindLong(11, model.bottleCount);
        if (model.rating != null) {
            statement.bindString(12, model.rating);
        } else {
            statement.bindString(12, "");
        }
        statement.bindLong(13, model.votes);
        statement.bindLong(14, model.bottle_date_year);
        if (model.otherreleases != null) {
            statement.bindString(15, model.otherreleases);
        } else {
            statement.bindString(15, "");
        }
        if (model.bottlerString != null) {
            statement.bindString(16, model.bottlerString);
        } else {
            statement.bindString(16, "");
        }
        // A related object that has been cleared on the model sets the stored foreign id back to
        // NULL on update.
        if (model.bottlerObject != null) {
            statement.bindLong(17, model.bottlerObject.id);
        } else {
            statement.bindNull(17);
        }

        if (model.whisky_type != null) {
            statement.bindString(18, model.whisky_type);
        } else {
            statement.bindString(18, "");
        }
        statement.bindLong(19, model.itemforsale ? 1L : 0L);
        statement.bindLong(20, model.bottle_size);
        if (model.country_code != null) {
            statement.bindString(21, model.country_code);
        } else {
            statement.bindString(21, "");
        }
        if (model.country_name != null) {
            statement.bindString(22, model.country_name);
        } else {
            statement.bindString(22, "");
        }
        if (model.region_name != null) {
            statement.bindString(23, model.region_name);
        } else {
            statement.bindString(23, "");
        }
        if (model.serie != null) {
            statement.bindString(24, model.serie);
        } else {
            statement.bindString(24, "");
        }
        if (model.bottle_date != null) {
            statement.bindString(25, model.bottle_date);
        } else {
            statement.bindString(25, "");
        }
        if (model.vintage != null) {
            statement.bindString(26, model.vintage);
        } else {
            statement.bindString(26, "");
        }
        if (model.suggest != null) {
            statement.bindString(27, model.suggest);
        } else {
            statement.bindString(27, "");
        }
        if (model.suggest_brand != null) {
            statement.bindString(28, model.suggest_brand);
        } else {
            statement.bindString(28, "");
        }
        if (model.photo != null) {
            statement.bindLong(29, model.photo.id);
        } else {
            statement.bindNull(29);
        }

        if (model.value != null) {
            statement.bindLong(30, model.value.id);
        } else {
            statement.bindNull(30);
        }
        if (model.district != null) {
            statement.bindString(31, model.district);
        } else {
            statement.bindString(31, "");
        }
        if (model.region != null) {
            statement.bindString(32, model.region);
        } else {
            statement.bindString(32, "");
        }
        if (model.bottler_serie != null) {
            statement.bindString(33, model.bottler_serie);
        } else {
            statement.bindString(33, "");
        }
        statement.bindLong(34, model.collection_count);
        statement.bindLong(35, model.wishlist_count);
        statement.bindLong(36, model.bottle_count);
        if (model.type != null) {
            statement.bindString(37, model.type);
        } else {
            statement.bindString(37, "");
        }
        statement.bindLong(38, model.itemsforsale);
        if (model.brand != null) {
            statement.bindLong(39, model.brand.id);
        } else {
            statement.bindNull(39);
        }

        if (model.userrating != null) {
            statement.bindLong(40, model.userrating.id);
        } else {
            statement.bindNull(40);
        }
        // wishlistId fills the last SET placeholder, index 41; the next binding belongs to the
        // WHERE clause.
        statement.bindLong(41, model.wishlistId);
        // Selects the row to change by the model's id; if no row has that id, the update changes
        // nothing, and a new row needs the insert path instead.
        statement.bindLong(42, model.id);
    }

    /**
     * Fills the only placeholder of the delete SQL with the model's id, so exactly the row with
     * that primary key is removed; related rows are left in place.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Whisky model) {
        statement.bindLong(1, model.id);
    }

    /**
     * Builds the table SQL at call time because the referenced table names come from FlowManager;
     * the IF NOT EXISTS clause means running it against an existing table does nothing.
     */
    @Override
    public final String getCreationQuery() {
        // Declares id as the primary key and five foreign keys with NO ACTION on update and
        // delete, so changes to a referenced row are not carried over to Whisky rows.
        return "CREATE TABLE IF NOT EXISTS `Whisky`(`id` INTEGER, `brandname` TEXT, `name` TEXT, `bottle_code` TEXT, `barcode` TEXT, `cask_number` TEXT, `cask_type` TEXT, `vintage_year` INTEGER, `strength_unit` TEXT, `strength` TEXT, `bottleCount` INTEGER, `rating` TEXT, `votes` INTEGER, `bottle_date_year` INTEGER, `otherreleases` TEXT, `bottlerString` TEXT, `bottlerObject_id` INTEGER, `whisky_type` TEXT, `itemforsale` INTEGER, `bottle_size` INTEGER, `country_code` TEXT, `country_name` TEXT, `region_name` TEXT, `serie` TEXT, `bottle_date` TEXT, `vintage` TEXT, `suggest` TEXT, `suggest_brand` TEXT, `photo_id` INTEGER, `value_id` INTEGER, `district` TEXT, `region` TEXT, `bottler_serie` TEXT, `collection_count` INTEGER, `wishlist_count` INTEGER, `bottle_count` INTEGER, `type` TEXT, `itemsforsale` INTEGER, `brand_id` INTEGER, `userrating_id` INTEGER, `wishlistId` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`bottlerObject_id`) REFERENCES " + FlowManager.getTableName(Bottler.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`photo_id`) REFERENCES " + FlowManager.getTableName(Photo.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`value_id`) REFERENCES " + FlowManager.getTableName(Value.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`brand_id`) REFERENCES " + FlowManager.getTableName(Brand.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`userrating_id`) REFERENCES " + FlowManager.getTableName(Rating.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    /**
     * Fills an existing Whisky from the current cursor row by column name, so the order of columns
     * in the cursor does not matter and a column absent from the cursor gets its default.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, Whisky model) {
        // getIntOrDefault yields 0 when the column is missing or NULL, so a NULL id or count loads
        // as 0.
        model.id = cursor.getIntOrDefault("id");
        // Text columns default to "", which matches the empty string written for null fields, so a
        // model never gets null text from this method.
        model.brandname = cursor.getStringOrDefault("brandname", "");
        model.name = cursor.getStringOrDefault("name", "");
        model.bottle_code = cursor.getStringOrDefault("bottle_code", "");
        model.barcode = cursor.getStringOrDefault("barcode", "");
        model.cask_number = cursor.getStringOrDefault("cask_number", "");
        model.cask_type = cursor.getStringOrDefault("cask_type", "");
        model.vintage_year = cursor.getIntOrDefault("vintage_year");
        model.strength_unit = cursor.getStringOrDefault("strength_unit", "");
        model.strength = cursor.getStringOrDefault("strength", "");
        model.bottleCount = cursor.getIntOrDefault("bottleCount");
        model.rating = cursor.getStringOrDefault("rating", "");
        model.votes = cursor.getIntOrDefault("votes");
        model.bottle_date_year = cursor.getIntOrDefault("bottle_date_year");
        model.otherreleases = cursor.getStringOrDefault("otherreleases", "");
        model.bottlerString = cursor.getStringOrDefault("bottlerString", "");
        // getColumnIndex returns -1 when the cursor lacks the column, and that case is handled
        // together with a NULL value.
        int index_bottlerObject_id = cursor.getColumnIndex("bottlerObject_id");
        // Only a present, non-NULL id triggers a lookup; for example bottlerObject_id 7 runs a
        // query for the Bottler with id 7 and stores the single row it returns.
        if (index_bottlerObject_id != -1 && !cursor.isNull(index_bottlerObject_id)) {
            // The lookup runs once for each row loaded, so loading many Whisky rows with all five
            // relations set issues five extra queries per row.
            model.bottlerObject = SQLite.select().from(Bottler.class).where(Bottler_Table.id.eq(cursor.getInt(index_bottlerObject_id))).querySingle();
        } else {
            // Clears any related object left over in the model, which matters when the same model
            // instance is filled again.
            model.bottlerObject = null;
        }

        model.whisky_type = cursor.getStringOrDefault("whisky_type", "");
        // Handled by hand rather than with a default helper so that a missing or NULL value loads
        // as false.
        int index_itemforsale = cursor.getColumnIndex("itemforsale");
        if (index_itemforsale != -1 && !cursor.isNull(index_itemforsale)) {
            model.itemforsale = cursor.getBoolean(index_itemforsale);
        } else {
            model.itemforsale = false;
        }
        model.bottle_size = cursor.getIntOrDefault("bottle_size");
        model.country_code = cursor.getStringOrDefault("country_code", "");
        model.country_name = cursor.getStringOrDefault("country_name", "");
        model.region_name = cursor.getStringOrDefault("region_name", "");
        model.serie = cursor.getStringOrDefault("serie", "");
        model.bottle_date = cursor.getStringOrDefault("bottle_date", "");
        model.vintage = cursor.getStringOrDefault("vintage", "");
        model.suggest = cursor.getStringOrDefault("suggest", "");
        model.suggest_brand = cursor.getStringOrDefault("suggest_brand", "");

        // Photo, value, brand and userrating below are loaded by the same pattern as
        // bottlerObject: a query by id when the column holds a value, else null.
        int index_photo_id = cursor.getColumnIndex("photo_id");
        if (index_photo_id != -1 && !cursor.isNull(index_photo_id)) {
            model.photo = SQLite.select().from(Photo.class).where(Photo_Table.id.eq(cursor.getInt(index_photo_id))).querySingle();
        } else {
            model.photo = null;
        }

        int index_value_id = cursor.getColumnIndex("value_id");
        if (index_value_id != -1 && !cursor.isNull(index_value_id)) {
            model.value = SQLite.select().from(Value.class).where(Value_Table.id.eq(cursor.getInt(index_value_id))).querySingle();
        } else {
            model.value = null;
        }

        model.district = cursor.getStringOrDefault("district", "");
        model.region = cursor.getStringOrDefault("region", "");
        model.bottler_serie = cursor.getStringOrDefault("bottler_serie", "");
        model.collection_count = cursor.getIntOrDefault("collection_count");
        model.wishlist_count = cursor.getIntOrDefault("wishlist_count");
        model.bottle_count = cursor.getIntOrDefault("bottle_count");
        model.type = cursor.getStringOrDefault("type", "");
        model.itemsforsale = cursor.getIntOrDefault("itemsforsale");

        int index_brand_id = cursor.getColumnIndex("brand_id");
        if (index_brand_id != -1 && !cursor.isNull(index_brand_id)) {
            model.brand = SQLite.select().from(Brand.class).where(Brand_Table.id.eq(cursor.getInt(index_brand_id))).querySingle();
        } else {
            model.brand = null;
        }

        int index_userrating_id = cursor.getColumnIndex("userrating_id");
        if (index_userrating_id != -1 && !cursor.isNull(index_userrating_id)) {
            model.userrating = SQLite.select().from(Rating.class).where(Rating_Table.id.eq(cursor.getInt(index_userrating_id))).querySingle();
        } else {
            model.userrating = null;
        }
        // A NULL or absent wishlistId loads as 0, the same as any other integer column.
        model.wishlistId = cursor.getIntOrDefault("wishlistId");
    }

    /**
     * Counts rows whose id equals the model's id and reports whether that count query returned
     * data, using the given wrapper so the check joins the caller's transaction.
     */
    @Override
    public final boolean exists(Whisky model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf().from(Whisky.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * Builds the WHERE clause used to identify a model's row; only id is compared, so two models
     * with the same id refer to the same row.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(Whisky model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    /**
     * Insert SQL with 41 placeholders, in the order of ALL_COLUMN_PROPERTIES, filled by
     * bindToInsertStatement; OR IGNORE makes a duplicate id a silent no-op.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT OR IGNORE INTO `Whisky`(`id`,`brandname`,`name`,`bottle_code`,`barcode`,`cask_number`,`cask_type`,`vintage_year`,`strength_unit`,`strength`,`bottleCount`,`rating`,`votes`,`bottle_date_year`,`otherreleases`,`bottlerString`,`bottlerObject_id`,`whisky_type`,`itemforsale`,`bottle_size`,`country_code`,`country_name`,`region_name`,`serie`,`bottle_date`,`vintage`,`suggest`,`suggest_brand`,`photo_id`,`value_id`,`district`,`region`,`bottler_serie`,`collection_count`,`wishlist_count`,`bottle_count`,`type`,`itemsforsale`,`brand_id`,`userrating_id`,`wishlistId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * One placeholder, filled with the model's id by bindToDeleteStatement.
     */
    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Whisky` WHERE `id`=?";
    }

    /**
     * SET lists the same 41 columns as the insert, then the WHERE id adds a 42nd placeholder;
     * bindToUpdateStatement fills them in that order.
     */
    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE OR REPLACE `Whisky` SET `id`=?,`brandname`=?,`name`=?,`bottle_code`=?,`barcode`=?,`cask_number`=?,`cask_type`=?,`vintage_year`=?,`strength_unit`=?,`strength`=?,`bottleCount`=?,`rating`=?,`votes`=?,`bottle_date_year`=?,`otherreleases`=?,`bottlerString`=?,`bottlerObject_id`=?,`whisky_type`=?,`itemforsale`=?,`bottle_size`=?,`country_code`=?,`country_name`=?,`region_name`=?,`serie`=?,`bottle_date`=?,`vintage`=?,`suggest`=?,`suggest_brand`=?,`photo_id`=?,`value_id`=?,`district`=?,`region`=?,`bottler_serie`=?,`collection_count`=?,`wishlist_count`=?,`bottle_count`=?,`type`=?,`itemsforsale`=?,`brand_id`=?,`userrating_id`=?,`wishlistId`=? WHERE `id`=?";
    }

    /**
     * Returned with backticks so it can be placed straight into SQL text.
     */
    @Override
    public final String getTableName() {
        return "`Whisky`";
    }

    /**
     * Looks up a column's Property by name, accepting both bare and backticked names; for example
     * "votes" and "`votes`" both return the votes property.
     */
    @Override
    public final Property getProperty(String property) {
        // quoteIfNeeded adds backticks to a bare name, which is why every case label below is
        // written with backticks.
        final String name = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(property);
        // Names compare case-sensitively, so "Votes" does not match "`votes`" and ends in the
        // default branch.
        switch (name) {
            case "`id`": {
                return id;
            }
            case "`brandname`": {
                return brandname;
            }
            case "`name`": {
                // Written as this.name because the local variable name above hides the static name
                // property; without the prefix this case would return the string being looked up.
                return this.name;
            }
            case "`bottle_code`": {
                return bottle_code;
            }
            case "`barcode`": {
                return barcode;
            }
            case "`cask_number`": {
                return cask_number;
            }
            case "`cask_type`": {
                return cask_type;
            }
            case "`vintage_year`": {
                return vintage_year;
            }
            case "`strength_unit`": {
                return strength_unit;
            }
            case "`strength`": {
                return strength;
            }
            case "`bottleCount`": {
                return bottleCount;
            }
            case "`rating`": {
                return rating;
            }
            case "`votes`": {
                return votes;
            }
            case "`bottle_date_year`": {
                return bottle_date_year;
            }
            case "`otherreleases`": {
                return otherreleases;
            }
            case "`bottlerString`": {
                return bottlerString;
            }
            // Foreign key columns return their id property, so queries compare against the stored
            // id rather than the related object.
            case "`bottlerObject_id`": {
                return bottlerObject_id;
            }
            case "`whisky_type`": {
                return whisky_type;
            }
            case "`itemforsale`": {
                return itemforsale;
            }
            case "`bottle_size`": {
                return bottle_size;
            }
            case "`country_code`": {
                return country_code;
            }
            case "`country_name`": {
                return country_name;
            }
            case "`region_name`": {
                return region_name;
            }
            case "`serie`": {
                return serie;
            }
            case "`bottle_date`": {
                return bottle_date;
            }
            case "`vintage`": {
                return vintage;
            }
            case "`suggest`": {
                return suggest;
            }
            case "`suggest_brand`": {
                return suggest_brand;
            }
            case "`photo_id`": {
                return photo_id;
            }
            case "`value_id`": {
                return value_id;
            }
            case "`district`": {
                return district;
            }
            case "`region`": {
                return region;
            }
            case "`bottler_serie`": {
                return bottler_serie;
            }
            case "`collection_count`": {
                return collection_count;
            }
            case "`wishlist_count`": {
                return wishlist_count;
            }
            case "`bottle_count`": {
                return bottle_count;
            }
            case "`type`": {
                return type;
            }
            case "`itemsforsale`": {
                return itemsforsale;
            }
            case "`brand_id`": {
                return brand_id;
            }
            case "`userrating_id`": {
                return userrating_id;
            }
            case "`wishlistId`": {
                return wishlistId;
            }
            // Any name not among the 41 columns, including one from another table, ends here
            // instead of returning null.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
