/*
 * Stand-in for the ads SDK (com.adssdk), which is not served: holds the view a full native ad
 * would be drawn into.
 */
package com.adssdk;

import android.view.View;

public class NativeUnifiedAdsFullViewHolder extends NativeUnifiedAdsViewHolder {

    public NativeUnifiedAdsFullViewHolder(View view) {
        super(view);
    }
}
