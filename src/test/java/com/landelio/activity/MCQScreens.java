package com.landelio.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testsupport.Await;
import testsupport.ServerTest;

/**
 * The SDK's screens against the stub server: each screen is started from the intent the one
 * before it started, as the system would.
 */
public abstract class MCQScreens extends ServerTest {

    /**
     * The controller of the screen next() started last.
     */
    protected ActivityController<?> controller;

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
