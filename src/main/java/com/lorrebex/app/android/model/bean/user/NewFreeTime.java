/*
 * Maps a JSON object with keys "1" to "7" onto seven integer lists through Gson's @SerializedName
 * annotations, one field per key. The accessors get_$1 to set_$7 follow the JSON keys, not the
 * field names day1 to day7. Gson binds to the fields, not the accessors, so renaming an accessor
 * does not change parsing, but changing an annotation value does.
 */
package com.lorrebex.app.android.model.bean.user;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewFreeTime {

    /**
     * Gson uses "1" rather than the field name to read and write this field, so {"1":[8,9]} fills
     * day1 with [8, 9]. A key missing from the JSON leaves its field null, and by default Gson
     * skips keys other than "1" to "7".
     */
    @SerializedName("1")
    private List<Integer> day1;
    @SerializedName("2")
    private List<Integer> day2;
    @SerializedName("3")
    private List<Integer> day3;
    @SerializedName("4")
    private List<Integer> day4;
    @SerializedName("5")
    private List<Integer> day5;
    @SerializedName("6")
    private List<Integer> day6;
    @SerializedName("7")
    private List<Integer> day7;

    /**
     * Returns the list parsed from key "1", or null if that key was absent; it is the same list
     * object, not a copy.
     */
    public List<Integer> get_$1() {
        return day1;
    }

    /**
     * Stores the reference as given; Gson writes it back under key "1" when serializing.
     */
    public void set_$1(List<Integer> day1) {
        this.day1 = day1;
    }

    public List<Integer> get_$2() {
        return day2;
    }

    public void set_$2(List<Integer> day2) {
        this.day2 = day2;
    }

    public List<Integer> get_$3() {
        return day3;
    }

    public void set_$3(List<Integer> day3) {
        this.day3 = day3;
    }

    public List<Integer> get_$4() {
        return day4;
    }

    public void set_$4(List<Integer> day4) {
        this.day4 = day4;
    }

    public List<Integer> get_$5() {
        return day5;
    }

    public void set_$5(List<Integer> day5) {
        this.day5 = day5;
    }

    public List<Integer> get_$6() {
        return day6;
    }

    public void set_$6(List<Integer> day6) {
        this.day6 = day6;
    }

    public List<Integer> get_$7() {
        return day7;
    }

    public void set_$7(List<Integer> day7) {
        this.day7 = day7;
    }
}
