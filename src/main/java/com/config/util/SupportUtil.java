/*
 * Static pass-throughs: connectivity comes from ConnectivityReceiver.isConnected, and emptiness
 * from TextUtils.isEmpty, which is true for null or "".
 */
package com.config.util;

import android.content.Context;
import android.text.TextUtils;

import com.config.network.ConnectivityReceiver;

public class SupportUtil {

    public static boolean isConnected(Context context) {
        return ConnectivityReceiver.isConnected(context);
    }

    public static boolean isEmptyOrNull(String s) {
        return TextUtils.isEmpty(s);
    }
}
