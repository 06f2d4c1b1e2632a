/*
 * Stand-in for the ads SDK (com.adssdk), which is not served: holds the view a native ad would be
 * drawn into.
 */
package com.adssdk;

import android.view.View;

public class NativeUnifiedAdsViewHolder {

    public NativeUnifiedAdsViewHolder(View view) {
    }
}
