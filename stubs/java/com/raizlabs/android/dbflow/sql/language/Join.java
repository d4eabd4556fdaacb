// Small replacement of DBFlow 4, written for this project.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.List;

/** A JOIN of another model's table into a query, with its alias and ON conditions. */
public final class Join<J, T> {

    /**
     * Only INNER exists in this stub, while DBFlow's JoinType also offers LEFT_OUTER and CROSS
     * joins.
     */
    public enum JoinType {
        INNER
    }

    private final From<T> from;
    private final Class<J> table;
    private final JoinType joinType;
    private String alias;
    private final OperatorGroup on = OperatorGroup.clause();

    Join(From<T> from, Class<J> table, JoinType joinType) {
        this.from = from;
        this.table = table;
        this.joinType = joinType;
    }

    public Join<J, T> as(String alias) {
        this.alias = alias;
        return this;
    }

    public From<T> on(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            on.and(condition);
        }
        return from;
    }

    void appendTo(StringBuilder sql, List<Object> args) {
        sql.append(' ').append(joinType.name()).append(" JOIN ").append(FlowManager.getTableName(table));
        if (alias != null) {
            sql.append(" AS ").append(QueryBuilder.quoteIfNeeded(alias));
        }
        sql.append(" ON ");
        on.appendTo(sql, args);
    }
}
