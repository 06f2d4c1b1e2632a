/*
 * Fetches a Firebase Cloud Messaging token and stores it in ConfigPreferences, skipping the
 * request when a token is already saved.
 */
package com.config.util;

import android.content.Context;
import android.text.TextUtils;

import com.config.config.ConfigPreferences;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class FCMUtil {

    //--------- GET FCM TOKEN
    public static void getFCMToken(final Context context) {
        // A null context or an already saved token makes this a no-op, so once a token is stored,
        // later calls send no request.
        if (context != null && TextUtils.isEmpty(ConfigPreferences.getFCMToken(context))) {
            FirebaseMessaging.m().p()
                    .c(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            // Nothing is saved when task.t() is false or the result is empty, so
                            // the next call tries again.
                            if (!task.t()) {
                                return;
                            }
                            // Get new FCM registration token
                            String token = task.p();
                            if (!TextUtils.isEmpty(token)) {
                                ConfigPreferences.setFCMToken(context, token);
                            }
                        }
                    });
        }
    }
}
