/*
 * Carries four counters as ints that read 0 when their keys are absent.
 */
package com.lorrebex.app.android.model.bean.practice.homework;

/**
 * Homework counts of the student: c1 to answer, c2 submitted, c3 marked, c4 wrong questions.
 */
public class HomeworkNumberBean {

    private int c1;
    private int c2;
    private int c3;
    private int c4;

    public int getC1() {
        return c1;
    }

    public int getC2() {
        return c2;
    }

    public int getC3() {
        return c3;
    }

    public int getC4() {
        return c4;
    }
}
