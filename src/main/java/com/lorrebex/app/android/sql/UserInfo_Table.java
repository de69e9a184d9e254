/*
 * Maps UserInfo objects to and from the `UserInfo` SQLite table for DBFlow. The static Property
 * fields name each column for queries. ALL_COLUMN_PROPERTIES, the INSERT and UPDATE strings and
 * the bind indexes all share one column order, so placeholder N holds the Nth column. Writes bind
 * model fields against the SQL strings below, reads go through loadFromCursor, and `id` alone keys
 * update, delete and exists. Adding a column means changing every one of these lists in step, plus
 * a migration for databases that already have the table.
 */
package com.lorrebex.app.android.sql;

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

public final class UserInfo_Table extends ModelAdapter<UserInfo> {
  public static final Property<Long> id = new Property<Long>(UserInfo.class, "id");

  public static final Property<String> token = new Property<String>(UserInfo.class, "token");

  public static final Property<String> uid = new Property<String>(UserInfo.class, "uid");

  public static final Property<Boolean> isChanged = new Property<Boolean>(UserInfo.class, "isChanged");

  public static final Property<Boolean> canAudition = new Property<Boolean>(UserInfo.class, "canAudition");

  public static final Property<String> account = new Property<String>(UserInfo.class, "account");

  public static final Property<String> userName = new Property<String>(UserInfo.class, "userName");

  public static final Property<String> userConnectPhone = new Property<String>(UserInfo.class, "userConnectPhone");

  public static final Property<String> userClass = new Property<String>(UserInfo.class, "userClass");

  public static final Property<Boolean> avIsParent = new Property<Boolean>(UserInfo.class, "avIsParent");

  public static final Property<Integer> userId = new Property<Integer>(UserInfo.class, "userId");

  public static final Property<Boolean> beginnerGuide = new Property<Boolean>(UserInfo.class, "beginnerGuide");

  public static final Property<String> head_image = new Property<String>(UserInfo.class, "head_image");

  public static final Property<String> grade_str = new Property<String>(UserInfo.class, "grade_str");

