/*
 * Wraps one ModelPageChange, a type from the socket callback package, so the server's message can
 * be passed to listeners as a single event object.
 */
package com.lorrebex.app.android.event.whiteboard;

import com.lorrebex.app.android.request.socket.callbackbean.ModelPageChange;

/**
 * 后台返回的消息通知
 */
public class ServerResponseEvent {

    ModelPageChange modelPageChange;

    public ServerResponseEvent(ModelPageChange modelPageChange){
        this.modelPageChange=modelPageChange;
    }

    public ModelPageChange getModelPageChange() {
        return modelPageChange;
    }

    public void setModelPageChange(ModelPageChange modelPageChange) {
        this.modelPageChange = modelPageChange;
    }
}
