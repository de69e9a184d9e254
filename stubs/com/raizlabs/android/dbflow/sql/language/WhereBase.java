// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): the part of a query that comes before its WHERE.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

interface WhereBase<T> {

    Class<T> getTable();

    boolean isSelect();

    boolean isCount();

    void appendQuery(StringBuilder query, List<Object> args);
}
