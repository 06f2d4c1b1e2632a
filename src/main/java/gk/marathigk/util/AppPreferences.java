package gk.marathigk.util;

import android.content.Context;

import com.landelio.util.MCQPreferences;

/**
 * The app's settings, kept in the preference file named after the package (the one the MCQ SDK
 * writes the play level to). The file and the content API's base URL (ending with "/") are
 * com.config's AppPreferences.
 */
public class AppPreferences extends com.config.util.AppPreferences {

    private static final String DAY_MODE = "day_mode";
    private static final String FONT_SIZE = "font_size";
    private static final String ZOOM_SIZE = "zoom_size";
    private static final String DESC_OVERLAY = "desc_overlay";
    private static final String IMP_UPDATES = "imp_updates";
    private static final String USER_IMAGE_URL = "user_image_url";
    private static final String NOTIFICATION_ID = "notification_id";

    public static boolean isDayMode(Context context) {
        return getSharedPreferenceObj(context).getBoolean(DAY_MODE, true);
    }

    public static void setDayMode(Context context, boolean isDayMode) {
        getSharedPreferenceObj(context).edit().putBoolean(DAY_MODE, isDayMode).commit();
    }

    public static int getFontSize(Context context) {
        return getSharedPreferenceObj(context).getInt(FONT_SIZE, 16);
    }

    public static void setFontSize(Context context, int fontSize) {
        getSharedPreferenceObj(context).edit().putInt(FONT_SIZE, fontSize).commit();
    }

    /**
     * Text zoom of the web pages, in percent.
     */
    public static int getZoomSize(Context context) {
        return getSharedPreferenceObj(context).getInt(ZOOM_SIZE, 100);
    }

    public static void setZoomSize(Context context, int zoomSize) {
        getSharedPreferenceObj(context).edit().putInt(ZOOM_SIZE, zoomSize).commit();
    }

    public static boolean isDescOverlay(Context context) {
        return getSharedPreferenceObj(context).getBoolean(DESC_OVERLAY, true);
    }

    public static void setDescOverlay(Context context, boolean isShow) {
        getSharedPreferenceObj(context).edit().putBoolean(DESC_OVERLAY, isShow).commit();
    }

    /**
     * The important-update ids as "[3, 7, 12]".
     */
    public static String getImpUpdates(Context context) {
        return getSharedPreferenceObj(context).getString(IMP_UPDATES, "");
    }

    public static void setImpUpdates(Context context, String ids) {
        getSharedPreferenceObj(context).edit().putString(IMP_UPDATES, ids).commit();
    }

    /**
     * Base of the relative user-image paths.
     */
    public static String getUserImageUrl(Context context) {
        return getSharedPreferenceObj(context).getString(USER_IMAGE_URL, getBaseUrl(context));
    }

    public static String getNotificationId(Context context) {
        return getSharedPreferenceObj(context).getString(NOTIFICATION_ID, "");
    }

    public static void setNotificationId(Context context, String id) {
        getSharedPreferenceObj(context).edit().putString(NOTIFICATION_ID, id).commit();
    }

    /**
     * The level the MCQ SDK unlocked for this category (MCQPreferences writes it when a level test
     * is passed).
     */
    public static int getPlayLevel(Context context, int catId) {
        return MCQPreferences.getPlayLevel(context, catId);
    }
}
