package com.login.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.login.LoginSdk;
import com.login.model.LoginUser;

import java.util.HashMap;
import java.util.Map;

import gk.marathigk.R;

public class LoginUtil {

    /**
     * Host alias of the login server in ConfigManager.
     */
    public static final String HOST_LOGIN = "login_host";

    public interface OnRegistrationSync {
        void OnRegistrationSync(boolean isSuccess);
    }

    /**
     * Fetches the stored user id's details from the login host; on success they are stored and the
     * user is registered. With isNotifyLogin, LoginSdk's login callbacks are told the outcome.
     */
    public static void syncDataForUserId(final OnRegistrationSync callback, final Context context, final boolean isNotifyLogin) {
        Map<String, String> params = new HashMap<>();
        params.put("id", LoginSharedPrefUtil.getString("auto_id"));
        LoginSdk.getInstance().getConfigManager().getData(ConfigManager.POST, HOST_LOGIN, "sync", params, (status, response) -> {
            LoginUser user = status ? parseUser(response) : null;
            if (user != null) {
                LoginSharedPrefUtil.setUserDetail(user);
                LoginSdk.getInstance().setRegComplete(true);
            } else {
                Toast.makeText(context, R.string.login_sync_failed, Toast.LENGTH_SHORT).show();
            }
            if (isNotifyLogin) {
                LoginSdk.getInstance().updateOnLoginCallbackArrayList(user != null, user != null ? null : new Exception(response));
            }
            callback.OnRegistrationSync(user != null);
        });
    }

    /**
     * The user of a login host reply, or null when it holds none.
     */
    public static LoginUser parseUser(String json) {
        try {
            LoginUser user = LoginSdk.getGson().fromJson(json, LoginUser.class);
            return user == null || TextUtils.isEmpty(user.getAutoId()) ? null : user;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static void loadUserImage(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.login_user_placeholder);
        } else {
            LoginSdk.getInstance().getPicasso().load(url).placeholder(R.drawable.login_user_placeholder).into(imageView);
        }
    }
}
