/*
 * Builds a tree whose children sit in a list of the same type, set after construction.
 */
package com.lorrebex.app.android.model.bean.practice;

import java.util.ArrayList;

/**
 * One node of the option tree built from the search options (phase, subject, grade, edition).
 */
public class OptionNode {

    private int id;
    private String name;
    /**
     * Stays null until setOptionNodeList is called, so leaves and not-yet-filled nodes look the
     * same.
     */
    private ArrayList<OptionNode> optionNodeList;

    /**
     * Leaves id at 0 and name null.
     */
    public OptionNode() {
    }

    public OptionNode(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<OptionNode> getOptionNodeList() {
        return optionNodeList;
    }

    /**
     * Stores the given list itself, so later changes to that list show in the node.
     */
    public void setOptionNodeList(ArrayList<OptionNode> optionNodeList) {
        this.optionNodeList = optionNodeList;
    }
}
