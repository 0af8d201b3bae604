/*
 * Sets up a single-thread executor in onManagerCreate. submitDatabaseTask queues each task there,
 * so tasks run one at a time in the order they were submitted. Each task gets a fresh AsyncResult
 * and the DBHelper instance on that thread, and the result it settles on is then posted to
 * runOnUIThread. onManagerCreate must run before the first submit, because mDBThread is null until
 * then.
 */
package com.welvonix.hookon.core.manager.storage;

import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.db.DBHelper;
import com.welvonix.hookon.core.manager.BaseManager;
import com.welvonix.library.util.handler.AppHandlerProxy;
import com.welvonix.library.util.thread.AsyncResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs database tasks one after another on a single thread, so a task's reads and writes never
 * interleave with another's.
 */
public class DBManager extends BaseManager {

    private ExecutorService mDBThread;

    @Override
    public void onManagerCreate(AppApplication application) {
        mDBThread = Executors.newSingleThreadExecutor();
    }

    public <T> void submitDatabaseTask(final DatabaseTask<T> task) {
        mDBThread.execute(new Runnable() {
            @Override
            public void run() {
                AsyncResult<T> result = new AsyncResult<>();
                AsyncResult<T> returned = task.runOnDBThread(result, DBHelper.getInstance());
                final AsyncResult<T> uiResult = returned == null ? result : returned;
                // If runOnDBThread throws, this post is never reached, so that task gets no UI
                // callback.
                AppHandlerProxy.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        task.runOnUIThread(uiResult);
                    }
                });
            }
        });
    }
}
