/*
 * Carries one whiteboard notice whose meaning is chosen by type. The public type and msg fields
 * are set by the constructors. The undo and redo flags, one chat message or the whole chat list
 * are filled through setters, and only for the types that use them. A receiver switches on type
 * and reads just the fields that type fills, so the rest stay null or false.
 */
package com.lorrebex.app.android.event.whiteboard;

import com.lorrebex.app.android.request.socket.bean.ChatsBean;

import java.util.List;

/**
 * 白板 消息更新. type: 4 toast msg, 6 toast msg and leave, 7 one new chat message, 9 the chat
 * history, 10 (Constants.DEBUG_MODE) a debug text, 11 no mic permission, 12 undo/redo state
 * (undoEnable, redoEnable), 14 show the small color bar.
 */
public class TencentEnterRoom {
    public int type;
    public String msg;
    /**
     * Both flags default to false, so a type-12 event must set both before it is posted, or the
     * receiver sees undo and redo as disabled.
     */
    private boolean undoEnable;
    private boolean redoEnable;
    private ChatsBean chatsBean;
    private List<ChatsBean> chatList;

    public TencentEnterRoom(int type) {
        this.type = type;
    }

    public TencentEnterRoom(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public boolean isUndoEnable() {
        return undoEnable;
    }

    public void setUndoEnable(boolean undoEnable) {
        this.undoEnable = undoEnable;
    }

    public boolean isRedoEnable() {
        return redoEnable;
    }

    public void setRedoEnable(boolean redoEnable) {
        this.redoEnable = redoEnable;
    }

    public ChatsBean getChatsBean() {
        return chatsBean;
    }

    public void setChatsBean(ChatsBean chatsBean) {
        this.chatsBean = chatsBean;
    }

    public List<ChatsBean> getChatList() {
        return chatList;
    }

    public void setChatList(List<ChatsBean> chatList) {
        this.chatList = chatList;
    }
}
