/*
 * Reads and writes single values, and the whole user, in the private preference file login_sdk,
 * where the user is kept as four string keys.
 */
package com.login.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.login.LoginSdk;
import com.login.model.LoginUser;

/**
 * The login state and the user's details, in one preference file of LoginSdk's context.
 */
public class LoginSharedPrefUtil {

    private static final String PREF_NAME = "login_sdk";

    private static SharedPreferences getSharedPreferences() {
        return LoginSdk.getInstance().getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // A missing key gives "", so getUserDetail never returns null and yields empty fields when
        // no user is stored.
        return getSharedPreferences().getString(key, "");
    }

    public static void setString(String key, String value) {
        getSharedPreferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getSharedPreferences().getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).apply();
    }

    public static LoginUser getUserDetail() {
        LoginUser user = new LoginUser();
        user.setAutoId(getString("auto_id"));
        user.setUserName(getString("userName"));
        user.setEmailId(getString("userEmail"));
        user.setPhotoUrl(getString("photoUrl"));
        return user;
    }

    /**
     * putString with null removes the key, so a null field reads back as "". apply saves in the
     * background but updates the in-memory values at once.
     */
    public static void setUserDetail(LoginUser user) {
        setString("auto_id", user.getAutoId());
        setString("userName", user.getUserName());
        setString("userEmail", user.getEmailId());
        setString("photoUrl", user.getPhotoUrl());
    }
}
