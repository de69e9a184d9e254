/*
 * Holds the voucher list as deserialized data, each entry a nested read-only bean.
 */
package com.lorrebex.app.android.model.bean.old;

import java.util.List;

/**
 * The student's lesson vouchers.
 */
public class Ticket {

    /**
     * Null when the answer has no vouchers key, so an empty list and a missing one differ.
     */
    private List<VouchersBean> vouchers;

    public List<VouchersBean> getVouchers() {
        return vouchers;
    }

    /**
     * One voucher: until when it is valid, how many lessons it takes off, and from how many lessons bought it applies.
     */
    public static class VouchersBean {

        /**
         * Kept as text; the class never parses or compares it.
         */
        private String valid_time;
        private int reduce_count;
        /**
         * An absent key reads as 0, which would make the threshold apply from any count.
         */
        private int o2o_count;

        public String getValid_time() {
            return valid_time;
        }

        public int getReduce_count() {
            return reduce_count;
        }

        public int getO2o_count() {
            return o2o_count;
        }
    }
}
