/*
 * Static helpers for the quiz screens. They parse numbers leniently, show or hide empty-state
 * views, show toasts and one progress dialog, build category and test property objects, and load
 * circular user images through the SDK's Picasso instance. They also style windows and status bars
 * and bind cached native ads. Most methods stand alone. The one piece of shared state is the
 * static dialog, which showDialog fills and hideDialog clears, so calls to them are meant to be
 * paired. Image loading reads MCQSdk.getInstance() without a null check, so the SDK instance must
 * already exist when it runs.
 */
package com.landelio.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.adssdk.AdsSDK;
import com.adssdk.NativeUnifiedAdsFullViewHolder;
import com.adssdk.NativeUnifiedAdsViewHolder;
import com.helper.util.BaseUtil;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.activity.MCQBookmarkViewActivity;
import com.landelio.activity.MCQBrowserActivity;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQLoginCallback;
import com.landelio.util.piechart.CircleTransform;
import com.landelio.util.ui.PopupProgress;

import java.util.HashMap;
import java.util.Map;

public class MCQUtil {
    /**
     * The progress dialog owned by showDialog and hideDialog. It is kept static so any screen can
     * dismiss a dialog that another call opened.
     */
    private static AlertDialog dialog;

    public static boolean isEmptyOrNull(String text) {
        // TextUtils.isEmpty already treats null as empty, so both checks return true for null and
        // for "", and false for anything else, including " ".
        return text == null || TextUtils.isEmpty(text);
    }


    public static String getValidString(String text) {
        return text;
    }

    public static Spanned fromHtml(String text) {
        return BaseUtil.fromHtml(text);
    }

    public static String getValidString(int strValue) {
        return strValue + "";
    }

    public static String getValidString(double strValue) {
        return strValue + "";
    }

    /**
     * Returns 0 for null, empty or unparseable text instead of throwing. For example, "12.5" gives
     * 12.5, while "" and "abc" both give 0, and the failure for "abc" is only logged.
     */
    public static double stringToDouble(String strValue) {
        double returnValue = 0;
        try {
            if (!isEmptyOrNull(strValue)) {
                // Double.parseDouble trims leading and trailing whitespace, so " 7 " parses as
                // 7.0.
                returnValue = Double.parseDouble(strValue);
            }
        } catch (NumberFormatException e) {
            Logger.d(Logger.getClassPath(MCQUtil.class, "stringToDouble"), e.toString());
        }

        return returnValue;
    }

    public static boolean isDayMode() {
        // 2 is the night mode value of the default night mode setting
        return AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES;
    }

    /**
     * Same rules as stringToDouble, but at float precision. Null, empty or bad input gives 0.
     */
    public static float stringToFloat(String strValue) {
        float returnValue = 0;
        try {
            if (!isEmptyOrNull(strValue)) {
                returnValue = Float.parseFloat(strValue);
            }
        } catch (NumberFormatException e) {
            Logger.d(Logger.getClassPath(MCQUtil.class, "stringToFloat"), e.toString());
        }

        return returnValue;
    }

    /**
     * Parses as a double and then truncates toward zero, so "3.9" gives 3 and "-3.9" gives -3. A
     * value outside int range is clamped to Integer.MAX_VALUE or MIN_VALUE by the cast. Bad input
     * gives 0.
     */
    public static int stringToInt(String strValue) {
        return (int) stringToDouble(strValue);
    }


    /**
     * Shows the container, shows its no-data text and hides its progress bar. The message depends
     * on connectivity at the moment of the call, so a device with no connection reads the internet
     * message instead of "No Data".
     */
    public static void showNoDataViews(final View view) {
        showView(view);

        TextView text = view.findViewById(R.id.tv_no_data);
        View progressBar = view.findViewById(R.id.player_progressbar);
        showView(text);
        text.setText(MCQUtil.isConnected(view.getContext()) ? "No Data" : "No internet connection. ");
        hideView(progressBar);

    }

