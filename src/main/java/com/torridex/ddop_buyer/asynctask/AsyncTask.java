/*
 * Chains three hooks for one background job: execute calls them in order through a pool shared by
 * all tasks. The Progress type is never used, and a started task cannot be cancelled.
 */
package com.torridex.ddop_buyer.asynctask;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步任务基类: onPreExecute runs on the calling thread, doInBackground on a worker thread, and
 * onPostExecute with its result on the main thread.
 */
public abstract class AsyncTask<Params, Progress, Result> {
    /**
     * Static cached pool: idle threads are reused, and a new one starts whenever all are busy.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    public final void execute(final Params... params) {
        onPreExecute();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // If this throws, the exception ends this pool run and onPostExecute is never
                // posted.
                final Result result = doInBackground(params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}
