/*
 * DBFlow model with a nullable Long id, Boolean flag and room string.
 */
package com.lorrebex.app.android.sql;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class CourseInfo
  extends BaseModel
{
  public Long id;
  public Boolean isTeacherEnterRoom;
  public String room;
}
