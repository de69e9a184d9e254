package com.lorrebex.app.android.request.socket;

/**
 * Event names sent and received over the socket. The string values are the wire names, so they
 * have to match the peer exactly; renaming a constant is harmless, but changing a value is not.
 */
public class SocketEvent {

    public static final String UPDATE_ROLES = "update.roles";

    /* 课程信息 消息 ： Begin */
    public final static String PLAY_VIDEO = "play.video";
    /**
     * The sync request and sync response form a pair. Keep their values in step with whatever
     * answers each one.
     */
    public final static String SYNC_RESPONSE = "sync.response";
    public final static String SYNC_REQUEST = "sync.request";
    /* 课程信息 消息 ： End */

    /* 准备阶段 消息 ： Begin */
    public final static String CREATE_ROOM = "create.room";
    public final static String JOIN_ROOM = "join.room";
    /**
     * This is a separate wire name from join.room. It is not a variant that the peer can work out
     * from the payload.
     */
    public final static String JOIN_ROOM_SIMPLE = "join.room.simple";
    public final static String JOIN_ROOM_RET = "join.room.ret";
    public final static String RESET_CANVAS = "reset.canvas";
    public final static String TEACHER_LEAVE_ROOM = "teacher.leave.room";
    public final static String LEAVE_ROOM = "leave.room";
    /* 准备阶段 消息 ： End */

    /* 画板操作 消息 ： Begin */
    public final static String MOUSE_MOVE_DRAW = "mousemove.draw";
    public final static String CLEAN_CANVAS = "clean.canvas";
    public final static String UNDO_CANVAS = "undo.canvas";
    public final static String REDO_CANVAS = "redo.canvas";
    public final static String LOAD_PIC = "load.pic";
    /**
     * The constant names say PIC, but the wire values say "background". Use the values as they
     * stand.
     */
    public final static String RESIZE_PIC = "resize.background";
    public final static String ROTATE_PIC = "rotate.background";
    public final static String REMOVE_PIC = "remove.background";
    /* 画板操作 消息 ： End */

    /* 翻页 消息 ： Begin */
    public final static String PAGE_CHANGE = "page.change";
    public final static String PAGE_REMOVE = "page.remove";
    public final static String PAGE_NEW = "page.new";
    /* 翻页 消息 ： End */

    /* 翻幻灯片 消息 ： Begin */
    public final static String SLIDE_CHANGE = "slide.change";
    public final static String SLIDE_NEW = "slide.new";
    public final static String SLIDE_REMOVE = "slide.remove";
    /* 翻幻灯片 消息 ： End */

    /* 信息初始化 消息 ： Begin */
    public static final String SLIDE_INFO_ALL = "slideinfoall";
    public static final String CHAT_SYNC = "chat.sync";
    public static final String ROOM_INFO = "roominfo";
    /* 信息初始化 消息 ： End */

    /* 上下课信息 消息 ： Start */
    public static final String CLASS_START = "class.start";
    public static final String CLASS_PAUSE = "class.pause";
    public static final String CLASS_RESUME = "class.resume";
    public static final String CLASS_STOP = "class.stop";
    public static final String CLASS_SYNC = "class.sync";
    /* 上下课信息 消息 ： End */

    /* 画笔设置 消息 ： Start */
    public static final String STROKE_TOOL = "set.stroke.tool";
    public static final String STROKE_COLOR = "set.stroke.color";
    public static final String STROKE_WIDTH = "set.stroke.width";
    /* 画笔设置 消息 ： End */

    /* 聊天 消息 ： Start */
    public static final String CHAT_MESSAGE = "chat";
    /* 聊天 消息 ： End */

    /* 人工处理 消息 ： Start */
    public static final String MANUAL_SERVER_RESPONSE = "manual.response";
    public static final String NEW_SERVER_RESPONSE = "conv.response";
    public static final String SERVER_REQUEST = "server.request";
    public static final String SERVER_RESPONSE = "server.response";
    /* 人工处理 消息 ： End */

    /* 问答模式 消息 ： Start */
    public final static String MOUSE_UP_CANVAS = "mouseup.canvas";
    public final static String MOUSE_DOWN_CANVAS = "mousedown.canvas";
    /**
     * The wire value is "m.move", which is not the same as mousemove.draw.
     */
    public final static String M_MOVE = "m.move";
    public static final String SEND_NOTICE = "send.notice";
    /* 问答模式 消息 ： End */

    /* 其他模式 消息 ： Start */
    public static final String STUDENT_CANVAS_SIZE = "student.canvas.size";
    /* 其他模式 消息 ： End */

    /* 回播 消息 ： Start */
    public static final String BACKPLAY_PLAY = "backplay.play";
    public static final String BACKPLAY_STOP = "backplay.stop";
    public static final String BACKPLAY_SETRATE = "backplay.setrate";
    /**
     * The replay page-turn event has its own name and does not reuse page.change.
     */
    public static final String BACKPLAY_PAGE_CHANGE = "backplay.page.change";//回播翻页
    /* 回播 消息 ： End */


    public static final String DEVICE_SYNC = "device.sync";
    public static final String VIDEO_PROGRESS = "video.progress";
    public static final String CHANGE_VOICE_CHANNEL = "change.voice.channel";

}
