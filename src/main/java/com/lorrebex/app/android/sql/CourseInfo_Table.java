/*
 * Maps CourseInfo objects to the CourseInfo SQLite table for the ModelAdapter base class. Static
 * Property fields name the three columns for query building, the bind methods copy model fields
 * into insert, update and delete statements, and loadFromCursor copies a row back into a model.
 * The id column is the primary key, so the delete, update-WHERE and exists paths all match on id
 * alone. The boolean isTeacherEnterRoom is stored as an INTEGER through a BooleanConverter taken
 * from the database holder when the adapter is built, and every read or write of that column goes
 * through it.
 */
package com.lorrebex.app.android.sql;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class CourseInfo_Table extends ModelAdapter<CourseInfo> {
  public static final Property<Long> id = new Property<Long>(CourseInfo.class, "id");

  public static final Property<String> room = new Property<String>(CourseInfo.class, "room");

  /**
   * The converter is resolved lazily: the getter fetches the adapter registered for the model
   * class and reads its converter field. That adapter must be a CourseInfo_Table already created
   * by FlowManager, otherwise the cast fails.
   */
  public static final TypeConvertedProperty<Integer, Boolean> isTeacherEnterRoom = new TypeConvertedProperty<Integer, Boolean>(CourseInfo.class, "isTeacherEnterRoom", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((CourseInfo_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
    }
  });

  /**
   * Order matches the column order of the INSERT and CREATE statements below.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,room,isTeacherEnterRoom};

  private final BooleanConverter global_typeConverterBooleanConverter;

  public CourseInfo_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The cast assumes the converter registered for Boolean is a BooleanConverter; any other
    // converter type throws ClassCastException here.
    global_typeConverterBooleanConverter = (BooleanConverter)holder.getTypeConverterForClass(Boolean.class);
  }

  @Override
  public final Class<CourseInfo> getModelClass() {
    return CourseInfo.class;
  }

  @Override
  public final CourseInfo newInstance() {
    return new CourseInfo();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded adds backticks when they are missing, so both "room" and "`room`" reach the
    // `room` case; any other name throws IllegalArgumentException.
    final String nameRemoved = QueryBuilder.quoteIfNeeded(name);
    switch(nameRemoved) {
      case "`id`": {
        return id;
      }
      case "`room`": {
        return room;
      }
      case "`isTeacherEnterRoom`": {
        return isTeacherEnterRoom;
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
  public final void bindToInsertValues(ContentValues values, CourseInfo model) {
    values.put("`id`", model.id != null ? model.id : null);
    values.put("`room`", model.room != null ? model.room : null);
    final Integer refIsTeacherEnterRoom = model.isTeacherEnterRoom != null ? global_typeConverterBooleanConverter.getDBValue(model.isTeacherEnterRoom) : null;
    values.put("`isTeacherEnterRoom`", refIsTeacherEnterRoom == null ? null : refIsTeacherEnterRoom);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CourseInfo model,
      int start) {
    // Positions are offset by start so the three values can follow earlier placeholders; with
    // start 0 they fill placeholders 1 to 3 of getCompiledStatementQuery.
    statement.bindNumberOrNull(start + 1, model.id);
    statement.bindStringOrNull(start + 2, model.room);
    statement.bindNumberOrNull(start + 3, model.isTeacherEnterRoom != null ? global_typeConverterBooleanConverter.getDBValue(model.isTeacherEnterRoom) : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, CourseInfo model) {
    statement.bindNumberOrNull(1, model.id);
    statement.bindStringOrNull(2, model.room);
    statement.bindNumberOrNull(3, model.isTeacherEnterRoom != null ? global_typeConverterBooleanConverter.getDBValue(model.isTeacherEnterRoom) : null);
    // Slot 4 is the WHERE id placeholder of getUpdateStatementQuery, so the row is located by the
    // model's current id.
    statement.bindNumberOrNull(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, CourseInfo model) {
    statement.bindNumberOrNull(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, CourseInfo model) {
    model.id = cursor.getLongOrDefault("id", null);
    model.room = cursor.getStringOrDefault("room");
    final int indexisTeacherEnterRoom = cursor.getColumnIndex("isTeacherEnterRoom");
    // A missing column (index -1) and an SQL NULL both pass null to the converter instead of
    // reading an int.
    if (indexisTeacherEnterRoom != -1 && !cursor.isNull(indexisTeacherEnterRoom)) {
      model.isTeacherEnterRoom = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(indexisTeacherEnterRoom)); 
    } else {
      model.isTeacherEnterRoom = global_typeConverterBooleanConverter.getModelValue(null); 
    }
  }

  @Override
  public final boolean exists(CourseInfo model, DatabaseWrapper wrapper) {
    // Counts rows whose id equals the model's id, reusing the primary-key clause below.
    return SQLite.selectCountOf()
    .from(CourseInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CourseInfo model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `CourseInfo`(`id`,`room`,`isTeacherEnterRoom`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Declaring id as PRIMARY KEY is what lets each id-only match above identify a single row.
    return "CREATE TABLE IF NOT EXISTS `CourseInfo`(`id` INTEGER, `room` TEXT, `isTeacherEnterRoom` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CourseInfo` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`CourseInfo`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `CourseInfo` SET `id`=?,`room`=?,`isTeacherEnterRoom`=? WHERE `id`=?";
  }
}
