// Small replacement of DBFlow 4, written for this project.
package com.raizlabs.android.dbflow.sql.language.property;

/** A column as it is written in SQL. */
public interface IProperty {
    String getQuery();
}
