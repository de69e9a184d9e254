// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): a condition or assignment that writes itself into a query.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * DBFlow's version takes only a QueryBuilder and inlines the values, with no separate argument
 * list.
 */
public interface SQLOperator {

    /** Appends this operator's SQL with a ? for each value, and adds the values to args in order. */
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
