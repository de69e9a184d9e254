/*
 * Maps CourseWareInfo objects to and from the `CourseWareInfo` table. Column order is shared by
 * ALL_COLUMN_PROPERTIES, the INSERT and UPDATE strings and the bind indexes, so placeholder N
 * holds the Nth column. `id` alone keys updates, deletes and exists checks. Reads go through
 * loadFromCursor. The two length fields and mPosition are primitives and are never written as
 * NULL.
 */
package com.lorrebex.app.android.sql.manage;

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

public final class CourseWareInfo_Table extends ModelAdapter<CourseWareInfo> {
  public static final Property<Long> id = new Property<Long>(CourseWareInfo.class, "id");

  public static final Property<String> mUserPhone = new Property<String>(CourseWareInfo.class, "mUserPhone");

  public static final Property<String> mHashWareFile = new Property<String>(CourseWareInfo.class, "mHashWareFile");

  public static final Property<String> mDownloadWareFileUrl = new Property<String>(CourseWareInfo.class, "mDownloadWareFileUrl");

  public static final Property<Long> mWareFileCountLength = new Property<Long>(CourseWareInfo.class, "mWareFileCountLength");

  public static final Property<Long> mWareFileReadLength = new Property<Long>(CourseWareInfo.class, "mWareFileReadLength");

  public static final Property<String> mRealWareFilePath = new Property<String>(CourseWareInfo.class, "mRealWareFilePath");

  public static final Property<String> mWareTitle = new Property<String>(CourseWareInfo.class, "mWareTitle");

  public static final Property<Integer> mPosition = new Property<Integer>(CourseWareInfo.class, "mPosition");

