package com.welvonix.library.util.handler;

import android.os.Message;

/**
 * Receives, on the main thread, the messages MessageSender sends with the ids registered here.
 */
public class MessageHandler {

    public interface HandlerMessageListener {
        void handleMessage(Message msg);
    }

    private final HandlerMessageListener mListener;

    public MessageHandler(HandlerMessageListener listener) {
        mListener = listener;
    }

    public void registMessage(int what) {
        MessageSender.register(what, this);
    }

    public void unregistMessages() {
        MessageSender.unregister(this);
    }

    void dispatch(Message msg) {
        mListener.handleMessage(msg);
    }
}
