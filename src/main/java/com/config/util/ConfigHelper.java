/*
 * Runs work that needs the shared ConfigManager configuration. validateApiCall runs the caller's
 * callback at once when config is already loaded. Otherwise it starts a load and registers a
 * connectivity listener that fires the callback once the network reports a connection with
 * internet access. A load goes through the caller's InitializationCallback if one is set, or else
 * through loadConfigFromServer, which first fetches remote config through CryptoUtil when the
 * encrypted UUID is empty. The static onStart and onDestroy register and unregister an activity
 * with ConfigManager's network monitor.
 */
package com.config.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.config.config.ConfigManager;
import com.config.network.ConnectivityListener;

public class ConfigHelper {

    /**
     * When true, the connectivity listener calls back at most once per ConfigHelper instance;
     * isFirstHitNetworkSwitch records whether that call has already happened.
     */
    private boolean isEnableNetworkSwitchSingletonCall = true;
    private InitializationCallback initializationCallback;
    private boolean isFirstHitNetworkSwitch = true;

    public ConfigHelper setEnableNetworkSwitchSingletonCall(boolean enableNetworkSwitchSingletonCall) {
        isEnableNetworkSwitchSingletonCall = enableNetworkSwitchSingletonCall;
        return this;
    }

    /**
     * When set, this replaces the built-in initOperations, both for the first load and for the
     * reload triggered from the connectivity listener.
     */
    public ConfigHelper setInitializationCallback(InitializationCallback initializationCallback) {
        this.initializationCallback = initializationCallback;
        return this;
    }

    /**
     * A null context returns without calling back or registering a listener. A context with config
     * already loaded gets one synchronous callback and no listener.
     */
    public void validateApiCall(final Context context, final NetworkCall callback) {
        if (context == null) {
            return;
        }
        if (ConfigManager.getInstance() != null && ConfigManager.getInstance().isConfigLoaded()) {
            if (ConfigManager.getInstance() != null && ConfigManager.getInstance().isConfigLoaded()) {
                callback.onConfigLoaded();
            }
        } else {
            if (initializationCallback != null) {
                initializationCallback.initOperations();
            } else {
                initOperations(context);
            }
        }
        // Read again after the init step, so no listener is registered if the config became loaded
        // in the meantime.
        if (ConfigManager.getInstance() != null && !ConfigManager.getInstance().isConfigLoaded()) {
            // The listener is keyed by context.hashCode(), and removal below uses the same key.
            ConfigManager.getInstance().getNetworkMonitor().setConnectivityListener(context.hashCode(), new ConnectivityListener() {
                @Override
                public void onNetworkStateChanged(boolean isConnected, boolean isInetAccess) {
                    if (isConnected && isInetAccess) {
                        // With the flag true, two reconnects in a row call onConfigLoaded only on
                        // the first one, which also removes the listener. With it false, every
                        // connect with internet access calls it, and the listener stays
                        // registered.
                        if (isEnableNetworkSwitchSingletonCall) {
                            if (isFirstHitNetworkSwitch) {
                                isFirstHitNetworkSwitch = false;
                                callback.onConfigLoaded();
                                ConfigManager.getInstance().getNetworkMonitor().removeConnectivityListener(context.hashCode());
                            }
                        } else {
                            callback.onConfigLoaded();
                        }
                    } else if (!isConnected && isInetAccess) {
                        if (initializationCallback != null) {
                            initializationCallback.initOperations();
                        } else {
                            initOperations(context);
                        }
                    }
                }
            });
        }
    }

    /**
     * Skipped when there is no ConfigManager instance, because loadConfigFromServer dereferences
     * it without a check.
     */
    private void initOperations(Context context) {
        if (ConfigManager.getInstance() != null) {
            loadConfigFromServer(context);
        }
    }

    /**
     * After CryptoUtil reports that remote config has loaded, this stores the encrypted UUID on
     * ConfigManager and retries the load unless config was loaded meanwhile.
     */
    private void initRemoteConfig(final Context context) {
        CryptoUtil.initRemoteConfig(context, new CryptoUtil.onRemoteConfigLoad() {
            @Override
            public void onRemoteConfigLoad() {
                if (ConfigManager.getInstance() != null) {
                    ConfigManager.getInstance().setSecurityCodeEnc(CryptoUtil.getUuidEncrypt(context));
                    if (!ConfigManager.getInstance().isConfigLoaded())
                        loadConfigFromServer(context);
                }
            }
        });
    }

    /**
     * If config is already loaded, this only fetches remote config, and only when the encrypted
     * UUID is empty. If the UUID is empty and isSecurityCodeEnc is set, remote config comes first,
     * and its callback calls back into this method. Otherwise config loads directly.
     */
    private void loadConfigFromServer(Context context) {
        if ((TextUtils.isEmpty(CryptoUtil.getUuidEncrypt(context)) && ConfigManager.getInstance().isSecurityCodeEnc)
                || ConfigManager.getInstance().isConfigLoaded()) {
            if (TextUtils.isEmpty(CryptoUtil.getUuidEncrypt(context))) {
                initRemoteConfig(context);
            }
        } else {
            ConfigManager.getInstance().loadConfig();
        }
    }

    /**
     * Does nothing when the activity or ConfigManager is null. onDestroy is its counterpart and
     * unregisters the same activity.
     */
    public static void onStart(Activity context) {
        if (context != null && ConfigManager.getInstance() != null) {
            ConfigManager.getInstance().getNetworkMonitor().register(context);
        }
    }

    public static void onDestroy(Activity context) {
        if (context != null && ConfigManager.getInstance() != null) {
            ConfigManager.getInstance().getNetworkMonitor().unregister(context);
        }
    }

    public interface NetworkCall {
        void onConfigLoaded();
    }

    public interface InitializationCallback {
        void initOperations();
    }
}
