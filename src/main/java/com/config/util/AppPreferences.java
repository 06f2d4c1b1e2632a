/*
 * Keeps two base URLs in the app's private SharedPreferences file, which is named after the
 * package. When no override has been saved, HOSTNAME or HOSTNAME_3 is returned. The preferences
 * object is fetched once and cached in a static field.
 */
package com.config.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {


    public static final String API_URL = "api_url";
    public static final String API_URL_3 = "api_url_3";

    static String HOSTNAME = "https://api-one.example/v3/android/hindi/";

    static String HOSTNAME_3 = "https://api-two.example/api/v7/";


    private static SharedPreferences sharedPreferences = null;


    public static String getBaseUrl(Context context) {
        return getSharedPreferenceObj(context).getString(API_URL, HOSTNAME);
    }

    public static String getBaseUrl_3(Context context) {
        return getSharedPreferenceObj(context).getString(API_URL_3, HOSTNAME_3);
    }


    public static SharedPreferences getSharedPreferenceObj(Context context) {

        // The first Context passed decides the cached instance; later calls reuse it whatever
        // context they pass.
        if (sharedPreferences == null) {

            sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }

        return sharedPreferences;
    }

    public static void setBaseUrl(Context context, String url) {
        // commit writes synchronously, so the new URL is stored before the method returns.
        getSharedPreferenceObj(context).edit().putString(API_URL, url).commit();
    }

    public static void setBaseUrl_3(Context context, String url) {
        getSharedPreferenceObj(context).edit().putString(API_URL_3, url).commit();
    }
}
