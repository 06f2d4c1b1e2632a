/*
 * A single process-wide runner backed by a cached thread pool, which starts threads as needed and
 * reuses idle ones.
 */
package com.helper.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a callable off the main thread and hands its result to the callback on the main thread.
 * A callable that throws hands back null.
 */
public class TaskRunner {

    private static TaskRunner instance;
    /**
     * With a cached pool, tasks never wait behind each other, but a burst of tasks starts as many
     * threads.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface Callback<R> {
        void onComplete(R result);
    }

    /**
     * Synchronized so that concurrent first calls still create only one runner.
     */
    public static synchronized TaskRunner getInstance() {
        if (instance == null) {
            instance = new TaskRunner();
        }
        return instance;
    }

    public <R> void executeAsync(Callable<R> callable) {
        // Fire and forget: the result is discarded and an exception is only printed.
        executeAsync(callable, null);
    }

    public <R> void executeAsync(final Callable<R> callable, final Callback<R> callback) {
        executor.execute(() -> {
            R result = null;
            try {
                result = callable.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Copied into a final local so the posted lambda can capture it.
            final R value = result;
            if (callback != null) {
                // Without a callback the result is dropped and nothing is posted.
                handler.post(() -> callback.onComplete(value));
            }
        });
    }
}
