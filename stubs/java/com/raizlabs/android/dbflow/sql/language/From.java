// Small replacement of DBFlow 4, written for this project.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/** The FROM part of a query: the model's table, its alias and its joins. */
public final class From<T> {

    final String query;
    final Class<T> table;
    private String alias;
    private final List<Join<?, T>> joins = new ArrayList<>();

    From(String query, Class<T> table) {
        this.query = query;
        this.table = table;
    }

    public From<T> as(String alias) {
        this.alias = alias;
        return this;
    }

    public <J> Join<J, T> join(Class<J> joinTable, Join.JoinType joinType) {
        Join<J, T> join = new Join<>(this, joinTable, joinType);
        joins.add(join);
        return join;
    }

    public Where<T> where(SQLOperator... conditions) {
        Where<T> where = new Where<>(this);
        for (SQLOperator condition : conditions) {
            where.and(condition);
        }
        return where;
    }

    public Where<T> orderBy(OrderBy orderBy) {
        return where().orderBy(orderBy);
    }

    public List<T> queryList() {
        return where().queryList();
    }

    public T querySingle() {
        return where().querySingle();
    }

    /**
     * DBFlow 4 writes condition values into the SQL text, but this stub collects them in args so
     * that they are bound as parameters.
     */
    void appendTo(StringBuilder sql, List<Object> args) {
        sql.append(query).append("FROM ").append(FlowManager.getTableName(table));
        if (alias != null) {
            sql.append(" AS ").append(QueryBuilder.quoteIfNeeded(alias));
        }
        for (Join<?, T> join : joins) {
            join.appendTo(sql, args);
        }
    }
}
