/*
 * Wraps one page of point changes as a list of nested entries, read through getters only and
 * filled by JSON mapping.
 */
package com.lorrebex.app.android.model.bean.old;

import java.util.List;

/**
 * One page of the points log; pageSize is the page size the server used.
 */
public class IntegrateLogBean {

    private int pageSize;
    /**
     * Null when the answer has no list, so callers must check before iterating.
     */
    private List<DtosBean> dtos;

    public int getPageSize() {
        return pageSize;
    }

    public List<DtosBean> getDtos() {
        return dtos;
    }

    /**
     * One change of the points: what it was for, when, and how many points (negative when spent).
     */
    public static class DtosBean {

        private String type;
        private String createAt;
        /**
         * Plain int with no sign rule enforced here; an absent key reads as 0.
         */
        private int point;

        public String getType() {
            return type;
        }

        public String getCreateAt() {
            return createAt;
        }

        public int getPoint() {
            return point;
        }
    }
}
