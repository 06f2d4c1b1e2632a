/*
 * Puts a native ad layout into a container and binds a unified native ad to it, deferring the work
 * onto the main thread.
 */
package com.landelio.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.adssdk.AdsSDK;
import com.adssdk.NativeUnifiedAdsFullViewHolder;
import com.adssdk.NativeUnifiedAdsViewHolder;
import com.adssdk.nativead.NativeAdsUIUtil;

public class AdsSupportUtil {

	/**
	 * Inflates the layout without a parent and replaces everything in the container with it. It
	 * then wraps the container itself, not the inflated view, in the full view holder.
	 */
	private static NativeUnifiedAdsViewHolder getNative(RelativeLayout rlNativeAd, int layout) {

		View pv;
		LayoutInflater layoutInflater = LayoutInflater.from(rlNativeAd.getContext());
		pv = layoutInflater.inflate(layout, null, false);

		rlNativeAd.removeAllViews();
		rlNativeAd.addView(pv);
		return new NativeUnifiedAdsFullViewHolder(rlNativeAd);
	}

	public static void loadNativeAds(final Activity activity, final RelativeLayout rlNativeAd, final int layout, final boolean isSmall) {
		if (AdsSDK.getInstance() != null && activity != null) {
			// Skipped entirely when the ads SDK has no instance or no activity is given; otherwise
			// the bind runs on the main looper after a 10 ms delay.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				public void run() {
					if (rlNativeAd != null)
						NativeAdsUIUtil.bindUnifiedNativeAd(activity, getNative(rlNativeAd, layout), isSmall);
				}
			}, 10);
		}
	}
}
