/*
 * Holds one page of lesson-hour entries as a nested read-only bean list with the page size.
 */
package com.lorrebex.app.android.model.bean.user;

import java.util.List;

/**
 * One page of the student's lesson-hour records; size is the page size the server used.
 */
public class Record {

    private int size;
    private List<RecordsBean> records;

    public int getSize() {
        return size;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One record: hours added (category 0, a purchase) or used (category 1, a lesson), its state and time.
     */
    public static class RecordsBean {

        /**
         * Absent key reads as 0, the purchase category.
         */
        private int category;
        private String title;
        /**
         * Hours come as ready-made text, not a number to compute with.
         */
        private String classHourStr;
        /**
         * Not interpreted here; an absent key reads as 0.
         */
        private int status;
        private String create_at;

        public int getCategory() {
            return category;
        }

        public String getTitle() {
            return title;
        }

        public String getClassHourStr() {
            return classHourStr;
        }

        public int getStatus() {
            return status;
        }

        public String getCreate_at() {
            return create_at;
        }
    }
}
