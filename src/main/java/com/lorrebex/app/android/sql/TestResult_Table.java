/*
 * Maps TestResult objects to the TestResult table for the ModelAdapter base class, with Property
 * fields for the four columns used in queries. The insert, update and delete binders fill the
 * placeholders of the SQL strings returned further down, and loadFromCursor fills a model from a
 * row. Rows are matched on the id primary key alone. Unlike the course table it needs no type
 * converter: the primitive testDone is written as 1 or 0 and read back with a default of false.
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

public final class TestResult_Table extends ModelAdapter<TestResult> {
  public static final Property<Long> id = new Property<Long>(TestResult.class, "id");

  /**
   * Declared as Boolean though the column is INTEGER; the binders below convert by hand, with 1
   * for true and 0 for false.
   */
  public static final Property<Boolean> testDone = new Property<Boolean>(TestResult.class, "testDone");

  public static final Property<String> audioResult = new Property<String>(TestResult.class, "audioResult");

  public static final Property<String> netResult = new Property<String>(TestResult.class, "netResult");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,testDone,audioResult,netResult};

  public TestResult_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TestResult> getModelClass() {
    return TestResult.class;
  }

  @Override
  public final TestResult newInstance() {
    return new TestResult();
  }

  @Override
  public final Property getProperty(String name) {
    // Bare and backticked names resolve alike: "netResult" becomes "`netResult`" and returns
    // netResult, while unknown names throw IllegalArgumentException.
    final String nameRemoved = QueryBuilder.quoteIfNeeded(name);
    switch(nameRemoved) {
      case "`id`": {
        return id;
      }
      case "`testDone`": {
        return testDone;
      }
      case "`audioResult`": {
        return audioResult;
      }
      case "`netResult`": {
        return netResult;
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
  public final void bindToInsertValues(ContentValues values, TestResult model) {
    values.put("`id`", model.id != null ? model.id : null);
    // testDone is a primitive, so unlike the other columns it is never null and is always stored
    // as 1 or 0.
    values.put("`testDone`", model.testDone ? 1 : 0);
    values.put("`audioResult`", model.audioResult != null ? model.audioResult : null);
    values.put("`netResult`", model.netResult != null ? model.netResult : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TestResult model,
      int start) {
    // start shifts all four positions; with start 0 they fill placeholders 1 to 4 of the INSERT
    // string.
    statement.bindNumberOrNull(start + 1, model.id);
    statement.bindLong(start + 2, model.testDone ? 1 : 0);
    statement.bindStringOrNull(start + 3, model.audioResult);
    statement.bindStringOrNull(start + 4, model.netResult);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TestResult model) {
    statement.bindNumberOrNull(1, model.id);
    statement.bindLong(2, model.testDone ? 1 : 0);
    statement.bindStringOrNull(3, model.audioResult);
    statement.bindStringOrNull(4, model.netResult);
    // Position 5 binds the WHERE id placeholder, while positions 1 to 4 rewrite every column,
    // including id itself.
    statement.bindNumberOrNull(5, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TestResult model) {
    statement.bindNumberOrNull(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TestResult model) {
    model.id = cursor.getLongOrDefault("id", null);
    final int indextestDone = cursor.getColumnIndex("testDone");
    // A missing column or an SQL NULL leaves testDone false, since the primitive field cannot hold
    // null.
    if (indextestDone != -1 && !cursor.isNull(indextestDone)) {
      model.testDone = cursor.getBoolean(indextestDone);
    } else {
      model.testDone = false;
    }
    model.audioResult = cursor.getStringOrDefault("audioResult");
    model.netResult = cursor.getStringOrDefault("netResult");
  }

  @Override
  public final boolean exists(TestResult model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(TestResult.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TestResult model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only id takes part, so exists finds a row by key even when the other columns differ.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TestResult`(`id`,`testDone`,`audioResult`,`netResult`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // testDone is stored as INTEGER, consistent with the 1/0 binding above.
    return "CREATE TABLE IF NOT EXISTS `TestResult`(`id` INTEGER, `testDone` INTEGER, `audioResult` TEXT, `netResult` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TestResult` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`TestResult`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TestResult` SET `id`=?,`testDone`=?,`audioResult`=?,`netResult`=? WHERE `id`=?";
  }
}
