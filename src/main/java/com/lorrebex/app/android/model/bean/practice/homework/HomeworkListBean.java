/*
 * Holds one page of homework entries as a nested read-only bean list, filled by JSON mapping.
 */
package com.lorrebex.app.android.model.bean.practice.homework;

import java.util.List;

/**
 * One page of homework (or of homework with wrong answers).
 */
public class HomeworkListBean {

    /**
     * Null when the page carries no records key.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One homework: the lesson it belongs to, subject, content, teacher, deadline, state (1 to answer,
     * 2 submitted, 3 marked), number of questions, right and wrong answers, and a picture for sharing.
     */
    public static class RecordsBean {

        /**
         * Together with lessonToken it identifies which homework to open or report on.
         */
        private int homeworkId;
        private String lessonToken;
        private int subject;
        private String content;
        private String teaName;
        private String stuName;
        /**
         * Two separate time texts; neither is parsed or compared here.
         */
        private String closeTime;
        private String endTime;
        /**
         * An absent key reads as 0, which is none of the listed states.
         */
        private int status;
        /**
         * The question count and the right and wrong counts are separate values; the class does
         * not check that they add up.
         */
        private int number;
        private int rightCount;
        private int wrongCount;
        /**
         * Kept as text; may be null when no picture is given.
         */
        private String pic;

        public int getHomeworkId() {
            return homeworkId;
        }

        public String getLessonToken() {
            return lessonToken;
        }

        public int getSubject() {
            return subject;
        }

        public String getContent() {
            return content;
        }

        public String getTeaName() {
            return teaName;
        }

        public String getStuName() {
            return stuName;
        }

        public String getCloseTime() {
            return closeTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getStatus() {
            return status;
        }

        public int getNumber() {
            return number;
        }

        public int getRightCount() {
            return rightCount;
        }

        public int getWrongCount() {
            return wrongCount;
        }

        public String getPic() {
            return pic;
        }
    }
}