  /**
   * The order here must match the column list in getCompiledStatementQuery and the bind indexes;
   * for example, userId is 11th in all of them.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,token,uid,isChanged,canAudition,account,userName,userConnectPhone,userClass,avIsParent,userId,beginnerGuide,head_image,grade_str};

  public UserInfo_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<UserInfo> getModelClass() {
    return UserInfo.class;
  }

  @Override
  public final UserInfo newInstance() {
    return new UserInfo();
  }

  @Override
  public final Property getProperty(String columnName) {
    // The name is backtick-quoted before matching, so both "userId" and "`userId`" reach the same
    // case. Any name not in this table, such as one from another table, falls to the default and
    // throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`": {
        return id;
      }
      case "`token`": {
        return token;
      }
      case "`uid`": {
        return uid;
      }
      case "`isChanged`": {
        return isChanged;
      }
      case "`canAudition`": {
        return canAudition;
      }
      case "`account`": {
        return account;
      }
      case "`userName`": {
        return userName;
      }
      case "`userConnectPhone`": {
        return userConnectPhone;
      }
      case "`userClass`": {
        return userClass;
      }
      case "`avIsParent`": {
        return avIsParent;
      }
      case "`userId`": {
        return userId;
      }
      case "`beginnerGuide`": {
        return beginnerGuide;
      }
      case "`head_image`": {
        return head_image;
      }
      case "`grade_str`": {
        return grade_str;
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
  public final void bindToInsertValues(ContentValues values, UserInfo model) {
    // Keys carry the same backtick quoting as the SQL strings. Booleans go in as 1 or 0 because
    // their columns are INTEGER, and userId is a primitive, so it is never stored as NULL here.
    values.put("`id`", model.id != null ? model.id : null);
    values.put("`token`", model.token != null ? model.token : null);
    values.put("`uid`", model.uid != null ? model.uid : null);
    values.put("`isChanged`", model.isChanged ? 1 : 0);
    values.put("`canAudition`", model.canAudition ? 1 : 0);
    values.put("`account`", model.account != null ? model.account : null);
    values.put("`userName`", model.userName != null ? model.userName : null);
    values.put("`userConnectPhone`", model.userConnectPhone != null ? model.userConnectPhone : null);
    values.put("`userClass`", model.userClass != null ? model.userClass : null);
    values.put("`avIsParent`", model.avIsParent ? 1 : 0);
    values.put("`userId`", model.userId);
    values.put("`beginnerGuide`", model.beginnerGuide ? 1 : 0);
    values.put("`head_image`", model.head_image != null ? model.head_image : null);
    values.put("`grade_str`", model.grade_str != null ? model.grade_str : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UserInfo model, int start) {
    // start shifts every index so this row can be bound after other parameters. With start 0 the
    // positions run 1 to 14 in the column order of the INSERT string, and booleans bind as 1L or
    // 0L.
    statement.bindNumberOrNull(1 + start, model.id);
    statement.bindStringOrNull(2 + start, model.token);
    statement.bindStringOrNull(3 + start, model.uid);
    statement.bindLong(4 + start, model.isChanged ? 1L : 0L);
    statement.bindLong(5 + start, model.canAudition ? 1L : 0L);
    statement.bindStringOrNull(6 + start, model.account);
    statement.bindStringOrNull(7 + start, model.userName);
    statement.bindStringOrNull(8 + start, model.userConnectPhone);
    statement.bindStringOrNull(9 + start, model.userClass);
    statement.bindLong(10 + start, model.avIsParent ? 1L : 0L);
    // userId is an int, so it widens to long and is always bound as a number.
    statement.bindLong(11 + start, model.userId);
    statement.bindLong(12 + start, model.beginnerGuide ? 1L : 0L);
    statement.bindStringOrNull(13 + start, model.head_image);
    statement.bindStringOrNull(14 + start, model.grade_str);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, UserInfo model) {
    // Positions 1 to 14 fill the SET list of getUpdateStatementQuery in column order.
    statement.bindNumberOrNull(1, model.id);
    statement.bindStringOrNull(2, model.token);
    statement.bindStringOrNull(3, model.uid);
    statement.bindLong(4, model.isChanged ? 1L : 0L);
    statement.bindLong(5, model.canAudition ? 1L : 0L);
    statement.bindStringOrNull(6, model.account);
    statement.bindStringOrNull(7, model.userName);
    statement.bindStringOrNull(8, model.userConnectPhone);
    statement.bindStringOrNull(9, model.userClass);
    statement.bindLong(10, model.avIsParent ? 1L : 0L);
    statement.bindLong(11, model.userId);
    statement.bindLong(12, model.beginnerGuide ? 1L : 0L);
    statement.bindStringOrNull(13, model.head_image);
    statement.bindStringOrNull(14, model.grade_str);
    // The 15th placeholder is the WHERE `id`=? clause and takes the same id as the SET list, so an
    // update rewrites the row that already holds model.id and never changes its key.
    statement.bindNumberOrNull(15, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, UserInfo model) {
    // Fills the single placeholder of getDeleteStatementQuery.
    statement.bindNumberOrNull(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, UserInfo model) {
    // A missing or NULL `id` column leaves id null. The other OrDefault getters likewise fall back
    // to a default instead of failing when the column is absent.
    model.id = cursor.getLongOrDefault("id", null);
    model.token = cursor.getStringOrDefault("token");
    model.uid = cursor.getStringOrDefault("uid");
    int index_isChanged = cursor.getColumnIndex("isChanged");
    // Index -1 means the cursor has no such column, for example when a projection skipped it. That
    // case and a stored NULL both read as false, and each boolean below follows the same pattern.
    if(index_isChanged != -1 && !cursor.isNull(index_isChanged)) {
      model.isChanged = cursor.getBoolean(index_isChanged);
    } else {
      model.isChanged = false;
    }
    int index_canAudition = cursor.getColumnIndex("canAudition");
    if(index_canAudition != -1 && !cursor.isNull(index_canAudition)) {
      model.canAudition = cursor.getBoolean(index_canAudition);
    } else {
      model.canAudition = false;
    }
    model.account = cursor.getStringOrDefault("account");
    model.userName = cursor.getStringOrDefault("userName");
    model.userConnectPhone = cursor.getStringOrDefault("userConnectPhone");
    model.userClass = cursor.getStringOrDefault("userClass");
    int index_avIsParent = cursor.getColumnIndex("avIsParent");
    if(index_avIsParent != -1 && !cursor.isNull(index_avIsParent)) {
      model.avIsParent = cursor.getBoolean(index_avIsParent);
    } else {
      model.avIsParent = false;
    }
    // userId is a primitive, so rows where the column is NULL, such as rows that existed before
    // migration 10 added it, load the getter's default value rather than null.
    model.userId = cursor.getIntOrDefault("userId");
    int index_beginnerGuide = cursor.getColumnIndex("beginnerGuide");
    if(index_beginnerGuide != -1 && !cursor.isNull(index_beginnerGuide)) {
      model.beginnerGuide = cursor.getBoolean(index_beginnerGuide);
    } else {
      model.beginnerGuide = false;
    }
    model.head_image = cursor.getStringOrDefault("head_image");
    model.grade_str = cursor.getStringOrDefault("grade_str");
  }

  @Override
  public final boolean exists(UserInfo model, DatabaseWrapper wrapper) {
    // Counts rows matching getPrimaryConditionClause, so the answer depends only on model.id and
    // is true when at least one row holds that id.
    return SQLite.selectCountOf()
    .from(UserInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(UserInfo model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The key is `id` alone, matching the PRIMARY KEY in getCreationQuery.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Fourteen placeholders, one per column in ALL_COLUMN_PROPERTIES order, filled by
    // bindToInsertStatement.
    return "INSERT INTO `UserInfo`(`id`,`token`,`uid`,`isChanged`,`canAudition`,`account`,`userName`,`userConnectPhone`,`userClass`,`avIsParent`,`userId`,`beginnerGuide`,`head_image`,`grade_str`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this a no-op on an existing table, so columns added later reach old
    // databases only through migrations such as Migration_10_UserInfo. Because `id` is declared
    // INTEGER and is the primary key, SQLite treats it as the rowid, so inserting a null id gets a
    // new key assigned.
    return "CREATE TABLE IF NOT EXISTS `UserInfo`(`id` INTEGER, `token` TEXT, `uid` TEXT, `isChanged` INTEGER, `canAudition` INTEGER, `account` TEXT, `userName` TEXT, `userConnectPhone` TEXT, `userClass` TEXT, `avIsParent` INTEGER, `userId` INTEGER, `beginnerGuide` INTEGER, `head_image` TEXT, `grade_str` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `UserInfo` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`UserInfo`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // SET lists all fourteen columns, including `id`. The trailing WHERE placeholder is the 15th
    // value bound in bindToUpdateStatement.
    return "UPDATE `UserInfo` SET `id`=?,`token`=?,`uid`=?,`isChanged`=?,`canAudition`=?,`account`=?,`userName`=?,`userConnectPhone`=?,`userClass`=?,`avIsParent`=?,`userId`=?,`beginnerGuide`=?,`head_image`=?,`grade_str`=? WHERE `id`=?";
  }
}
