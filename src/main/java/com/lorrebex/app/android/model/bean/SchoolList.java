/*
 * Holds two separate lists of NameAndId entries, junior and senior schools; the getters return the
 * stored list references, which stay null until their setter is called.
 */
package com.lorrebex.app.android.model.bean;

import java.util.List;

public class SchoolList {

    private List<NameAndId> juniorschools;
    private List<NameAndId> seniorschools;

    public List<NameAndId> getJuniorschools() {
        return juniorschools;
    }

    public void setJuniorschools(List<NameAndId> juniorschools) {
        this.juniorschools = juniorschools;
    }

    public List<NameAndId> getSeniorschools() {
        return seniorschools;
    }

    public void setSeniorschools(List<NameAndId> seniorschools) {
        this.seniorschools = seniorschools;
    }
}
