// Small replacement of DBFlow 4, written for this project.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** A condition that writes its SQL and adds its values to the bound arguments. */
public interface SQLOperator {
    void appendTo(StringBuilder query, List<Object> args);
}
