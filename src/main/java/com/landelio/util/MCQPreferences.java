package com.landelio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class MCQPreferences {

    public static final String PLAY_LEVEL = "play_level";
    public static final String PAID_QUESTIONS_LANG = "paid_questions_lang";

    private static SharedPreferences sharedPreferences = null;

    /**
     * Get the share preferences object
     *
     * @param context Context
     * @return Preferences Object
     */
    public static SharedPreferences getSharedPreferenceObj(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * Decoding hook; currently returns the value unchanged.
     *
     * @param value The stored text
     * @return normalText
     */
    private static String decrypt(String value) {
        return value;
    }

    /**
     * Encoding hook; currently returns the value unchanged.
     *
     * @param value The normal text
     * @return stored Text
     */
    private static String encrypt(String value) {
        return value;
    }

    /**
     * Will get the string value based on key value.
     *
     * @param context Context
     * @param key     Key
     * @return value, or an empty string if not set
     */
    public static String getString(Context context, String key) {
        return getSharedPreferenceObj(context).getString(key, "");
    }

    /**
     * Will get the string value based on key value.
     *
     * @param context Context
     * @param key     Key
     * @return value
     */
    public static String getString(Context context, String key, String defValue) {
        return getSharedPreferenceObj(context).getString(key, defValue);
    }


    public static boolean isLanguageEnglish(Context context) {
        return context != null ? getSharedPreferenceObj(context).getBoolean(PAID_QUESTIONS_LANG, true) : true;
    }

    /**
     * Stores the string value into preferences.
     *
     * @param context Context
     * @param key     Key
     * @param value   value
     */
    public static void setString(Context context, String key, String value) {
        if (MCQPreferences.getSharedPreferenceObj(context) != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = MCQPreferences.getSharedPreferenceObj(context).edit();
            if (editor != null) {
                editor.putString(MCQPreferences.encrypt(key), MCQPreferences.encrypt(value));
                editor.apply();
            }
        }
    }

    public static int getPlayLevel(Context context, int type) {
        return getSharedPreferenceObj(context).getInt(PLAY_LEVEL + type, 1);
    }

    public static void setPlayLevel(Context context, int level, int type) {
        getSharedPreferenceObj(context).edit().putInt(PLAY_LEVEL + type, level).commit();
    }

    public static void setLanguage(Context context, boolean isEnglish) {
        MCQPreferences.setBoolean(context, PAID_QUESTIONS_LANG, isEnglish);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    /**
     * Will get the boolean value of key
     *
     * @param context       Context
     * @param key           key
     * @param defaultReturn Default Return
     * @return status
     */
    public static boolean getBoolean(Context context, String key, boolean defaultReturn) {
        return getSharedPreferenceObj(context) != null ? getSharedPreferenceObj(context).getBoolean(key, defaultReturn) : false;
    }

    /**
     * Will get the int value of key
     *
     * @param context           Context
     * @param key               key
     * @param defaultIntReturn: default return
     * @return status
     */
    public static int getInt(Context context, String key, int defaultIntReturn) {
        return getSharedPreferenceObj(context) != null ? getSharedPreferenceObj(context).getInt(key, defaultIntReturn) : 0;
    }

    /**
     * Set the boolean value with key into preferences
     *
     * @param context Context
     * @param key     Key
     * @param value   boolean value
     */
    public static void setBoolean(Context context, String key, boolean value) {
        if (MCQPreferences.getSharedPreferenceObj(context) != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = MCQPreferences.getSharedPreferenceObj(context).edit();
            if (editor != null) {
                editor.putBoolean(MCQPreferences.encrypt(key), value);
                editor.apply();
            }
        }
    }

    /**
     * Set the integer value with key into preferences
     *
     * @param context Context
     * @param key     Key
     * @param value   Int value
     */
    public static void setInt(Context context, String key, int value) {
        if (MCQPreferences.getSharedPreferenceObj(context) != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = MCQPreferences.getSharedPreferenceObj(context).edit();
            if (editor != null) {
                editor.putInt(MCQPreferences.encrypt(key), value);
                editor.apply();
            }
        }
    }
}
