/*
 * Maps CourseCacheInfo objects to and from one SQLite table through DBFlow's ModelAdapter. The
 * static Property fields name the 27 columns, and the same column order is repeated in
 * ALL_COLUMN_PROPERTIES, the insert and update SQL strings, the bind methods and the creation
 * query. Writes go through either the ContentValues path or the positional statement path, and
 * reads go through loadFromCursor by column name. The id column is the only key: delete, the
 * update WHERE clause, exists and getPrimaryConditionClause all match on it. Adding or moving a
 * column means changing every one of these places together, because the placeholder indexes are
 * hard-coded.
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

/**
 * Each method works on a caller-supplied CourseCacheInfo and keeps no per-instance state beyond
 * what the superclass holds.
 */
public final class CourseCacheInfo_Table
  extends ModelAdapter<CourseCacheInfo>
{
  /**
   * The primary key column; it is bound as a nullable number, so a model whose id is still null is
   * written with NULL.
   */
  public static final Property<Long> id = new Property(CourseCacheInfo.class, "id");
  public static final Property<String> mUserPhone = new Property(CourseCacheInfo.class, "mUserPhone");
  public static final Property<String> mLessonToken = new Property(CourseCacheInfo.class, "mLessonToken");
  public static final Property<String> teacher_headimg = new Property(CourseCacheInfo.class, "teacher_headimg");
  public static final Property<String> subject_str = new Property(CourseCacheInfo.class, "subject_str");
  public static final Property<String> title = new Property(CourseCacheInfo.class, "title");
  public static final Property<String> teacher_name = new Property(CourseCacheInfo.class, "teacher_name");
  public static final Property<String> teacher_college = new Property(CourseCacheInfo.class, "teacher_college");
  public static final Property<String> start_time = new Property(CourseCacheInfo.class, "start_time");
  public static final Property<String> time_range = new Property(CourseCacheInfo.class, "time_range");
  /**
   * The Long columns are filled from fields that are read and written as plain long values, so
   * they are never bound as NULL, unlike the String columns.
   */
  public static final Property<Long> mCurrentProgress = new Property(CourseCacheInfo.class, "mCurrentProgress");
  public static final Property<Long> mDuration = new Property(CourseCacheInfo.class, "mDuration");
  public static final Property<String> mDataFilePath = new Property(CourseCacheInfo.class, "mDataFilePath");
  public static final Property<String> mDownloadDataFileUrl = new Property(CourseCacheInfo.class, "mDownloadDataFileUrl");
  public static final Property<Long> mDataFileCountLength = new Property(CourseCacheInfo.class, "mDataFileCountLength");
  public static final Property<Long> mDataFileReadLength = new Property(CourseCacheInfo.class, "mDataFileReadLength");
  public static final Property<String> mRealDataFilePath = new Property(CourseCacheInfo.class, "mRealDataFilePath");
  public static final Property<String> mMediaFilePath = new Property(CourseCacheInfo.class, "mMediaFilePath");
  public static final Property<String> mDownloadMediaFileUrl = new Property(CourseCacheInfo.class, "mDownloadMediaFileUrl");
  public static final Property<Long> mMediaFileCountLength = new Property(CourseCacheInfo.class, "mMediaFileCountLength");
  public static final Property<Long> mMediaFileReadLength = new Property(CourseCacheInfo.class, "mMediaFileReadLength");
  public static final Property<String> mStuMediaFilePath = new Property(CourseCacheInfo.class, "mStuMediaFilePath");
  public static final Property<String> mStuDownloadMediaFileUrl = new Property(CourseCacheInfo.class, "mStuDownloadMediaFileUrl");
  public static final Property<Long> mStuMediaFileCountLength = new Property(CourseCacheInfo.class, "mStuMediaFileCountLength");
  public static final Property<Long> mStuMediaFileReadLength = new Property(CourseCacheInfo.class, "mStuMediaFileReadLength");
  public static final Property<String> mIsShare = new Property(CourseCacheInfo.class, "mIsShare");
  public static final Property<String> mShareTime = new Property(CourseCacheInfo.class, "mShareTime");
  /**
   * The entries follow the same order as the columns in getCompiledStatementQuery, so position n
   * here lines up with placeholder n there.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = { id, mUserPhone, mLessonToken, teacher_headimg, subject_str, title, teacher_name, teacher_college, start_time, time_range, mCurrentProgress, mDuration, mDataFilePath, mDownloadDataFileUrl, mDataFileCountLength, mDataFileReadLength, mRealDataFilePath, mMediaFilePath, mDownloadMediaFileUrl, mMediaFileCountLength, mMediaFileReadLength, mStuMediaFilePath, mStuDownloadMediaFileUrl, mStuMediaFileCountLength, mStuMediaFileReadLength, mIsShare, mShareTime };
  
  public CourseCacheInfo_Table(DatabaseDefinition definition)
  {
    super(definition);
  }
  
  /**
   * Binds only the key at index 1, which fills the single placeholder in getDeleteStatementQuery;
   * with a null id the SQL test `id`=NULL is never true, so no row is deleted.
   */
  public final void bindToDeleteStatement(DatabaseStatement statement, CourseCacheInfo info)
  {
    statement.bindNumberOrNull(1, info.id);
  }
  
  /**
   * Keys are the backtick-quoted column names from the creation query; null String fields are
   * stored as null and the long fields are boxed, so every column appears in the values.
   */
  public final void bindToInsertValues(ContentValues values, CourseCacheInfo info)
  {
    values.put("`id`", info.id != null ? info.id : null);
    values.put("`mUserPhone`", info.mUserPhone != null ? info.mUserPhone : null);
    values.put("`mLessonToken`", info.mLessonToken != null ? info.mLessonToken : null);
    values.put("`teacher_headimg`", info.teacher_headimg != null ? info.teacher_headimg : null);
    values.put("`subject_str`", info.subject_str != null ? info.subject_str : null);
    values.put("`title`", info.title != null ? info.title : null);
    values.put("`teacher_name`", info.teacher_name != null ? info.teacher_name : null);
    values.put("`teacher_college`", info.teacher_college != null ? info.teacher_college : null);
    values.put("`start_time`", info.start_time != null ? info.start_time : null);
    values.put("`time_range`", info.time_range != null ? info.time_range : null);
    // Primitive long fields are boxed here, so a row written this way holds 0 rather than NULL for
    // progress and lengths that were never set.
    values.put("`mCurrentProgress`", Long.valueOf(info.mCurrentProgress));
    values.put("`mDuration`", Long.valueOf(info.mDuration));
    values.put("`mDataFilePath`", info.mDataFilePath != null ? info.mDataFilePath : null);
    values.put("`mDownloadDataFileUrl`", info.mDownloadDataFileUrl != null ? info.mDownloadDataFileUrl : null);
    values.put("`mDataFileCountLength`", Long.valueOf(info.mDataFileCountLength));
    values.put("`mDataFileReadLength`", Long.valueOf(info.mDataFileReadLength));
    values.put("`mRealDataFilePath`", info.mRealDataFilePath != null ? info.mRealDataFilePath : null);
    values.put("`mMediaFilePath`", info.mMediaFilePath != null ? info.mMediaFilePath : null);
    values.put("`mDownloadMediaFileUrl`", info.mDownloadMediaFileUrl != null ? info.mDownloadMediaFileUrl : null);
    values.put("`mMediaFileCountLength`", Long.valueOf(info.mMediaFileCountLength));
    values.put("`mMediaFileReadLength`", Long.valueOf(info.mMediaFileReadLength));
    values.put("`mStuMediaFilePath`", info.mStuMediaFilePath != null ? info.mStuMediaFilePath : null);
    values.put("`mStuDownloadMediaFileUrl`", info.mStuDownloadMediaFileUrl != null ? info.mStuDownloadMediaFileUrl : null);
    values.put("`mStuMediaFileCountLength`", Long.valueOf(info.mStuMediaFileCountLength));
    values.put("`mStuMediaFileReadLength`", Long.valueOf(info.mStuMediaFileReadLength));
    values.put("`mIsShare`", info.mIsShare != null ? info.mIsShare : null);
    values.put("`mShareTime`", info.mShareTime != null ? info.mShareTime : null);
  }
  
  /**
   * The offset shifts every index so the caller can place these 27 values after other bound
   * parameters; with offset 0 the id goes to index 1 and mShareTime to index 27, matching the 27
   * placeholders of getCompiledStatementQuery.
   */
  public final void bindToInsertStatement(DatabaseStatement statement, CourseCacheInfo info, int offset)
  {
    statement.bindNumberOrNull(offset + 1, info.id);
    statement.bindStringOrNull(offset + 2, info.mUserPhone);
    statement.bindStringOrNull(offset + 3, info.mLessonToken);
    statement.bindStringOrNull(offset + 4, info.teacher_headimg);
    statement.bindStringOrNull(offset + 5, info.subject_str);
    statement.bindStringOrNull(offset + 6, info.title);
    statement.bindStringOrNull(offset + 7, info.teacher_name);
    statement.bindStringOrNull(offset + 8, info.teacher_college);
    statement.bindStringOrNull(offset + 9, info.start_time);
    statement.bindStringOrNull(offset + 10, info.time_range);
    // bindLong is used for the long fields, while the String and id fields use the OrNull variants
    // that can bind NULL.
    statement.bindLong(offset + 11, info.mCurrentProgress);
    statement.bindLong(offset + 12, info.mDuration);
    statement.bindStringOrNull(offset + 13, info.mDataFilePath);
    statement.bindStringOrNull(offset + 14, info.mDownloadDataFileUrl);
    statement.bindLong(offset + 15, info.mDataFileCountLength);
    statement.bindLong(offset + 16, info.mDataFileReadLength);
    statement.bindStringOrNull(offset + 17, info.mRealDataFilePath);
    statement.bindStringOrNull(offset + 18, info.mMediaFilePath);
    statement.bindStringOrNull(offset + 19, info.mDownloadMediaFileUrl);
    statement.bindLong(offset + 20, info.mMediaFileCountLength);
    statement.bindLong(offset + 21, info.mMediaFileReadLength);
    statement.bindStringOrNull(offset + 22, info.mStuMediaFilePath);
    statement.bindStringOrNull(offset + 23, info.mStuDownloadMediaFileUrl);
    statement.bindLong(offset + 24, info.mStuMediaFileCountLength);
    statement.bindLong(offset + 25, info.mStuMediaFileReadLength);
    statement.bindStringOrNull(offset + 26, info.mIsShare);
    statement.bindStringOrNull(offset + 27, info.mShareTime);
  }
  
  /**
   * Indexes 1 to 27 fill the SET list of getUpdateStatementQuery in column order, and index 28
   * fills its WHERE `id`=? placeholder, so the method must bind exactly 28 values.
   */
  public final void bindToUpdateStatement(DatabaseStatement statement, CourseCacheInfo info)
  {
    statement.bindNumberOrNull(1, info.id);
    statement.bindStringOrNull(2, info.mUserPhone);
    statement.bindStringOrNull(3, info.mLessonToken);
    statement.bindStringOrNull(4, info.teacher_headimg);
    statement.bindStringOrNull(5, info.subject_str);
    statement.bindStringOrNull(6, info.title);
    statement.bindStringOrNull(7, info.teacher_name);
    statement.bindStringOrNull(8, info.teacher_college);
    statement.bindStringOrNull(9, info.start_time);
    statement.bindStringOrNull(10, info.time_range);
    statement.bindLong(11, info.mCurrentProgress);
    statement.bindLong(12, info.mDuration);
    statement.bindStringOrNull(13, info.mDataFilePath);
    statement.bindStringOrNull(14, info.mDownloadDataFileUrl);
    statement.bindLong(15, info.mDataFileCountLength);
    statement.bindLong(16, info.mDataFileReadLength);
    statement.bindStringOrNull(17, info.mRealDataFilePath);
    statement.bindStringOrNull(18, info.mMediaFilePath);
    statement.bindStringOrNull(19, info.mDownloadMediaFileUrl);
    statement.bindLong(20, info.mMediaFileCountLength);
    statement.bindLong(21, info.mMediaFileReadLength);
    statement.bindStringOrNull(22, info.mStuMediaFilePath);
    statement.bindStringOrNull(23, info.mStuDownloadMediaFileUrl);
    statement.bindLong(24, info.mStuMediaFileCountLength);
    statement.bindLong(25, info.mStuMediaFileReadLength);
    statement.bindStringOrNull(26, info.mIsShare);
    statement.bindStringOrNull(27, info.mShareTime);
    // The same id is bound for both SET `id` and WHERE `id`, so the updated row keeps its key;
    // with a null id the WHERE test matches no row.
    statement.bindNumberOrNull(28, info.id);
  }
  
  /**
   * Runs a SELECT COUNT over rows matching getPrimaryConditionClause, so the answer depends only
   * on info.id and ignores every other field.
   */
  public final boolean exists(CourseCacheInfo info, DatabaseWrapper wrapper)
  {
    return SQLite.selectCountOf().from(CourseCacheInfo.class).where(getPrimaryConditionClause(info)).hasData(wrapper);
  }
  
  public final String getCompiledStatementQuery()
  {
    // The 27 question marks line up one for one with the columns listed here, and
    // bindToInsertStatement fills them in the same order.
    return "INSERT INTO `CourseCacheInfo`(`id`,`mUserPhone`,`mLessonToken`,`teacher_headimg`,`subject_str`,`title`,`teacher_name`,`teacher_college`,`start_time`,`time_range`,`mCurrentProgress`,`mDuration`,`mDataFilePath`,`mDownloadDataFileUrl`,`mDataFileCountLength`,`mDataFileReadLength`,`mRealDataFilePath`,`mMediaFilePath`,`mDownloadMediaFileUrl`,`mMediaFileCountLength`,`mMediaFileReadLength`,`mStuMediaFilePath`,`mStuDownloadMediaFileUrl`,`mStuMediaFileCountLength`,`mStuMediaFileReadLength`,`mIsShare`,`mShareTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }
  
  public final String getCreationQuery()
  {
    // IF NOT EXISTS lets this run on every open without failing, but it also means a changed
    // column list here is not applied to a table that already exists; the key is the id column
    // alone.
    return "CREATE TABLE IF NOT EXISTS `CourseCacheInfo`(`id` INTEGER, `mUserPhone` TEXT, `mLessonToken` TEXT, `teacher_headimg` TEXT, `subject_str` TEXT, `title` TEXT, `teacher_name` TEXT, `teacher_college` TEXT, `start_time` TEXT, `time_range` TEXT, `mCurrentProgress` INTEGER, `mDuration` INTEGER, `mDataFilePath` TEXT, `mDownloadDataFileUrl` TEXT, `mDataFileCountLength` INTEGER, `mDataFileReadLength` INTEGER, `mRealDataFilePath` TEXT, `mMediaFilePath` TEXT, `mDownloadMediaFileUrl` TEXT, `mMediaFileCountLength` INTEGER, `mMediaFileReadLength` INTEGER, `mStuMediaFilePath` TEXT, `mStuDownloadMediaFileUrl` TEXT, `mStuMediaFileCountLength` INTEGER, `mStuMediaFileReadLength` INTEGER, `mIsShare` TEXT, `mShareTime` TEXT, PRIMARY KEY(`id`))";
  }
  
  public final String getDeleteStatementQuery()
  {
    // Needs exactly one bound value, which bindToDeleteStatement supplies at index 1.
    return "DELETE FROM `CourseCacheInfo` WHERE `id`=?";
  }
  
  public final IProperty[] getAllColumnProperties()
  {
    // Returns the shared static array itself, so a caller that writes into it changes the result
    // for every later caller.
    return ALL_COLUMN_PROPERTIES;
  }
  
  public final Class<CourseCacheInfo> getModelClass()
  {
    return CourseCacheInfo.class;
  }
  
  /**
   * Builds a condition group holding the single clause id = info.id; exists uses it as its WHERE
   * clause.
   */
  public final OperatorGroup getPrimaryConditionClause(CourseCacheInfo info)
  {
    OperatorGroup group = OperatorGroup.clause();
    group.and(id.eq(info.id));
    return group;
  }
  
  public final Property getProperty(String columnName)
  {
    // quoteIfNeeded adds backticks to a plain name, so both "title" and "`title`" reach the same
    // case; any name not in the table falls through to the exception below.
    switch (QueryBuilder.quoteIfNeeded(columnName))
    {
    case "`id`": 
      return id;
    case "`mUserPhone`": 
      return mUserPhone;
    case "`mLessonToken`": 
      return mLessonToken;
    case "`teacher_headimg`": 
      return teacher_headimg;
    case "`subject_str`": 
      return subject_str;
    case "`title`": 
      return title;
    case "`teacher_name`": 
      return teacher_name;
    case "`teacher_college`": 
      return teacher_college;
    case "`start_time`": 
      return start_time;
    case "`time_range`": 
      return time_range;
    case "`mCurrentProgress`": 
      return mCurrentProgress;
    case "`mDuration`": 
      return mDuration;
    case "`mDataFilePath`": 
      return mDataFilePath;
    case "`mDownloadDataFileUrl`": 
      return mDownloadDataFileUrl;
    case "`mDataFileCountLength`": 
      return mDataFileCountLength;
    case "`mDataFileReadLength`": 
      return mDataFileReadLength;
    case "`mRealDataFilePath`": 
      return mRealDataFilePath;
    case "`mMediaFilePath`": 
      return mMediaFilePath;
    case "`mDownloadMediaFileUrl`": 
      return mDownloadMediaFileUrl;
    case "`mMediaFileCountLength`": 
      return mMediaFileCountLength;
    case "`mMediaFileReadLength`": 
      return mMediaFileReadLength;
    case "`mStuMediaFilePath`": 
      return mStuMediaFilePath;
    case "`mStuDownloadMediaFileUrl`": 
      return mStuDownloadMediaFileUrl;
    case "`mStuMediaFileCountLength`": 
      return mStuMediaFileCountLength;
    case "`mStuMediaFileReadLength`": 
      return mStuMediaFileReadLength;
    case "`mIsShare`": 
      return mIsShare;
    case "`mShareTime`": 
      return mShareTime;
    default: 
      // Thrown for a column name that none of the 27 cases matches, for example one that belongs
      // to a different table.
      throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
  
  public final String getTableName()
  {
    // Returned already quoted with backticks, the same form used in the SQL strings above.
    return "`CourseCacheInfo`";
  }
  
  public final String getUpdateStatementQuery()
  {
    // Carries 28 placeholders: 27 in the SET list plus the WHERE key, matching the indexes bound
    // in bindToUpdateStatement.
    return "UPDATE `CourseCacheInfo` SET `id`=?,`mUserPhone`=?,`mLessonToken`=?,`teacher_headimg`=?,`subject_str`=?,`title`=?,`teacher_name`=?,`teacher_college`=?,`start_time`=?,`time_range`=?,`mCurrentProgress`=?,`mDuration`=?,`mDataFilePath`=?,`mDownloadDataFileUrl`=?,`mDataFileCountLength`=?,`mDataFileReadLength`=?,`mRealDataFilePath`=?,`mMediaFilePath`=?,`mDownloadMediaFileUrl`=?,`mMediaFileCountLength`=?,`mMediaFileReadLength`=?,`mStuMediaFilePath`=?,`mStuDownloadMediaFileUrl`=?,`mStuMediaFileCountLength`=?,`mStuMediaFileReadLength`=?,`mIsShare`=?,`mShareTime`=? WHERE `id`=?";
  }
  
  public final void loadFromCursor(FlowCursor cursor, CourseCacheInfo info)
  {
    // The explicit null default keeps id null when the column is NULL, so an unset key reads back
    // as null rather than 0.
    info.id = cursor.getLongOrDefault("id", null);
    // Missing or NULL text columns read back as null, the default of getStringOrDefault.
    info.mUserPhone = cursor.getStringOrDefault("mUserPhone");
    info.mLessonToken = cursor.getStringOrDefault("mLessonToken");
    info.teacher_headimg = cursor.getStringOrDefault("teacher_headimg");
    info.subject_str = cursor.getStringOrDefault("subject_str");
    info.title = cursor.getStringOrDefault("title");
    info.teacher_name = cursor.getStringOrDefault("teacher_name");
    info.teacher_college = cursor.getStringOrDefault("teacher_college");
    info.start_time = cursor.getStringOrDefault("start_time");
    info.time_range = cursor.getStringOrDefault("time_range");
    // The long overload without a default falls back to 0 for a NULL column, matching the 0 that a
    // never-set long field writes.
    info.mCurrentProgress = cursor.getLongOrDefault("mCurrentProgress");
    info.mDuration = cursor.getLongOrDefault("mDuration");
    info.mDataFilePath = cursor.getStringOrDefault("mDataFilePath");
    info.mDownloadDataFileUrl = cursor.getStringOrDefault("mDownloadDataFileUrl");
    info.mDataFileCountLength = cursor.getLongOrDefault("mDataFileCountLength");
    info.mDataFileReadLength = cursor.getLongOrDefault("mDataFileReadLength");
    info.mRealDataFilePath = cursor.getStringOrDefault("mRealDataFilePath");
    info.mMediaFilePath = cursor.getStringOrDefault("mMediaFilePath");
    info.mDownloadMediaFileUrl = cursor.getStringOrDefault("mDownloadMediaFileUrl");
    info.mMediaFileCountLength = cursor.getLongOrDefault("mMediaFileCountLength");
    info.mMediaFileReadLength = cursor.getLongOrDefault("mMediaFileReadLength");
    info.mStuMediaFilePath = cursor.getStringOrDefault("mStuMediaFilePath");
    info.mStuDownloadMediaFileUrl = cursor.getStringOrDefault("mStuDownloadMediaFileUrl");
    info.mStuMediaFileCountLength = cursor.getLongOrDefault("mStuMediaFileCountLength");
    info.mStuMediaFileReadLength = cursor.getLongOrDefault("mStuMediaFileReadLength");
    info.mIsShare = cursor.getStringOrDefault("mIsShare");
    info.mShareTime = cursor.getStringOrDefault("mShareTime");
  }
  
  /**
   * Creates an empty model with its field defaults, which loadFromCursor can then fill.
   */
  public final CourseCacheInfo newInstance()
  {
    return new CourseCacheInfo();
  }
}
