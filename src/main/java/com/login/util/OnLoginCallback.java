package com.login.util;

/**
 * Told by LoginSdk.updateOnLoginCallbackArrayList when a login ends.
 */
public interface OnLoginCallback {
    void onLoginSuccess();

    void onLoginFailure(Exception e);
}
