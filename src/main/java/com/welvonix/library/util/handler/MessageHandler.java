/*
 * A main-thread Handler that passes each message it receives to its listener. registMessage adds
 * it to MessageSender's table for an id, and unregistMessages removes it from every id.
 */
package com.welvonix.library.util.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives, on the main thread, the messages MessageSender sends with the ids registered here.
 */
public class MessageHandler extends Handler {

    public interface HandlerMessageListener {
        void handleMessage(Message msg);
    }

    private final HandlerMessageListener mListener;

    public MessageHandler(HandlerMessageListener listener) {
        // Bound to the main looper, so handleMessage runs on the main thread whichever thread
        // sends.
        super(Looper.getMainLooper());
        mListener = listener;
    }

    public void registMessage(int what) {
        MessageSender.register(what, this);
    }

    public void unregistMessages() {
        // Until this is called, MessageSender's static table keeps a reference to this handler and
        // so to its listener.
        MessageSender.unregister(this);
    }

    @Override
    public void handleMessage(Message msg) {
        mListener.handleMessage(msg);
    }
}
