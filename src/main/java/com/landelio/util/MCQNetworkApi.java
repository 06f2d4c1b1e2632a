package com.landelio.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.adssdk.AdsSDK;
import com.config.config.ConfigManager;
import com.landelio.LoginDetail;
import com.landelio.MCQSdk;

import java.util.Map;

/**
 * The SDK's way to its servers and to the app's ads and login state.
 */
public class MCQNetworkApi {

    /**
     * @param reqType 0 GET, 1 POST; host is a ConfigManager host alias. The callback comes on the
     *                main thread, with false when no ConfigManager was set up.
     */
    public static void callApi(int reqType, String host, String endPoint, Map<String, String> params, ConfigManager.OnNetworkCall callback) {
        ConfigManager configManager = MCQSdk.getInstance().getConfigManager();
        if (configManager == null) {
            callback.onComplete(false, null);
            return;
        }
        configManager.getData(reqType, host, endPoint, params, callback);
    }

    /**
     * True when the app handed the SDK its login details and they hold a user id.
     */
    public static boolean isValidLoginDetails() {
        LoginDetail loginDetail = MCQSdk.getInstance().getLoginDetails();
        return loginDetail != null && !TextUtils.isEmpty(loginDetail.getUserId());
    }

    public static void setSmartBannerAdsOnView(RelativeLayout rlAds, Activity activity) {
        if (rlAds != null && MCQSdk.getInstance().isAdsEnabled() && AdsSDK.getInstance() != null) {
            AdsSDK.getInstance().setAdoptiveBannerAdsOnView(rlAds, activity);
        }
    }
}
