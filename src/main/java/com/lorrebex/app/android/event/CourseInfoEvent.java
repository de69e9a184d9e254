/*
 * Has no fields or methods, so an instance carries nothing beyond its type.
 */
package com.lorrebex.app.android.event;

public class CourseInfoEvent {
}
