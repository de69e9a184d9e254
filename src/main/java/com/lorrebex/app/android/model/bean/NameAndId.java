/*
 * The id is a string; the one-argument constructor leaves it null, which gives a display-only
 * entry with just a name.
 */
package com.lorrebex.app.android.model.bean;

/**
 * A named entry of a choice list (district, school or grade) and its id.
 */
public class NameAndId {

    private String id;
    private String name;

    public NameAndId() {
    }

    public NameAndId(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