    private static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies any visibility to the container. Only when it is VISIBLE does it also hide the
     * progress bar and fill the text. Each child lookup is null-checked, so layouts without those
     * ids are tolerated.
     */
    public static void showNoData(final View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                TextView textView = view.findViewById(R.id.tv_no_data);
                if (view.findViewById(R.id.player_progressbar) != null) {
                    view.findViewById(R.id.player_progressbar).setVisibility(View.GONE);
                }
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(MCQUtil.isConnected(view.getContext()) ? "No Data" : "No internet connection. ");
                }
            }
        }
    }

    private static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }


    /**
     * @param context
     * @return Connection
     */
    public static boolean isConnected(Context context) {
        return BaseUtil.isConnected(context);
    }

    public static void showToastCentre(Context context, String message) {
        Toast toast = Toast.makeText(context, message,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToastInternet(Context context) {
        Toast toast = Toast.makeText(context, "No internet connection. ",
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    public static void setupToolBar(ActionBar actionBar, String title) {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }
    }

    /**
     * Loads a smart banner into the given layout through MCQNetworkApi.
     */
    public static void initAds(RelativeLayout rlAds, Activity activity, int screenId) {
        MCQNetworkApi.setSmartBannerAdsOnView(rlAds, activity);
    }

    public static MCQMockHomeBean getMockHomeBean(String title, int quId, int testTime, int minMarks) {
        MCQMockHomeBean bean = new MCQMockHomeBean();
        bean.setTitle(title);
        bean.setId(quId);
        bean.setQuestMarks(minMarks);
        bean.setTestTime(testTime);
        return bean;
    }


    /**
     * Delegates with a null query, so any query already on the source property is kept.
     */
    public static MCQCategoryProperty getCatProperty(MCQCategoryProperty mcqCategoryProperty, int catId) {
        return getCatProperty(mcqCategoryProperty, catId, null);
    }


    public static MCQCategoryProperty getCatProperty(String host, int catId) {
        MCQCategoryProperty mcqCategoryProperty = new MCQCategoryProperty();
        mcqCategoryProperty.setHost(host);
        mcqCategoryProperty.setCatId(catId);
        return mcqCategoryProperty;
    }

    /**
     * Sets values on the result of getClone rather than on the passed object. A null source starts
     * from an empty property. The query is replaced only when it is non-null, so passing null
     * keeps the copied query.
     */
    public static MCQCategoryProperty getCatProperty(MCQCategoryProperty categoryProperty, int catId, String query) {
        MCQCategoryProperty mcqCategoryProperty;
        if (categoryProperty != null) {
            mcqCategoryProperty = categoryProperty.getClone();
        } else {
            mcqCategoryProperty = new MCQCategoryProperty();
        }

        mcqCategoryProperty.setCatId(catId);

        if (query != null)
            mcqCategoryProperty.setQuery(query);

        return mcqCategoryProperty;
    }

    /**
     * Builds the property through chained setters. Every argument is stored as given, nulls
     * included.
     */
    public static MCQTestProperty getTestProperty(int testId, String title, boolean fromSolution,
                                                  MCQMockHomeBean bean,
                                                  MCQResultDataBean response,
                                                  MCQCategoryProperty categoryProperty) {

        return new MCQTestProperty().setTestId(testId)
                .setTestTitle(title)
                .setSolution(fromSolution)
                .setMockBean(bean)
                .setResultDataBean(response)
                .setCategoryProperty(categoryProperty);
    }

    /**
     * Note that practice is stored through setPlay and setResult receives the setResult flag.
     */
    public static MCQTestProperty getResultProperty(int correctAns, int questionSize, int wrongAns
            , String title, long resultId, boolean update, boolean practice, boolean setResult,
                                                    MCQMockHomeBean bean,
                                                    MCQResultDataBean response,
                                                    MCQCategoryProperty categoryProperty) {

        return new MCQTestProperty().setCorrectAns(correctAns)
                .setNumberOfQue(questionSize)
                .setWrongAns(wrongAns)
                .setTestTitle(title)
                .setResultId(resultId)
                .setUpdate(update)
                .setPlay(practice)
                .setResult(setResult)
                .setMockBean(bean)
                .setResultDataBean(response)
                .setCategoryProperty(categoryProperty);
    }


    public static int getColor(int color, Context context) {

        return ContextCompat.getColor(context, color);
    }

    /**
     * Returns the colour as lowercase "#rrggbb". The mask drops the alpha byte, so 0xFF1A2B3C
     * becomes "#1a2b3c". If the lookup throws, it falls back to black in day mode and white in
     * night mode.
     */
    public static String getColor(Context context, int color) {

        try {
            int getColorText = ContextCompat.getColor(context, color) & 0x00FFFFFF;
            return String.format("#%06x", getColorText);
        } catch (Exception e) {
            e.printStackTrace();
            return isDayMode() ? "#000000" : "#ffffff";
        }
    }

    public static void loadUserImage(Context context, String photoUrl, ImageView imageView) {
        loadUserImage(context, photoUrl, imageView, R.drawable.mcq_view_profile, null);
    }

    public static void loadUserImage(Context context, String photoUrl, ImageView imageView, String HOST) {
        loadUserImage(context, photoUrl, imageView, R.drawable.mcq_view_profile, HOST);
    }

    /**
     * A relative path gets a prefix: HOST when it is non-empty, otherwise the logged-in user's
     * image value when the login details are valid. If neither applies, the path is loaded as is.
     * Absolute http, https and file URLs are never prefixed. An empty URL skips Picasso and shows
     * the placeholder.
     */
    public static void loadUserImage(Context context, String photoUrl, ImageView imageView, int placeholder, String HOST) {
        if (!isEmptyOrNull(photoUrl)) {
            if ((photoUrl != null && !photoUrl.startsWith("http://") && !photoUrl.startsWith("https://")
                    && !photoUrl.startsWith("file://"))) {
                if (!isEmptyOrNull(HOST)) {
                    photoUrl = HOST + photoUrl;
                } else if (MCQNetworkApi.isValidLoginDetails()) {
                    photoUrl = MCQSdk.getInstance().getLoginDetails().getUserImage() + photoUrl;
                }
            }

            if (MCQSdk.getInstance().isEnableDebugMode()) {
                Logger.d("photoUrl = " + photoUrl);
            }

            try {
                // Picasso fetches the image, scales it to 240x240, crops the centre and clips it
                // to a circle. The placeholder shows until then. Exceptions thrown while building
                // the request are printed, not rethrown.
                MCQSdk.getInstance().getPicasso().load(photoUrl).resize(240, 240).centerCrop().placeholder(placeholder).transform(new CircleTransform()).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            imageView.setImageResource(placeholder);
        }
    }

    public static void loadUserImage(String imageUrl, String imageBaseUrl, ImageView imageView, int placeholder) {
        if (!isEmptyOrNull(imageUrl)) {
            if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
                imageUrl = imageBaseUrl + imageUrl;
            }
            try {
                MCQSdk.getInstance().getPicasso().load(imageUrl).resize(80, 80).centerCrop().placeholder(placeholder).transform(new CircleTransform()).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            imageView.setImageResource(placeholder);
        }
    }


    /**
     * The caller's text is joined to the store message with no separator, so trailing spacing
     * belongs in text. The package name is appended after "id=" to complete the store link. The
     * send intent is started directly on the given context.
     */
    public static void share(String text, Context context) {
        String data = text + "Download " + context.getString(R.string.app_name) + " app. \nLink : http://play.google.com/store/apps/details?id=";
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, data + context.getPackageName());
        intent.setType("text/plain");
        context.startActivity(intent);
    }


    /**
     * Adds the translucent status and fullscreen flags on KitKat and newer. Failures are printed
     * and ignored.
     */
    public static void setFullScreenActivity(Window window) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The status bar colour can only be set on Lollipop and newer, so older KitKat devices get no
     * change.
     */
    public static void setTranslucentStatus(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(MCQUtil.getColor(R.color.mcq_header_status_bar_color, window.getContext()));
            }
        }
    }


    /**
     * Colours the status bar as the window background, with dark icons in day mode and light ones
     * at night.
     */
    public static void setStatusBarColor(Activity activity, boolean isDayMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(MCQUtil.getColor(R.color.themeWindowBackground, activity));
            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility();
            // Only the light-status-bar bit is toggled and the other UI flags are kept. Setting it
            // gives dark icons on a light background in day mode; clearing it gives light icons at
            // night.
            decorView.setSystemUiVisibility(isDayMode ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    /**
     * Removes CRLF pairs and paragraph tags. For example, "<p>Q1</p>\r\n" becomes "Q1". Closing
     * tags are removed only when an opening "<p>" is present, and null is returned unchanged.
     */
    public static String removePadding(String questionText) {
        if (questionText != null) {
            if (questionText.contains("\r\n")) {
                // replaceAll treats its first argument as a regex. "\r\n" is matched literally,
                // and a lone "\n" is left in place.
                questionText = questionText.replaceAll("\r\n", "");
            }
            if (questionText.contains("<p>")) {
                questionText = questionText.replaceAll("<p>", "");
                questionText = questionText.replaceAll("</p>", "");

            }
        }

        return questionText;
    }

    /**
     * Does nothing when no SDK instance or login callback is registered, so the caller gets no
     * callback in that case.
     */
    public static void openLoginPage(Activity activity, MCQLoginCallback.LoginSuccessful loginCallback) {
        if (MCQSdk.getInstance() != null && MCQSdk.getInstance().getLoginCallback() != null) {
            MCQSdk.getInstance().getLoginCallback().openLoginWindow(activity, loginCallback);
        }
    }

    /**
     * The static field is cleared only when the dialog was showing. Dismiss errors, such as a
     * detached window, are silently swallowed.
     */
    public static void hideDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * A new dialog is created only when none is showing, so repeated calls keep the first dialog
     * and its message.
     */
    public static void showDialog(Context context, String msg) {
        if (dialog == null || !dialog.isShowing()) {
            try {
                dialog = PopupProgress.newInstance(context, msg).show();
            } catch (Exception e) {
                Logger.d(Logger.getClassPath(MCQUtil.class, "showDialog"), e.toString());
            }
        }
    }

    public static void showErrorToastAndFinish(Activity activity, String... debugInfo) {
        showErrorToastAndFinish("Error, please try later.", activity, debugInfo);
    }

    /**
     * Shows the toast, logs the debug strings and then finishes the activity. The toast is tied to
     * the activity as context but still shows after finish.
     */
    public static void showErrorToastAndFinish(String message, Activity activity, String... debugInfo) {
        MCQUtil.showToastCentre(activity, message);
        Logger.d(debugInfo);
        activity.finish();
    }

    public static void openLangDialog(Context context, final MCQBookmarkViewActivity viewActivity) {

    }

    public static void openExternalBrowser(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the in-app browser with a policy URL read from preferences. If starting it throws, it
     * opens the fixed default policy page in an external browser instead.
     */
    public static void openPolicy(Activity activity) {
        try {
            Intent intent = new Intent(activity, MCQBrowserActivity.class);
            intent.putExtra("Title", "Leader Board Privacy Policy");
            intent.putExtra("data", MCQUtil.getPrivacyPolicyUrl(activity));
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.d(Logger.getClassPath(MCQUtil.class, "openPolicy"), e.toString());

            openExternalBrowser(activity, "https://quizportal.example/lederboard-privacy-policy");
        }
    }

    public static String getPrivacyPolicyUrl(Context baseContext) {
        // The "privacy_policy" preference can override the policy address. When it is unset, the
        // fixed default is returned.
        return MCQPreferences.getString(baseContext, "privacy_policy", "https://quizportal.example/lederboard-privacy-policy");
    }

    public static String getQuery(int catId) {
        return "cat_id=" + catId;
    }

    /**
     * The outer post runs 10 ms later on the main thread. If the ad cache holds an ad, it inflates
     * the layout into the container and binds the ad. About 100 ms after that, a second post asks
     * the SDK to refill its cache. Nothing happens when no native ad SDK is available.
     */
    public static void loadNativeAds(final Context context, final RelativeLayout rlNativeAd, final int layout, final boolean isNeedToShowCache) {
        if (AdsSDK.getInstance() != null && AdsSDK.getInstance().getAdsNative() != null) {

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rlNativeAd != null && AdsSDK.getInstance().getAdsNative().isNativeAdCache()) {
                        MCQSdk.getInstance().getAdsSDK().getAdsNative().bindAndCacheNativeAd(getNative(rlNativeAd, layout), isNeedToShowCache);

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AdsSDK.getInstance().getAdsNative().cacheNativeAd(true);
                            }
                        }, 100);
                    }
                }
            }, 10);
        }
    }

    private static NativeUnifiedAdsViewHolder getNative(RelativeLayout rlNativeAd, int layoutRes) {
        // Inflates without attaching to a parent. The container's old children are removed before
        // the new view is added, so repeated loads never stack ad views.
        final View view = LayoutInflater.from(rlNativeAd.getContext()).inflate(layoutRes, null, false);
        rlNativeAd.removeAllViews();
        rlNativeAd.addView(view);

        return new NativeUnifiedAdsFullViewHolder(rlNativeAd);
    }

    /**
     * A per-category host from MCQCustomData overrides the given host only when mixed-content mode
     * is on and the map holds a non-empty value for catId. Otherwise the host passed in is
     * returned.
     */
    public static String getCatHostForDownloading(String host, int catId) {
        if (MCQSdk.getInstance() != null && MCQSdk.getInstance().isMixContentInSingleCategory() && MCQCustomData.getInstance().getCatHostMap() != null && !TextUtils.isEmpty(MCQCustomData.getInstance().getCatHostMap().get(catId))) {
            return MCQCustomData.getInstance().getCatHostMap().get(catId);
        }
        return host;
    }

    public static String getMockImageUrl() {
        return "https://quizportal.example/uploads/crudfiles/";
    }

    public static void generateGASub(String subName, String parent) {
        Map<String, String> data = new HashMap<>();
        data.put("Main category", subName);
        data.put("Main category", parent);
    }

    /**
     * The time falls by 2 for each level. Level 1 gives (20 - 1) * 2 = 38 and level 10 gives 20.
     */
    public static int getTimeForPlayLevel(int playLevel) {
        return (20 - playLevel) * 2;
    }

    /**
     * Unlike stringToInt, this throws NumberFormatException for null, empty or non-numeric text.
     */
    public static int getDateInteger(String stringTime) {
        return Integer.parseInt(stringTime);
    }
}
