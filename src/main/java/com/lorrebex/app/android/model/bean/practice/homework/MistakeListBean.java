/*
 * Holds one page of practice records as a nested read-only bean list, filled by JSON mapping.
 */
package com.lorrebex.app.android.model.bean.practice.homework;

import java.util.List;

/**
 * One page of practice records with wrong answers.
 */
public class MistakeListBean {

    /**
     * Null when the page carries no records key.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One practice record: its id, the chapter or knowledge point practised, subject, edition, grade, student,
     * time and number of wrong answers.
     */
    public static class RecordsBean {

        /**
         * Field name kept as it stands; it is also the JSON key.
         */
        private int recoredId;
        /**
         * The id and name of the chapter or knowledge point practised; they travel together.
         */
        private int basicId;
        private String basicName;
        private int subject;
        /**
         * The edition, and the qgrade pair below, each keep an int id next to its text name.
         */
        private int editionId;
        private String editionName;
        private int qgradeId;
        private String qgradeName;
        private String stuName;
        private String createTime;
        /**
         * An absent key reads as 0.
         */
        private int wrongCount;

        public int getRecoredId() {
            return recoredId;
        }

        public int getBasicId() {
            return basicId;
        }

        public String getBasicName() {
            return basicName;
        }

        public int getSubject() {
            return subject;
        }

        public int getEditionId() {
            return editionId;
        }

        public String getEditionName() {
            return editionName;
        }

        public int getQgradeId() {
            return qgradeId;
        }

        public String getQgradeName() {
            return qgradeName;
        }

        public String getStuName() {
            return stuName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getWrongCount() {
            return wrongCount;
        }
    }
}
