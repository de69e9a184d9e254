/*
 * Holds a reload type, a grade and a loading flag, all set by the three-argument constructor; the
 * no-argument constructor leaves type 0, grade 0 and loading false.
 */
package com.lorrebex.app.android.event.user;

/**
 * 课程商城 消息更新: reload the goods, of the given grade when type is 1; loading tells whether to show the
 * loading state meanwhile.
 */
public class CourseMallEvent {

    private int type;
    private int grade;
    private boolean loading;

    public CourseMallEvent() {
    }

    public CourseMallEvent(int type, int grade, boolean loading) {
        this.type = type;
        this.grade = grade;
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
