/*
 * Stand-in for the ads SDK (com.adssdk), which is not served: binds no native ad.
 */
package com.adssdk.nativead;

import android.app.Activity;

import com.adssdk.NativeUnifiedAdsViewHolder;

public class NativeAdsUIUtil {

    public static void bindUnifiedNativeAd(Activity activity, NativeUnifiedAdsViewHolder holder, boolean isSmall) {
    }
}
