/*
 * Holds class timing and state. The defaults are 0 total time, 0 finished time and state
 * "UNSTARTED", so a bean that is never filled reads as a class that has not begun.
 */
package com.lorrebex.app.android.request.socket.bean;

public class ClassStateBean {
    private int total_time = 0;
    private int finish_time = 0;
    private String state = "UNSTARTED";

    public int getTotal_time() {
        return total_time;
    }

    public void setTotal_time(int total_time) {
        this.total_time = total_time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(int finish_time) {
        this.finish_time = finish_time;
    }
}
