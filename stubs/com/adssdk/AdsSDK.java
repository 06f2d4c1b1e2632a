/*
 * Stand-in for the ads SDK (com.adssdk), which is not served: it loads and shows no ads. The app
 * never creates it, so getInstance() stays null and every ad slot stays empty.
 */
package com.adssdk;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.adssdk.nativead.AdsNative;

public class AdsSDK {

    private static AdsSDK instance;

    public static AdsSDK getInstance() {
        return instance;
    }

    public AdsNative getAdsNative() {
        return null;
    }

    public void setAdoptiveBannerAdsOnView(RelativeLayout bannerAdParent, Activity activity) {
    }
}
