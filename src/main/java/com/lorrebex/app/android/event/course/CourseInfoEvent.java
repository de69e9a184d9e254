/*
 * An empty class: it carries no data, so only its type conveys anything.
 */
package com.lorrebex.app.android.event.course;

public class CourseInfoEvent {
}
