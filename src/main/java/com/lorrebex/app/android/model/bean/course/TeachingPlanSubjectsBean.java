/*
 * subjectType is a string while subjectTypeList holds Integers, so matching the first subject
 * against the list needs a conversion, as between "3" and 3.
 */
package com.lorrebex.app.android.model.bean.course;

import java.util.List;

/**
 * The subjects that have teaching plans: the subject shown first (its code as a string) and all subject codes.
 */
public class TeachingPlanSubjectsBean {

    private String subjectType;
    private List<Integer> subjectTypeList;

    public String getSubjectType() {
        return subjectType;
    }

    public List<Integer> getSubjectTypeList() {
        return subjectTypeList;
    }
}
