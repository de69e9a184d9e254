/*
 * Describes a tree that nests through its own type, so one root object carries the whole chapter
 * or knowledge hierarchy.
 */
package com.lorrebex.app.android.model.bean.practice;

import java.util.List;

/**
 * One node of the chapter or knowledge-point tree of the question bank: its id, name, the key the practice
 * page takes (when it has one) and its child nodes.
 */
public class ChapterChildBean {

    private String id;
    private String name;
    /**
     * May be null when the node has no key of its own.
     */
    private String keyStr;
    /**
     * Null or empty at leaves; walking the tree must stop on both.
     */
    private List<ChapterChildBean> children;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getKeyStr() {
        return keyStr;
    }

    public List<ChapterChildBean> getChildren() {
        return children;
    }
}
