/*
 * Static helpers that open the login and profile screens, passing their settings as intent extras.
 * The no-flag and boolean overloads build a LoginProperty, and every LoginMobileActivity launch
 * here ends in the LoginProperty overload. FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity
 * Context, such as the application context.
 */
package com.login.util;

import android.content.Context;
import android.content.Intent;

import com.login.activity.LoginMobileActivity;
import com.login.activity.ProfileActivity;
import com.login.model.LoginProperty;

public class LoginClassUtil {

    public static void openLoginMobileActivity(Context context) {
        openLoginMobileActivity(context, false);
    }

    public static void openLoginMobileActivity(Context context, LoginProperty loginProperty) {
        Intent intent = new Intent(context, LoginMobileActivity.class);
        intent.putExtra("extra_property", loginProperty);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Only the splash flag and host are set, so other LoginProperty fields keep whatever values
     * its constructor gives.
     */
    public static void openLoginMobileActivity(Context context, boolean isSplashOpen) {
        LoginProperty loginProperty = new LoginProperty();
        loginProperty.setSplashOpen(isSplashOpen);
        loginProperty.setHost("host_login_otp");

        openLoginMobileActivity(context, loginProperty);
    }

    public static void openProfileActivity(Context context, boolean isOpenEditProfile) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("isOpenEditProfile", isOpenEditProfile);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * This reuses the mobile login screen rather than a separate activity. The property configures
     * it to open in detail mode with skipping disabled.
     */
    public static void openUpdateDetailActivity(Context context) {
        LoginProperty property = new LoginProperty();
        property.setLoginType(5);
        property.setDetailOpen(true);
        property.setSkipEnable(false);

        openLoginMobileActivity(context, property);
    }
}
