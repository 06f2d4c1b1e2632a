/*
 * Stores the signed-in user's email, user id, photo URL, name and a login-complete flag in
 * MCQPreferences, each under its own fixed "mcq_sdk_" key. getInstance creates one shared instance
 * from the first context it receives. Each setter writes its value through MCQPreferences and
 * returns the same instance, so calls can be chained.
 */
package com.landelio;

import android.content.Context;

import com.landelio.util.MCQPreferences;

public class LoginDetail {

    private static LoginDetail _instance;
    private final Context context;

    private LoginDetail(Context context) {
        this.context = context;
    }

    /**
     * Later calls return the existing instance and ignore their context argument, so the first
     * caller's context is kept for the life of the process.
     */
    public static LoginDetail getInstance(Context context) {
        if (_instance == null) {
            _instance = new LoginDetail(context);
        }
        return _instance;
    }

    public String getEmailId() {
        return MCQPreferences.getString(context, "mcq_sdk_EmailId");
    }

    public String getUserId() {
        return MCQPreferences.getString(context, "mcq_sdk_UserId");
    }

    public String getUserImage() {
        return MCQPreferences.getString(context, "mcq_sdk_PhotoUrl");
    }

    public String getUserName() {
        return MCQPreferences.getString(context, "mcq_sdk_UserName");
    }

    /**
     * The flag is stored apart from the other fields and is not derived from them; only
     * setLoginComplete changes it.
     */
    public boolean isLoginComplete() {
        return MCQPreferences.getBoolean(context, "mcq_sdk_IsLoginComplete");
    }

    public LoginDetail setEmailId(String emailId) {
        MCQPreferences.setString(context, "mcq_sdk_EmailId", emailId);
        return this;
    }

    public LoginDetail setLoginComplete(boolean loginComplete) {
        MCQPreferences.setBoolean(context, "mcq_sdk_IsLoginComplete", loginComplete);
        return this;
    }

    public LoginDetail setUserId(String userId) {
        MCQPreferences.setString(context, "mcq_sdk_UserId", userId);
        return this;
    }

    public LoginDetail setUserImage(String userImage) {
        MCQPreferences.setString(context, "mcq_sdk_PhotoUrl", userImage);
        return this;
    }

    public LoginDetail setUserName(String userName) {
        MCQPreferences.setString(context, "mcq_sdk_UserName", userName);
        return this;
    }
}
