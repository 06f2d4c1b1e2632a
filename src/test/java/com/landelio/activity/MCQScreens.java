package com.landelio.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;
import testsupport.Await;

/**
 * The SDK's screens against the stub server: each screen is started from the intent the one
 * before it started, as the system would.
 */
public abstract class MCQScreens {

    protected Application app;
    protected StubServer server;
    /**
     * The controller of the screen next() started last.
     */
    protected ActivityController<?> controller;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start();
        server.pointAppAt(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Starts the screen of the last intent started, which must be of that class.
     */
    protected <T extends Activity> T next(Class<T> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(screen.getName()))
            throw new AssertionError("started " + intent + " instead of " + screen.getName());
        ActivityController<T> started = Robolectric.buildActivity(screen, intent).setup();
        controller = started;
        return started.get();
    }

    /**
     * The row at position once the list shows it.
     */
    protected static View row(RecyclerView list, int position) {
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        Await.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
