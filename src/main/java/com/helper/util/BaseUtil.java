/*
 * Static UI helpers: HTML text to styled text, an active-network connectivity check, and one
 * shared progress dialog that showDialog replaces and hideDialog dismisses.
 */
package com.helper.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class BaseUtil {

    /**
     * Static, so it keeps the context of the last dialog shown until hideDialog clears it.
     */
    private static ProgressDialog progressDialog;

    public static Spanned fromHtml(String html) {
        // Null becomes empty text instead of being passed to Html.fromHtml.
        if (html == null) {
            html = "";
        }
        // On N and later the two-argument form with legacy mode is used, since the one-argument
        // form is deprecated there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network both count as offline.
        NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * One progress dialog at a time: a new one replaces the one still showing.
     */
    public static void showDialog(Context context, String message, boolean isCancelable) {
        hideDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(isCancelable);
        progressDialog.show();
    }

    public static void hideDialog() {
        // dismiss can throw when the dialog's window is already gone, for example after its
        // activity finished. The error is only printed.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when dismiss failed, so the next showDialog starts from a clean state.
        progressDialog = null;
    }
}
