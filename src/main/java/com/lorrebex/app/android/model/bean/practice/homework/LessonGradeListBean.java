/*
 * Holds one entry: an int key, a String value and four more String fields (knowledge, childrens,
 * keyStr, effective), each with a plain getter and setter and no checks.
 */
package com.lorrebex.app.android.model.bean.practice.homework;

public class LessonGradeListBean {

    private String knowledge;
    /**
     * The key is a primitive int, so an entry whose key was never set reads as 0, not null.
     */
    private int key;
    private String value;
    /**
     * This field is typed String here, while the fields of the same name in LessonOptionListBean's
     * nested classes are typed Object.
     */
    private String childrens;
    private String keyStr;
    private String effective;

    public String getKnowledge() {
        return knowledge;
    }

    public void setKnowledge(String knowledge) {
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

    public String getChildrens() {
        return childrens;
    }

    public void setChildrens(String childrens) {
        this.childrens = childrens;
    }

    public String getKeyStr() {
        return keyStr;
    }

    public void setKeyStr(String keyStr) {
        this.keyStr = keyStr;
    }

    public String getEffective() {
        return effective;
    }

    public void setEffective(String effective) {
        this.effective = effective;
    }
}
