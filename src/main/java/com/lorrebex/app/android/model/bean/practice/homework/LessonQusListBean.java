/*
 * Holds one page of records. It has three private paging counters with no accessors and a public
 * list of RecordBean rows whose fields are all public and are read or written directly.
 */
package com.lorrebex.app.android.model.bean.practice.homework;

import java.util.List;

public class LessonQusListBean {

    private int current;
    private int total;
    private int size;

    /**
     * Public and unguarded, so it is null until assigned and any caller may replace it.
     */
    public List<RecordBean> record;

    /**
     * Plain row holder with no methods; int fields default to 0 and String fields to null.
     */
    public static class RecordBean {

        public String createTime;
        public int wrongCount;
        public int number;
        public String basicName;
        public String stuName;
        public int recoredId;
        public int subject;
        public int grade;
        public int studentId;
        public int basicId;
    }


}
