/*
 * Provides one process-wide entry point for login. It builds a single shared instance and exposes
 * the stored user details and progress flags through LoginSharedPrefUtil. It also routes the user
 * to the profile or login screen and tells registered listeners how login ended. The instance must
 * exist before any accessor that reads ourInstance, created through getInstance(Context,
 * ConfigManager) or through a non-null ConfigProvider.context. Feature flags are set with setters
 * that return the same instance for chaining. Listeners are added before a login and called when
 * updateOnLoginCallbackArrayList reports the result.
 */
package com.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.config.ConfigProvider;
import com.config.config.ConfigManager;
import com.google.gson.Gson;
import com.login.activity.LoginActivity;
import com.login.activity.ProfileActivity;
import com.login.model.LoginUser;
import com.login.util.LoginSharedPrefUtil;
import com.login.util.LoginUtil;
import com.login.util.OnLoginCallback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LoginSdk {

    public static final int INTENT_LOGIN = 1000;
    /**
     * Created lazily by either getInstance overload and never replaced once set, so later context
     * or ConfigManager arguments are ignored.
     */
    private static LoginSdk ourInstance;
    private static Gson gson = new Gson();
    private Context context;
    private String userImageUrl;
    /**
     * One-shot listeners: each is notified once and then dropped when a result is dispatched.
     */
    private ArrayList<OnLoginCallback> onLoginCallbackArrayList = new ArrayList<>();
    /**
     * Persistent listeners are kept after dispatch, so each one hears every later result, and a
     * listener added twice fires twice.
     */
    private ArrayList<OnLoginCallback> onLoginCallbackSingleton = new ArrayList<>();
    private final ConfigManager configManager;
    private Picasso picasso;


    private boolean isHeaderTitle = true;

    private boolean isGoogleLogin = true;
    private boolean isEmailLogin = true;

    private LoginSdk(Context context, ConfigManager configManager) {
        this.context = context;
        this.configManager = configManager;
        // Picasso.get() returns the library's shared instance, so this class does not own its
        // lifecycle.
        picasso = Picasso.get();
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * Returns null when no instance exists yet and ConfigProvider.context is also null, so callers
     * early in startup must handle null.
     */
    public static LoginSdk getInstance() {
        if (ourInstance == null && ConfigProvider.context != null) {
            ourInstance = new LoginSdk(ConfigProvider.context, ConfigManager.getInstance());
        }
        return ourInstance;
    }

    public static LoginSdk getInstance(Context context, ConfigManager configManager) {
        if (ourInstance == null) {
            ourInstance = new LoginSdk(context,configManager);
        }
        return ourInstance;
    }

    /**
     * Static, but it reads the shared instance, so getInstance must have created it first.
     */
    public static String getUserImageUrl() {
        return ourInstance.userImageUrl;
    }

    public String getAppPackageName() {
        return context.getPackageName();
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public Context getContext() {
        return context;
    }

    public String getEmailId() {
        return LoginSharedPrefUtil.getString("userEmail");
    }

    public Picasso getPicasso() {
        return picasso;
    }

    public LoginUser getUserDetail() {
        return LoginSharedPrefUtil.getUserDetail();
    }

    public String getUserId() {
        return LoginSharedPrefUtil.getString("auto_id");
    }

    public String getUserImage() {
        return LoginSharedPrefUtil.getString("photoUrl");
    }

    public String getUserName() {
        return LoginSharedPrefUtil.getString("userName");
    }

    public boolean isEmailLogin() {
        return ourInstance.isEmailLogin;
    }

    public boolean isGoogleLogin() {
        return ourInstance.isGoogleLogin;
    }

    boolean isHeaderTitle() {
        return ourInstance.isHeaderTitle;
    }

    public boolean isLoginComplete() {
        return LoginSharedPrefUtil.getBoolean("isLogComplete");
    }

    public boolean isRegComplete() {
        return LoginSharedPrefUtil.getBoolean("isRegComplete");
    }

    /**
     * Passes request code 0, so the login screen is started as a new task rather than for a
     * result.
     */
    public void openLoginPage(final Activity context, boolean isOpenEditProfile) {
        openLoginPageCallBack(context, context, isOpenEditProfile, 0);
    }

    public void openLoginPage(final Context context, boolean isOpenEditProfile) {
        openLoginPageCallBack(context, isOpenEditProfile, 0);
    }

    /**
     * Picks the screen from two stored flags, checked in order. If registration is complete, the
     * profile opens; if only login is complete, the user's data is synced first; otherwise the
     * login screen opens. For example, regComplete false with loginComplete true takes the sync
     * branch.
     */
    public void openLoginPageCallBack(final Context context, final Activity activity, final boolean isOpenEditProfile, final int requestCode) {

        final boolean regComplete = isRegComplete();
        final boolean loginComplete = isLoginComplete();

        if (regComplete) {

            Intent intent = new Intent(context, ProfileActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else if (loginComplete) {

            // After a successful sync this re-enters through openLoginPage, which reads both flags
            // again to pick the screen; if the sync fails, nothing opens.
            LoginUtil.syncDataForUserId(new LoginUtil.OnRegistrationSync() {
                @Override
                public void OnRegistrationSync(boolean isSuccess) {
                    if (isSuccess) {
                        openLoginPage(context,isOpenEditProfile);
                    }
                }
            }, context, true);

        } else {

            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("isOpenEditProfile", isOpenEditProfile);
            // Only an Activity can receive a result. Without one, or with request code 0, the
            // screen starts with FLAG_ACTIVITY_NEW_TASK, which a non-Activity context needs to
            // start an activity.
            if (requestCode == 0 || activity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }

        }
    }

    public void openLoginPageCallBack(final Context context, final boolean isOpenEditProfile, final int requestCode) {
        openLoginPageCallBack(context,null,isOpenEditProfile,requestCode);
    }

    public LoginSdk setEnableFacebookLogin(final boolean headerTitle) {
        ourInstance.isHeaderTitle = headerTitle;
        return this;
    }

    /**
     * Writes this instance's fields, which belong to ourInstance because the constructor is
     * private and only the shared instance is ever built.
     */
    public LoginSdk setEnableFeatures(final boolean isGoogleLogin,final boolean isEmailLogin) {
        this.isGoogleLogin = isGoogleLogin;
        this.isEmailLogin = isEmailLogin;
        return this;
    }

    public LoginSdk setEnabledEmailLogin(final boolean isEmailLogin) {
        ourInstance.isEmailLogin = isEmailLogin;
        return this;
    }

    public LoginSdk setEnabledGoogleLogin(final boolean isGoogleLogin) {
        ourInstance.isGoogleLogin = isGoogleLogin;
        return this;
    }

    public LoginSdk setHeaderTitleLoginEnabled(final boolean headerTitle) {
        ourInstance.isHeaderTitle = headerTitle;
        return this;
    }

    public LoginSdk setLoginCallback(final OnLoginCallback onLoginCallback) {
        this.onLoginCallbackArrayList.add(onLoginCallback);
        return this;
    }

    public LoginSdk setLoginCallbackSingleton(final OnLoginCallback onLoginCallback) {
        this.onLoginCallbackSingleton.add(onLoginCallback);
        return this;
    }

    /**
     * Stored in shared preferences, so the flag outlives this instance and is what
     * openLoginPageCallBack reads.
     */
    public void setLoginComplete(boolean loginComplete) {
        LoginSharedPrefUtil.setBoolean("isLogComplete", loginComplete);
    }

    public void setRegComplete(boolean regComplete) {
        LoginSharedPrefUtil.setBoolean("isRegComplete", regComplete);
    }

    public LoginSdk setUserImageUrl(String userImageUrl) {
        ourInstance.userImageUrl = userImageUrl;
        return this;
    }

    /**
     * Sends success, or failure with the given exception, to the one-shot listeners and then
     * clears them; persistent listeners get the same call but stay registered. For example, with
     * two one-shot and one persistent listener and isDataFatched false, all three receive
     * onLoginFailure(e), and only the persistent one is called on the next dispatch.
     */
    public void updateOnLoginCallbackArrayList(boolean isDataFatched, Exception e) {
        if (onLoginCallbackArrayList != null && onLoginCallbackArrayList.size() > 0) {
            for (OnLoginCallback onLoginCallback : onLoginCallbackArrayList) {
                if (isDataFatched) {
                    onLoginCallback.onLoginSuccess();
                } else {
                    onLoginCallback.onLoginFailure(e);
                }
            }
            onLoginCallbackArrayList.clear();
        }

        if (onLoginCallbackSingleton != null && onLoginCallbackSingleton.size() > 0) {
            for (OnLoginCallback onLoginCallback : onLoginCallbackSingleton) {
                if (isDataFatched) {
                    onLoginCallback.onLoginSuccess();
                } else {
                    onLoginCallback.onLoginFailure(e);
                }
            }
        }
    }

}
