/*
 * Pairs a FreeDate with a list of FreeTime spans, both public. The no-argument constructor leaves
 * both null, and the other constructor sets only the list, leaving mFreeDate null.
 */
package com.lorrebex.app.android.model.bean.user;

import java.util.List;

public class FreeTimeWarp {
    public FreeDate mFreeDate;
    public List<FreeTime> freeTimeList;

    public FreeTimeWarp() {

    }

    public FreeTimeWarp(List<FreeTime> freeTimeList) {
        this.freeTimeList = freeTimeList;
    }
}
