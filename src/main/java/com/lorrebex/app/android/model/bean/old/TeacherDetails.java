/*
 * Holds a teacher's introduction text and five String lists of tags, specialties, style,
 * achievements and teaching tags. There is no logic. Getters return the stored list object itself
 * and setters keep the reference they receive, so changes made through either side show up in the
 * bean. teachTags has no key in the sample block.
 */
package com.lorrebex.app.android.model.bean.old;

import java.util.List;

/**
 * 老师详情实体类
 */
public class TeacherDetails {


    /**
     * selfIntroduction : 个人简介
     * tags : ["标签","标签2","标签3"]
     * otherSpecialties : ["开课1","课程2","课程3"]
     * lecturerStyle : ["讲师风格1","讲师风格2","讲师风格3"]
     * teachingAchievement : ["教学成就1","教学成就2","教学成就3"]
     */

    private String selfIntroduction;
    /**
     * Lists stay null, not empty, until set, so callers must check for null before iterating.
     */
    private List<String> tags;
    private List<String> otherSpecialties;
    private List<String> lecturerStyle;
    private List<String> teachingAchievement;
    /**
     * An extra tag list that is separate from tags; filling one does not fill the other.
     */
    private List<String> teachTags;

    public String getSelfIntroduction() {
        return selfIntroduction;
    }

    public void setSelfIntroduction(String selfIntroduction) {
        this.selfIntroduction = selfIntroduction;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the returned list changes this
     * bean's data.
     */
    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getTeachingAchievement() {
        return teachingAchievement;
    }

    public void setTeachingAchievement(List<String> teachingAchievement) {
        this.teachingAchievement = teachingAchievement;
    }

    public List<String> getOtherSpecialties() {
        return otherSpecialties;
    }

    public void setOtherSpecialties(List<String> otherSpecialties) {
        this.otherSpecialties = otherSpecialties;
    }

    public List<String> getLecturerStyle() {
        return lecturerStyle;
    }

    public void setLecturerStyle(List<String> lecturerStyle) {
        this.lecturerStyle = lecturerStyle;
    }

    public List<String> getTeachTags() {
        return teachTags;
    }

    public void setTeachTags(List<String> teachTags) {
        this.teachTags = teachTags;
    }
}
