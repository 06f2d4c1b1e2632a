/*
 * Checks TaskRunner.executeAsync. The callable runs on a worker thread and its result is delivered
 * on the main looper's thread. A callable that throws delivers null instead.
 */
package com.helper.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {

    @Test
    public void runsOffTheMainThreadAndCallsBackOnIt() {
        // Each thread is recorded where it runs, so the test can compare them with the main
        // looper's thread afterwards.
        AtomicReference<Thread> worker = new AtomicReference<>();
        AtomicReference<Thread> callback = new AtomicReference<>();
        AtomicReference<String> result = new AtomicReference<>();
        TaskRunner.getInstance().executeAsync(() -> {
            worker.set(Thread.currentThread());
            return "done";
        }, value -> {
            callback.set(Thread.currentThread());
            result.set(value);
        });
        Await.until(() -> result.get() != null);
        assertEquals("done", result.get());
        assertNotSame(Looper.getMainLooper().getThread(), worker.get());
        assertSame(Looper.getMainLooper().getThread(), callback.get());
    }

    @Test
    public void aFailingCallableHandsBackNull() {
        AtomicReference<Boolean> called = new AtomicReference<>();
        // Starts as "unset" so that a null afterwards proves the callback handed in null.
        AtomicReference<Object> result = new AtomicReference<>("unset");
        TaskRunner.getInstance().executeAsync(() -> {
            throw new IllegalStateException("broken");
        }, value -> {
            result.set(value);
            called.set(true);
        });
        // Waits on called, not on result, because the expected result is null.
        Await.until(() -> called.get() != null);
        assertNull(result.get());
    }
}
