/*
 * Wraps the bill's coupon as a nested read-only bean.
 */
package com.lorrebex.app.android.model.bean.user.order;

/**
 * Detail of a bill: the coupon used on it.
 */
public class OrderDetail {

    /**
     * Null when the bill carries no coupon.
     */
    private CouponDetailDtoBean couponDetailDto;

    public CouponDetailDtoBean getCouponDetailDto() {
        return couponDetailDto;
    }

    /**
     * The coupon of the bill: its title and rule arguments (a JSON array text).
     */
    public static class CouponDetailDtoBean {

        private String title;
        /**
         * A JSON array text that must be parsed again before use.
         */
        private String useRuleArgs;

        public String getTitle() {
            return title;
        }

        public String getUseRuleArgs() {
            return useRuleArgs;
        }
    }
}
