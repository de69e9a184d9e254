package com.lorrebex.app.android.request.socket;

import com.lorrebex.app.android.utils.Utils;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

public class SocketIO {

    private Socket mSocket;

    private String ip;
    private String host;

    public SocketIO(String ip, String host) {
        this.ip = ip;
        this.host = host;
        if (mSocket == null) {
            try {
                IO.Options options = new IO.Options();
                options.forceNew = true;
                options.reconnection = true;
                // If the URI is malformed, the exception is printed and mSocket stays null, so
                // getSocket returns null.
                mSocket = IO.socket("https://" + ip, options);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    public Socket getSocket() {
        if (mSocket != null) {
            return mSocket;
        }
        return null;
    }

    public void close() {
        if (mSocket != null) {
            mSocket.close();
            // After close, mSocket is null, so emit and on throw NullPointerException until a new
            // SocketIO is built.
            mSocket = null;
        }
    }

    public void emit(String event, Object... args) {
        // Logging reads args[0], so emit needs at least one argument.
        Utils.myLog("socket emit - " + event, args[0].toString(), true);
        Utils.myLog("socket emit - " + event);
        mSocket.emit(event, args);
    }

    public void on(String event, final Emitter.Listener listener) {
        mSocket.on(event, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                listener.call(args);
            }
        });
    }
}
