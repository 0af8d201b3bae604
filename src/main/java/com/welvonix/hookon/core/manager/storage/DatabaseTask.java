package com.welvonix.hookon.core.manager.storage;

import com.welvonix.hookon.core.db.DBHelper;
import com.welvonix.library.util.thread.AsyncResult;

/**
 * Work that DBManager runs on its database thread, with a follow-up on the UI thread.
 */
public abstract class DatabaseTask<T> {

    /**
     * Returns the result for runOnUIThread; null hands on the given one.
     */
    public abstract AsyncResult<T> runOnDBThread(AsyncResult<T> result, DBHelper dbHelper);

    public abstract void runOnUIThread(AsyncResult<T> result);
}
