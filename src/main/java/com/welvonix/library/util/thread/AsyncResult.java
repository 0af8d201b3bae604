package com.welvonix.library.util.thread;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries a task's data, and named numbers beside it, from a worker thread to the UI thread.
 */
public class AsyncResult<T> {

    private T mData;
    private final Map<String, Integer> mInts = new HashMap<>();

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
    }

    public void putInt(String key, int value) {
        mInts.put(key, value);
    }

    public int getInt(String key) {
        Integer value = mInts.get(key);
        return value == null ? 0 : value;
    }
}
