package com.landelio.listeners;

import android.app.Activity;

/**
 * Implemented by the app: opens its login screen for the SDK and reports back.
 */
public interface MCQLoginCallback {

    void openLoginWindow(Activity activity, LoginSuccessful loginSuccessful);

    interface LoginSuccessful {
        void onLoginSuccessful(boolean status);
    }
}
