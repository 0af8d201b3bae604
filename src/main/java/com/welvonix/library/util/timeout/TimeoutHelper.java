package com.welvonix.library.util.timeout;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Calls back once for each task that is not cancelled within its time. The callback runs on the
 * helper's timer thread, not on the UI thread.
 */
public class TimeoutHelper<T> {

    public interface OnTimeoutCallback<T> {
        void onTimeout(TimeoutHelper<T> timeoutHelper, T task);
    }

    private final Timer mTimer = new Timer("TimeoutHelper", true);
    private final Map<T, TimerTask> mTasks = new HashMap<>();
    private OnTimeoutCallback<T> mCallback;

    public void setCallback(OnTimeoutCallback<T> callback) {
        mCallback = callback;
    }

    /**
     * A new request for a task that is still waiting replaces it.
     */
    public synchronized void request(final T task, int timeoutMillis) {
        cancel(task);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (TimeoutHelper.this) {
                    if (mTasks.get(task) != this) {
                        return;
                    }
                    mTasks.remove(task);
                }
                if (mCallback != null) {
                    mCallback.onTimeout(TimeoutHelper.this, task);
                }
            }
        };
        mTasks.put(task, timerTask);
        mTimer.schedule(timerTask, timeoutMillis);
    }

    public synchronized void cancel(T task) {
        TimerTask timerTask = mTasks.remove(task);
        if (timerTask != null) {
            timerTask.cancel();
        }
    }
}
