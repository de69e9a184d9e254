/*
 * Two ints fixed at construction; when reading "1.2.3", the first number gives num 1 and index 1,
 * and the last gives num 3 and index -1.
 */
package com.lorrebex.app.android.model.bean.course;

/**
 * One number read out of a dotted version string and the index of the dot that follows it (-1 at the end).
 */
public class calculateBean {

    private int index;
    private int num;

    public calculateBean(int index, int num) {
        this.index = index;
        this.num = num;
    }
}
