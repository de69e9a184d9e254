/*
 * Carries two ints: an origin, which is either FROM_H5 (1) or FROM_NO_COMMENT_DIALOG (2), and a
 * goto code. Both can be set through the constructors or the setters.
 */
package com.lorrebex.app.android.event;

public class TokenUselessEvent {

    public static final int FROM_H5 = 1;
    public static final int FROM_NO_COMMENT_DIALOG = 2;

    public int getFrom() {
        return mFrom;
    }

    public void setFrom(int from) {
        mFrom = from;
    }

    int mFrom;

    int mGoto;

    /**
     * The no-argument constructor leaves both fields at 0, which matches neither FROM constant.
     */
    public TokenUselessEvent(){

    }

    public TokenUselessEvent ( int go ) {
        mGoto = go;
    }

    public int getGoto () {
        return mGoto;
    }

    public void setGoto ( int go ) {
        mGoto = go;
    }

}
