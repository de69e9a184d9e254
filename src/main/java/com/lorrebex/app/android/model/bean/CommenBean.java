/*
 * Generic wrapper in which the caller picks T as the payload type; a caller checks getRetcode
 * before trusting getData, and shows getMsg otherwise. The setters also allow an envelope to be
 * built locally.
 */
package com.lorrebex.app.android.model.bean;

/**
 * The backend's envelope around every answer: retcode 1 means success and data holds the answer,
 * any other code comes with msg (-11: the token is no longer known, the user must log in again).
 */
public class CommenBean<T> {

    private int retcode;
    private String msg;
    private T data;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
