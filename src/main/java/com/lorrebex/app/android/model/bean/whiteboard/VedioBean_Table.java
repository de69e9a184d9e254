/*
 * Maps VedioBean objects to a SQLite table through the DBFlow ModelAdapter contract. Static
 * Property fields name each column for query building. The bind methods copy model fields into
 * prepared INSERT, UPDATE and DELETE statements, and loadFromCursor copies a result row back. The
 * column order id, title, link, status, duration is shared by ALL_COLUMN_PROPERTIES, the SQL
 * strings and the bind indexes. id is the sole key used for update, delete and existence checks.
 */
package com.lorrebex.app.android.model.bean.whiteboard;

import android.content.ContentValues;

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

public final class VedioBean_Table extends ModelAdapter<VedioBean> {

    /**
     * Creates a {@link Property} which is used to generate the SQL for querying this value in the database.
     */
    public static final Property<Long> id = new Property<Long>(VedioBean.class, "id");

    /**
     * Creates a {@link Property} which is used to generate the SQL for querying this value in the database.
     */
    public static final Property<String> title = new Property<String>(VedioBean.class, "title");

    /**
     * Creates a {@link Property} which is used to generate the SQL for querying this value in the database.
     */
    public static final Property<String> link = new Property<String>(VedioBean.class, "link");

    /**
     * Creates a {@link Property} which is used to generate the SQL for querying this value in the database.
     */
    public static final Property<Integer> status = new Property<Integer>(VedioBean.class, "status");

    /**
     * Creates a {@link Property} which is used to generate the SQL for querying this value in the database.
     */
    public static final Property<Integer> duration = new Property<Integer>(VedioBean.class, "duration");

    /**
     * Listed in the same order as the columns in the insert and creation queries.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, title, link, status, duration};

    public VedioBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<VedioBean> getModelClass() {
        return VedioBean.class;
    }

    @Override
    public final VedioBean newInstance() {
        return new VedioBean();
    }

    @Override
    public final Property getProperty(String columnName) {
        // The name is backtick-quoted if needed before matching, so both "title" and "`title`"
        // resolve to the title property; any other name throws IllegalArgumentException.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`": {
                return id;
            }
            case "`title`": {
                return title;
            }
            case "`link`": {
                return link;
            }
            case "`status`": {
                return status;
            }
            case "`duration`": {
                return duration;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, VedioBean model) {
        // ContentValues keys are backtick-quoted column names. A null id or string is stored as
        // SQL NULL, while status and duration are always written as numbers.
        values.put("`id`", (model.id != null) ? model.id : null);
        values.put("`title`", (model.getTitle() != null) ? model.getTitle() : null);
        values.put("`link`", (model.getLink() != null) ? model.getLink() : null);
        values.put("`status`", model.getStatus());
        values.put("`duration`", model.getDuration());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, VedioBean model, int start) {
        // Positions 1 to 5 follow the placeholder order of getCompiledStatementQuery, shifted by
        // start. With start 0, id binds to 1 and duration to 5, and a null id binds NULL.
        statement.bindNumberOrNull(1 + start, model.id);
        statement.bindStringOrNull(2 + start, model.getTitle());
        statement.bindStringOrNull(3 + start, model.getLink());
        statement.bindLong(4 + start, model.getStatus());
        statement.bindLong(5 + start, model.getDuration());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, VedioBean model) {
        // The five SET placeholders come first, then the id again at position 6 for the WHERE
        // clause of getUpdateStatementQuery.
        statement.bindNumberOrNull(1, model.id);
        statement.bindStringOrNull(2, model.getTitle());
        statement.bindStringOrNull(3, model.getLink());
        statement.bindLong(4, model.getStatus());
        statement.bindLong(5, model.getDuration());
        statement.bindNumberOrNull(6, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, VedioBean model) {
        // Only the id is bound, matching the single placeholder in getDeleteStatementQuery.
        statement.bindNumberOrNull(1, model.id);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, VedioBean model) {
        // id defaults to null when the column is absent or NULL. The title and link reads default
        // to null, and status and duration default to 0.
        model.id = cursor.getLongOrDefault("id", null);
        model.setTitle(cursor.getStringOrDefault("title"));
        model.setLink(cursor.getStringOrDefault("link"));
        model.setStatus(cursor.getIntOrDefault("status"));
        model.setDuration(cursor.getIntOrDefault("duration"));
    }

    @Override
    public final boolean exists(VedioBean model, DatabaseWrapper wrapper) {
        // Counts rows whose id equals the model's id and reports whether that count has data; the
        // query runs on the supplied wrapper.
        return SQLite.selectCountOf()
                .from(VedioBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(VedioBean model) {
        // The key clause holds just the id equality, so two models with the same id are treated as
        // the same row.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `VedioBean`(`id`,`title`,`link`,`status`,`duration`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // id is declared the primary key, and IF NOT EXISTS makes repeated creation calls
        // harmless.
        return "CREATE TABLE IF NOT EXISTS `VedioBean`(`id` INTEGER, `title` TEXT, `link` TEXT, `status` INTEGER, `duration` INTEGER, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `VedioBean` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        return "`VedioBean`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The id is set as well as matched, so the row keeps its key; the trailing placeholder is
        // the lookup id.
        return "UPDATE `VedioBean` SET `id`=?,`title`=?,`link`=?,`status`=?,`duration`=? WHERE `id`=?";
    }

}
