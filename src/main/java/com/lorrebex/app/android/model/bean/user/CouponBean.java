/*
 * Carries one coupon offer through getters only, filled by JSON mapping.
 */
package com.lorrebex.app.android.model.bean.user;

/**
 * A coupon the student may use for a package. The rule arguments, rule descriptions and mismatch reasons
 * come as JSON array texts; match tells whether the coupon applies to the chosen package.
 */
public class CouponBean {

    private int id;
    private String title;
    /**
     * Three fields hold JSON array texts that must be parsed again before use.
     */
    private String useRuleArgs;
    private String useRuleDescription;
    private String startedAt;
    private String expiredAt;
    /**
     * False when absent, so a missing key reads as not applicable.
     */
    private boolean match;
    /**
     * Only meaningful when match is false; may be null otherwise.
     */
    private String disMatchReason;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUseRuleArgs() {
        return useRuleArgs;
    }

    public String getUseRuleDescription() {
        return useRuleDescription;
    }

    public String getStartedAt() {
        return startedAt;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public boolean isMatch() {
        return match;
    }

    public String getDisMatchReason() {
        return disMatchReason;
    }
}
