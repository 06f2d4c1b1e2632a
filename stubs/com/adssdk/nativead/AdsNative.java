/*
 * Stand-in for the ads SDK (com.adssdk), which is not served: a native-ad cache that never holds
 * an ad.
 */
package com.adssdk.nativead;

import com.adssdk.NativeUnifiedAdsViewHolder;

public class AdsNative {

    public boolean isNativeAdCache() {
        return false;
    }

    public void bindAndCacheNativeAd(NativeUnifiedAdsViewHolder holder, boolean isNeedToShowCache) {
    }

    public void cacheNativeAd(boolean isCache) {
    }
}
