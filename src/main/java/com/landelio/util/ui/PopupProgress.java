/*
 * Builds a non-cancelable dialog with a spinner and a message beside it; instances are created
 * only through newInstance.
 */
package com.landelio.util.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A progress dialog with a message; show() returns the dialog so it can be dismissed.
 */
public class PopupProgress extends AlertDialog.Builder {

    private PopupProgress(Context context, String message) {
        super(context);
        // 16 dp in pixels: at density 2 it is 32.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(padding, padding, padding, padding);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setPadding(padding, 0, 0, 0);
        layout.addView(textView);
        setView(layout);
        // The back key and outside taps cannot close the dialog, so it stays until it is dismissed
        // in code.
        setCancelable(false);
    }

    public static PopupProgress newInstance(Context context, String message) {
        return new PopupProgress(context, message);
    }
}
