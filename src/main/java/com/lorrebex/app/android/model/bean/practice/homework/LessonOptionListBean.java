/*
 * Groups four lists of option entries (subject, edition, grade and pharse), and each list holds
 * its own nested entry class. The four nested classes have the same fields, an int key, a String
 * value and four Object-typed extras, with the same accessors. Code reading one kind can therefore
 * be written the same way for the others. The types are still distinct, though, so a list of one
 * cannot be assigned to a field of another. The outer class only stores and returns list
 * references; it does not build, copy or null-check them.
 */
package com.lorrebex.app.android.model.bean.practice.homework;

import java.util.List;

public class LessonOptionListBean {
    /**
     * Each list field stays null until its setter is called, so callers must check for null before
     * iterating.
     */
    private List<SubjectListBean> subjectList;
    private List<EditionListBean> editionList;
    private List<GradeListBean> gradeList;
    private List<PharseListBean> pharseList;

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it are seen by
     * every later reader of this bean. The other three getters behave the same way.
     */
    public List<SubjectListBean> getSubjectList() {
        return subjectList;
    }

    /**
     * Stores the given reference as is; passing null clears the list, and later changes to the
     * caller's list show through here.
     */
    public void setSubjectList(List<SubjectListBean> subjectList) {
        this.subjectList = subjectList;
    }

    public List<EditionListBean> getEditionList() {
        return editionList;
    }

    public void setEditionList(List<EditionListBean> editionList) {
        this.editionList = editionList;
    }

    public List<GradeListBean> getGradeList() {
        return gradeList;
    }

    public void setGradeList(List<GradeListBean> gradeList) {
        this.gradeList = gradeList;
    }

    public List<PharseListBean> getPharseList() {
        return pharseList;
    }

    public void setPharseList(List<PharseListBean> pharseList) {
        this.pharseList = pharseList;
    }


    /**
     * Entry type for the subject list. It has the same layout as the other three nested classes
     * but is its own type, so only SubjectListBean items fit subjectList.
     */
    public static class SubjectListBean {

        /**
         * Declared as Object, so whatever is stored comes back untyped; a caller must cast it or
         * test it with instanceof before use.
         */
        private Object knowledge;
        /**
         * A primitive int that reads as 0 until set, so an unset key cannot be told apart from a
         * real key of 0.
         */
        private int key;
        private String value;
        private Object childrens;
        private Object keyStr;
        private Object effective;

        /**
         * Returns the raw Object. A cast to a type other than the one stored by setKnowledge fails
         * with ClassCastException at run time.
         */
        public Object getKnowledge() {
            return knowledge;
        }

        public void setKnowledge(Object knowledge) {
            this.knowledge = knowledge;
        }

        public int getKey() {
            return key;
        }

        public void setKey(int key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public Object getChildrens() {
            return childrens;
        }

        public void setChildrens(Object childrens) {
            this.childrens = childrens;
        }

        public Object getKeyStr() {
            return keyStr;
        }

        public void setKeyStr(Object keyStr) {
            this.keyStr = keyStr;
        }

        public Object getEffective() {
            return effective;
        }

        public void setEffective(Object effective) {
            this.effective = effective;
        }
    }

    /**
     * Entry type for the edition list. It matches SubjectListBean field for field but cannot be
     * placed in subjectList, gradeList or pharseList.
     */
    public static class EditionListBean {

        /**
         * Object-typed like the other three extras, so the stored value keeps its runtime type and
         * callers must cast it.
         */
        private Object knowledge;
        private int key;
        private String value;
        private Object childrens;
        private Object keyStr;
        private Object effective;

        public Object getKnowledge() {
            return knowledge;
        }

        public void setKnowledge(Object knowledge) {
            this.knowledge = knowledge;
        }

        public int getKey() {
            return key;
        }

        public void setKey(int key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public Object getChildrens() {
            return childrens;
        }

        public void setChildrens(Object childrens) {
            this.childrens = childrens;
        }

        public Object getKeyStr() {
            return keyStr;
        }

        public void setKeyStr(Object keyStr) {
            this.keyStr = keyStr;
        }

        public Object getEffective() {
            return effective;
        }

        public void setEffective(Object effective) {
            this.effective = effective;
        }
    }

    /**
     * Entry type for the grade list. Its int key defaults to 0 and its String value to null until
     * set.
     */
    public static class GradeListBean {

        /**
         * Object-typed, so nothing here limits what may be stored; the matching getter returns it
         * uncast.
         */
        private Object knowledge;
        private int key;
        private String value;
        private Object childrens;
        private Object keyStr;
        private Object effective;

        public Object getKnowledge() {
            return knowledge;
        }

        public void setKnowledge(Object knowledge) {
            this.knowledge = knowledge;
        }

        public int getKey() {
            return key;
        }

        public void setKey(int key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public Object getChildrens() {
            return childrens;
        }

        public void setChildrens(Object childrens) {
            this.childrens = childrens;
        }

        public Object getKeyStr() {
            return keyStr;
        }

        public void setKeyStr(Object keyStr) {
            this.keyStr = keyStr;
        }

        public Object getEffective() {
            return effective;
        }

        public void setEffective(Object effective) {
            this.effective = effective;
        }
    }

    /**
     * Entry type for the pharse list. Only PharseListBean items fit pharseList, though the fields
     * match the other three classes.
     */
    public static class PharseListBean {

        /**
         * Object-typed, so callers must cast this value before use.
         */
        private Object knowledge;
        private int key;
        private String value;
        private Object childrens;
        private Object keyStr;
        private Object effective;

        public Object getKnowledge() {
            return knowledge;
        }

        public void setKnowledge(Object knowledge) {
            this.knowledge = knowledge;
        }

        public int getKey() {
            return key;
        }

        public void setKey(int key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public Object getChildrens() {
            return childrens;
        }

        public void setChildrens(Object childrens) {
            this.childrens = childrens;
        }

        public Object getKeyStr() {
            return keyStr;
        }

        public void setKeyStr(Object keyStr) {
            this.keyStr = keyStr;
        }

        public Object getEffective() {
            return effective;
        }

        public void setEffective(Object effective) {
            this.effective = effective;
        }
    }
}
