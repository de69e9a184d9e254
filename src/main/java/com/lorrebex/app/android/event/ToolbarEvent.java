/*
 * Describes a toolbar action as an int type, one of fourteen constants numbered 1 to 14, and can
 * carry a ColorEvent. The constructor sets only the type, so getColorView returns null until
 * setColor has been called.
 */
package com.lorrebex.app.android.event;

public class ToolbarEvent {

    public static final int PENCEL = 1;
    public static final int MARKPEN = 2;
    public static final int ERAZER = 3;
    public static final int COLOR = 4;
    public static final int UNDO = 5;
    public static final int REDO = 6;
    public static final int FIT_TO_SCREEN = 7;
    public static final int CHOOSE_SHAPE = 8;
    public static final int RECTANGLE = 9;
    public static final int CIRCLE = 10;
    public static final int LINE = 11;
    public static final int DASH = 12;
    public static final int CLEAN = 13;
    public static final int CHOOSE_COLOR = 14;

    private ColorEvent color;
    private int type;

    public ToolbarEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the whole ColorEvent stored by setColor; the ColorView itself is read through that
     * object's getColorView.
     */
    public ColorEvent getColorView() {
        return color;
    }

    public void setColor(ColorEvent color) {
        this.color = color;
    }
}
