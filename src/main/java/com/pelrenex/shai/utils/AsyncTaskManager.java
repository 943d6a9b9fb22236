/*
 * Starts AsyncTasks and remembers them so they can be cancelled together. Each submit records the
 * task and then executes it at once. cancelAll interrupts any task still pending or running, then
 * forgets every recorded task. Finished tasks stay in the list until cancelAll clears it.
 */
package com.pelrenex.shai.utils;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Convenience class wrapper for AsyncTask, with utility methods to take care of managing the tasks
 * execution.
 */

public class AsyncTaskManager {

    private final List<AsyncTask> mPendingTasks = new ArrayList<>();

    public void submit(AsyncTask asyncTask) {
        mPendingTasks.add(asyncTask);
        asyncTask.execute();
    }

    public <Params> void submit(AsyncTask asyncTask, Params... params) {
        mPendingTasks.add(asyncTask);
        asyncTask.execute(params);
    }

    public void cancelAll() {
        for (AsyncTask task : mPendingTasks) {
            AsyncTask.Status status = task.getStatus();
            // Finished tasks are skipped; cancel(true) lets a running task be interrupted.
            if (status == AsyncTask.Status.PENDING || status == AsyncTask.Status.RUNNING) {
                task.cancel(true);
            }
        }
        mPendingTasks.clear();
    }
}