  /**
   * This matches the order of the INSERT column list; mPosition is ninth everywhere.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,mUserPhone,mHashWareFile,mDownloadWareFileUrl,mWareFileCountLength,mWareFileReadLength,mRealWareFilePath,mWareTitle,mPosition};

  public CourseWareInfo_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CourseWareInfo> getModelClass() {
    return CourseWareInfo.class;
  }

  @Override
  public final CourseWareInfo newInstance() {
    return new CourseWareInfo();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Bare and backticked names both match after quoting; for example, "mWareTitle" returns
    // mWareTitle. A name from another table reaches the default and throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`": {
        return id;
      }
      case "`mUserPhone`": {
        return mUserPhone;
      }
      case "`mHashWareFile`": {
        return mHashWareFile;
      }
      case "`mDownloadWareFileUrl`": {
        return mDownloadWareFileUrl;
      }
      case "`mWareFileCountLength`": {
        return mWareFileCountLength;
      }
      case "`mWareFileReadLength`": {
        return mWareFileReadLength;
      }
      case "`mRealWareFilePath`": {
        return mRealWareFilePath;
      }
      case "`mWareTitle`": {
        return mWareTitle;
      }
      case "`mPosition`": {
        return mPosition;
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
  public final void bindToInsertValues(ContentValues values, CourseWareInfo model) {
    // Only the reference-typed fields can put NULL. The two longs and the int always write a
    // number, which is 0 for a fresh model.
    values.put("`id`", model.id != null ? model.id : null);
    values.put("`mUserPhone`", model.mUserPhone != null ? model.mUserPhone : null);
    values.put("`mHashWareFile`", model.mHashWareFile != null ? model.mHashWareFile : null);
    values.put("`mDownloadWareFileUrl`", model.mDownloadWareFileUrl != null ? model.mDownloadWareFileUrl : null);
    values.put("`mWareFileCountLength`", model.mWareFileCountLength);
    values.put("`mWareFileReadLength`", model.mWareFileReadLength);
    values.put("`mRealWareFilePath`", model.mRealWareFilePath != null ? model.mRealWareFilePath : null);
    values.put("`mWareTitle`", model.mWareTitle != null ? model.mWareTitle : null);
    values.put("`mPosition`", model.mPosition);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CourseWareInfo model, int start) {
    // Indices are offset by start so this row can follow other bound parameters; with start 0 they
    // run 1 to 9.
    statement.bindNumberOrNull(1 + start, model.id);
    statement.bindStringOrNull(2 + start, model.mUserPhone);
    statement.bindStringOrNull(3 + start, model.mHashWareFile);
    statement.bindStringOrNull(4 + start, model.mDownloadWareFileUrl);
    // The long fields bind directly with bindLong and need no null check, since primitives cannot
    // be null.
    statement.bindLong(5 + start, model.mWareFileCountLength);
    statement.bindLong(6 + start, model.mWareFileReadLength);
    statement.bindStringOrNull(7 + start, model.mRealWareFilePath);
    statement.bindStringOrNull(8 + start, model.mWareTitle);
    statement.bindLong(9 + start, model.mPosition);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, CourseWareInfo model) {
    // Positions 1 to 9 fill the SET list in column order.
    statement.bindNumberOrNull(1, model.id);
    statement.bindStringOrNull(2, model.mUserPhone);
    statement.bindStringOrNull(3, model.mHashWareFile);
    statement.bindStringOrNull(4, model.mDownloadWareFileUrl);
    statement.bindLong(5, model.mWareFileCountLength);
    statement.bindLong(6, model.mWareFileReadLength);
    statement.bindStringOrNull(7, model.mRealWareFilePath);
    statement.bindStringOrNull(8, model.mWareTitle);
    statement.bindLong(9, model.mPosition);
    // The 10th placeholder is WHERE `id`=? and takes the same id as the SET list, so an update
    // rewrites the row already holding model.id and never changes its key.
    statement.bindNumberOrNull(10, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, CourseWareInfo model) {
    // Fills the sole placeholder of the DELETE string.
    statement.bindNumberOrNull(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, CourseWareInfo model) {
    // id stays null when the column is absent or NULL. The one-argument OrDefault getters fall
    // back to a default for the primitive fields, so a row with NULL lengths loads as numbers
    // rather than failing.
    model.id = cursor.getLongOrDefault("id", null);
    model.mUserPhone = cursor.getStringOrDefault("mUserPhone");
    model.mHashWareFile = cursor.getStringOrDefault("mHashWareFile");
    model.mDownloadWareFileUrl = cursor.getStringOrDefault("mDownloadWareFileUrl");
    model.mWareFileCountLength = cursor.getLongOrDefault("mWareFileCountLength");
    model.mWareFileReadLength = cursor.getLongOrDefault("mWareFileReadLength");
    model.mRealWareFilePath = cursor.getStringOrDefault("mRealWareFilePath");
    model.mWareTitle = cursor.getStringOrDefault("mWareTitle");
    model.mPosition = cursor.getIntOrDefault("mPosition");
  }

  @Override
  public final boolean exists(CourseWareInfo model, DatabaseWrapper wrapper) {
    // True when a row with model.id exists; no other field is compared.
    return SQLite.selectCountOf()
    .from(CourseWareInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CourseWareInfo model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Matches the PRIMARY KEY(`id`) of getCreationQuery.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `CourseWareInfo`(`id`,`mUserPhone`,`mHashWareFile`,`mDownloadWareFileUrl`,`mWareFileCountLength`,`mWareFileReadLength`,`mRealWareFilePath`,`mWareTitle`,`mPosition`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table untouched, so schema changes reach old databases only
    // through a migration. Because `id` is an INTEGER primary key, it is SQLite's rowid, and a
    // null id on insert gets a fresh key.
    return "CREATE TABLE IF NOT EXISTS `CourseWareInfo`(`id` INTEGER, `mUserPhone` TEXT, `mHashWareFile` TEXT, `mDownloadWareFileUrl` TEXT, `mWareFileCountLength` INTEGER, `mWareFileReadLength` INTEGER, `mRealWareFilePath` TEXT, `mWareTitle` TEXT, `mPosition` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CourseWareInfo` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`CourseWareInfo`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Ten placeholders: nine SET values, then the WHERE id, which bindToUpdateStatement binds
    // last.
    return "UPDATE `CourseWareInfo` SET `id`=?,`mUserPhone`=?,`mHashWareFile`=?,`mDownloadWareFileUrl`=?,`mWareFileCountLength`=?,`mWareFileReadLength`=?,`mRealWareFilePath`=?,`mWareTitle`=?,`mPosition`=? WHERE `id`=?";
  }
}
