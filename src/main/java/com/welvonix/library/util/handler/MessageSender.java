/*
 * Keeps a static table from message id to handlers, guarded by the class lock, and fans each
 * message out to them. sendEmptyMessage and sendMessage(int, Bundle) build a Message for
 * sendMessage(Message). That method copies the handler list under the lock, then queues a copy on
 * each handler outside the lock.
 */
package com.welvonix.library.util.handler;

import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Delivers a message, on the main thread, to every MessageHandler registered for its id.
 */
public class MessageSender {

    private static final Map<Integer, List<MessageHandler>> sHandlers = new HashMap<>();

    static synchronized void register(int what, MessageHandler handler) {
        List<MessageHandler> handlers = sHandlers.get(what);
        if (handlers == null) {
            handlers = new ArrayList<>();
            sHandlers.put(what, handlers);
        }
        // Registering the same handler twice for one id adds it once, so it still gets one copy
        // per send.
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    static synchronized void unregister(MessageHandler handler) {
        for (List<MessageHandler> handlers : sHandlers.values()) {
            // Emptied lists stay in the map; a later send of that id simply reaches no one.
            handlers.remove(handler);
        }
    }

    public static void sendEmptyMessage(int what) {
        Message message = new Message();
        message.what = what;
        sendMessage(message);
    }

    public static void sendMessage(int what, Bundle data) {
        Message message = new Message();
        message.what = what;
        message.setData(data);
        sendMessage(message);
    }

    public static void sendMessage(Message message) {
        List<MessageHandler> targets;
        synchronized (MessageSender.class) {
            List<MessageHandler> handlers = sHandlers.get(message.what);
            // A snapshot, so handlers registering or unregistering during delivery do not change
            // the loop below.
            targets = handlers == null ? new ArrayList<MessageHandler>() : new ArrayList<>(handlers);
        }
        for (MessageHandler handler : targets) {
            // Each handler gets its own Message.obtain copy, because one Message can be queued
            // only once. With no handler registered, the message is dropped.
            handler.sendMessage(Message.obtain(message));
        }
    }
}
