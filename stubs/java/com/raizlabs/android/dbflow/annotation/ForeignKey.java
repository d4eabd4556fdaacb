// Small replacement of DBFlow 4, written for this project.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a field stored as the id of another model; saveForeignKeyModel saves that model first. */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface ForeignKey {
    boolean saveForeignKeyModel() default false;
}
