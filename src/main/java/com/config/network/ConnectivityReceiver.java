/*
 * Tells a listener about connectivity each time a broadcast arrives, passing false and the current
 * connected state. On Lollipop and later every broadcast is forwarded. On older versions a static
 * last-state flag drops repeated connected reports, so only the first connected report after a
 * disconnect is forwarded, along with every disconnected report.
 */
package com.config.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Static, so the suppression state is shared by all receiver instances.
     */
    private static Boolean mLastState = false;

    private ConnectivityListener mConnectivityReceiverListener;

    /**
     * Package-private, so it can only be created from within this package.
     */
    ConnectivityReceiver(ConnectivityListener listener) {
        this.mConnectivityReceiverListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean state;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            state = isConnected(context);
            mConnectivityReceiverListener.onNetworkStateChanged(false, state);
        } else {
            if (isConnected(context)) {
                state = true;
            } else {
                mLastState = false;
                state = false;
            }
            if (mLastState) {
                return;
            }
            mLastState = state;
            mConnectivityReceiverListener.onNetworkStateChanged(false, state);
        }
    }

    public static boolean isConnected(final Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
