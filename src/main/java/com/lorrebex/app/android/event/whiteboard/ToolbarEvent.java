package com.lorrebex.app.android.event.whiteboard;

/**
 * 工具条事件
 */
public class ToolbarEvent {

    /**
     * Values 1 to 14 must stay matched to the numbering in the comment on type below.
     */
    public static final int PENCEL = 1;//画笔
    public static final int MARKPEN = 2;//马克笔
    public static final int ERAZER = 3;//橡皮
    public static final int COLOR = 4;//颜色对话框
    public static final int UNDO = 5;//撤回
    public static final int REDO = 6;//重做
    public static final int FIT_TO_SCREEN = 7;//自适应屏幕
    public static final int CHOOSE_SHAPE = 8;//选择图形
    public static final int RECTANGLE = 9;//矩形
    public static final int CIRCLE = 10;//圆形
    public static final int LINE = 11;//直线
    public static final int DASH = 12;//虚线框
    public static final int CLEAN = 13;//清屏
    public static final int CHOOSE_COLOR = 14;//选择颜色

    // 事件类型：1画笔 2马克笔 3橡皮 4颜色对话框 5撤回 6重做  7自适应屏幕  8选择图形 9矩形 10圆形 11直线 12虚线框 13清屏 14选择颜色
    private int type;
    /**
     * Stays null unless setColor is called, so only events whose sender attaches a colour carry
     * one.
     */
    private ColorEvent color;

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
     * Returns the ColorEvent; it pairs with setColor.
     */
    public ColorEvent getColor() {
        return color;
    }

    public void setColor(ColorEvent color) {
        this.color = color;
    }
}
