/*
 * Holds the quiz module's shared configuration and launches its screens. The host app sets it up
 * through chained setters (ads, login, theme, activity classes, database name and version, privacy
 * URL), and screens read those values back through getters. The database helper, database util,
 * test handler, Picasso and config manager are created on first request and then cached. Each
 * openX method wraps its arguments in an MCQTestProperty or MCQCategoryProperty, puts it in an
 * Intent extra and starts the matching activity with FLAG_ACTIVITY_NEW_TASK, so a non-activity
 * context works. Both the public constructor and getInstance set the static instance, so the most
 * recently constructed object is the one getInstance returns.
 */
package com.landelio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.widget.RelativeLayout;

import com.adssdk.AdsSDK;
import com.config.config.ConfigManager;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.ConfigHandler;
import com.landelio.listeners.MCQLoginCallback;
import com.landelio.listeners.MCQRatingListener;
import com.landelio.util.MCQClassUtil;
import com.landelio.util.MCQCustomData;
import com.landelio.util.MCQNetworkApi;
import com.landelio.util.MCQPreferences;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQDbHelper;
import com.landelio.util.database.MCQDbUtil;
import com.squareup.picasso.Picasso;

@SuppressWarnings({"unused"})
public class MCQSdk {

    // Written by the constructor as well as by getInstance, so constructing another MCQSdk
    // replaces the instance every later caller receives.
    private static MCQSdk _instance;
    private boolean isBookmarkViewVisible = false, isAdsEnabled = true, isViewsCountEnabled = false;
    private AdsSDK adsSDK;
    private MCQDbHelper dbHelper;
    private MCQDbUtil mcqDatabaseUtil;
    // bugReportClass and resultActivity start from classes chosen by MCQClassUtil and can be
    // replaced by setters; setMockDefaultProperty copies both into each mock bean before a test is
    // launched.
    private Class<?> bugReportClass = MCQClassUtil.getBugReportActivity();
    private ConfigHandler configHandler;
    private Class<?> resultActivity = MCQClassUtil.getResultActivity();
    private SparseArray<String> updatedCategoryNames;
    private Class<?> browserActivity;
    private MCQRatingListener ratingListener;
    private MCQLoginCallback loginCallback;
    private LoginDetail loginDetail;
    // Starts true. setLoginCallback and setLoginDetail set it to false, and disableLoginSupport()
    // sets it back to true.
    private boolean disableLoginSupport = true;
    private ConfigManager configManager;
    private MCQTheme mcqTheme;
    private Picasso picasso;
    private boolean isEnableDebugMode = false;
    private MCQTestHandler mcqTestHandler;
    private MCQCustomData mcqCustomData;
    private boolean isMixContentInSingleCategory = false;
    private boolean isForChild = false;

    // Registers itself as the shared instance, replacing any earlier one.
    public MCQSdk() {
        MCQSdk._instance = this;
    }

    private ConfigHandler getConfigHandler() {
        return this.configHandler;
    }

    public static MCQSdk getInstance() {
        if (MCQSdk._instance == null) {
            MCQSdk._instance = new MCQSdk();
        }
        return MCQSdk._instance;
    }

    public static String getPrivacyPolicyUrl(Context context) {
        return MCQUtil.getPrivacyPolicyUrl(context);
    }

    // Converts a chosen mock bean into a test property and launches it; a null bean does nothing.
    // catProperty must be non-null, because getCatId is called on it here and the public overloads
    // call getQuery on it before reaching this. isSuperCategory is stored through setPlay.
    private void openMockTest(Context context, MCQMockHomeBean selectedMockTest, MCQCategoryProperty catProperty, String categoryQuery, boolean isOpenResult, boolean isSuperCategory) {
        if (selectedMockTest != null) {
            MCQTestProperty property = new MCQTestProperty()
                    .setTestId(selectedMockTest.getId())
                    .setTestTitle(selectedMockTest.getTitle())
                    .setMockBean(selectedMockTest)
                    .setResult(isOpenResult)
                    .setTime(selectedMockTest.getTestTime()).setPlay(isSuperCategory)
                    .setFetchFromCache(selectedMockTest.isFetchFromCache())
                    .setCategoryProperty(MCQUtil.getCatProperty(catProperty, catProperty.getCatId(), categoryQuery));
            openMockTest(context, property);
        }
    }

    // Runs just before the test activity starts, so these defaults override any values set on the
    // bean earlier. A property with a mock bean must also carry a category property, because
    // isSeeAnswer is read from it.
    private void setMockDefaultProperty(MCQTestProperty property) {
        if (property != null && property.getMockBean() != null) {
            property.getMockBean().setResultActivity(resultActivity);
            property.getMockBean().setBugReportActivity(bugReportClass);
            property.getMockBean().setSeeAnswer(property.getCategoryProperty().isSeeAnswer());
            try {
                // A time of zero or below becomes 0 (for example -5 becomes 0, while 30 is kept);
                // if reading the time throws, the catch also sets it to 0.
                if (property.getMockBean().getTestTime() <= 0) {
                    property.getMockBean().setTestTime(0);
                }
            } catch (Exception e) {
                property.getMockBean().setTestTime(0);
            }
            property.getMockBean().setRoughOption(false);
            property.getMockBean().setPauseOption(true);
        }
    }

    // Rejects null and zero: validate(0) is false and validate(5) is true.
    private boolean validate(Integer... values) {
        for (Integer value : values) {
            if (value == null || value == 0) return false;
        }
        return true;
    }

    // Checks only for null, so empty strings and zero numbers pass.
    private boolean validate(Object... values) {
        for (Object value : values) {
            if (value == null) return false;
        }
        return true;
    }

    // Only creates the database helper. Every other setting keeps its default until its own setter
    // is called.
    public MCQSdk build(Context context) {
        dbHelper = getDBObject(context);
        return this;
    }

    public MCQSdk disableLoginSupport() {
        this.disableLoginSupport = true;
        return this;
    }

    public AdsSDK getAdsSDK() {
        return adsSDK;
    }

    public Class<?> getBrowserActivity() {
        return browserActivity;
    }

    public Class<?> getBugReportClass() {
        return bugReportClass;
    }

    // Falls back to ConfigManager.getInstance() when no manager was set, and only in that case
    // tells the config handler so it can reinitialise. A manager passed to setConfigManager is
    // returned without that notification.
    public ConfigManager getConfigManager() {
        if (this.configManager == null) {
            this.configManager = ConfigManager.getInstance();
            if (getConfigHandler() != null) {
                getConfigHandler().onReInitializeConfigManager();
            }
        }
        return this.configManager;
    }

    public MCQDbHelper getDBObject(Context context) {
        if (dbHelper == null) {
            dbHelper = MCQDbHelper.getInstance(context);
        }
        return dbHelper;
    }

    public MCQLoginCallback getLoginCallback() {
        return loginCallback;
    }

    public LoginDetail getLoginDetails() {
        return loginDetail;
    }

    public MCQDbUtil getMCQDatabaseUtil(Context context) {
        if (this.mcqDatabaseUtil == null) {
            this.mcqDatabaseUtil = MCQDbUtil.getInstance(context);
        }
        return this.mcqDatabaseUtil;
    }

    // The handler is built once with the first context. Each later call with a non-null context
    // swaps the handler's context, so it always uses the most recent one.
    public MCQTestHandler getMcqTestHandler(Context context) {
        if (mcqTestHandler == null) {
            mcqTestHandler = new MCQTestHandler(context);
        }

        if (context != null) {
            mcqTestHandler.setContext(context);
        }

        return this.mcqTestHandler;
    }

    public MCQTheme getMcqTheme() {
        return mcqTheme;
    }

    // A failure in Picasso.get() is printed and then reported as an Exception with an empty
    // message, so callers must catch it. A successful instance is cached and reused.
    public Picasso getPicasso() throws Exception {
        if (this.picasso == null) {
            try {
                this.picasso = Picasso.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.picasso == null) throw new Exception("");
        return this.picasso;
    }

    public Class<?> getResultActivity() {
        return resultActivity;
    }

    public SparseArray<String> getUpdatedCategoryNames() {
        return updatedCategoryNames;
    }

    public boolean isAdsEnabled() {
        return isAdsEnabled;
    }

    public boolean isBookmarkViewVisible() {
        return isBookmarkViewVisible;
    }

    public boolean isDayMode() {
        return MCQUtil.isDayMode();
    }

    public boolean isDisableLoginSupport() {
        return this.disableLoginSupport;
    }

    public boolean isEnableDebugMode() {
        return isEnableDebugMode;
    }

    public boolean isForChild() {
        return isForChild;
    }

    public boolean isMixContentInSingleCategory() {
        return isMixContentInSingleCategory;
    }

    public boolean isViewsCountEnabled() {
        return isViewsCountEnabled;
    }

    public void openBookmarkActivity(Context context) {
        Intent intent = new Intent(context, MCQClassUtil.getBookmarkActivity());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // The id is sent as a String extra. Any exception while starting the activity is printed and
    // swallowed, unlike the other open methods.
    public void openBugReportActivity(Context context, String question, int questionId) {
        try {
            Intent intent = new Intent(context, MCQClassUtil.getBugReportActivity());
            intent.putExtra("question", question);
            intent.putExtra("question_id", String.valueOf(questionId));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openLeaderBoard(Activity activity) {
        openLeaderBoard(activity, true);
    }

    // Goes straight to the leaderboard when the login details are valid and marked complete; the
    // second check calls getLoginDetails(), so a LoginDetail must have been set by then.
    public void openLeaderBoard(Activity activity, boolean loginOption) {
        if (MCQNetworkApi.isValidLoginDetails() && getInstance().getLoginDetails().isLoginComplete()) {
            MCQClassUtil.openMockLeaderBoard(activity);
        } else if (loginOption) {
            // After a successful login it calls itself again with loginOption false. If the user
            // still does not qualify, the login page is not opened a second time, so this cannot
            // loop.
            MCQLoginCallback.LoginSuccessful loginSuccessful = new MCQLoginCallback.LoginSuccessful() {
                @Override
                public void onLoginSuccessful(boolean status) {
                    if (status) {
                        if (activity != null) {
                            MCQSdk.this.openLeaderBoard(activity, false);
                        }
                    }
                }
            };
            MCQUtil.openLoginPage(activity, loginSuccessful);
        }
    }

    public void openMockCategory(Context context, MCQCategoryProperty property) {
        if (property != null) {
            // The activity class depends on the property's type, mapped first to a design type and
            // then to a screen class.
            Intent intent = new Intent(context, MCQClassUtil.getScreenDesign(MCQClassUtil.getMCQDesignType(property.getType())));
            intent.putExtra("cat_property", property);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void openMockPlayActivity(Context context, MCQCategoryProperty property) {
        if (property != null) {
            Intent intent = new Intent(context, MCQClassUtil.getMCQPlayOptionActivity());
            intent.putExtra("cat_property", property);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void openMockTest(Context context, MCQCategoryProperty catProperty, int testId, String testTitle, int testTime, int subCatId, boolean isResultActivity, int numberOfQue, int testGrandCatId, String catQueryParams) {
        // The bean is built before validation. If validation fails, only a toast is shown and
        // nothing opens. subCatId must be non-zero; each question is of 1 mark.
        MCQMockHomeBean mockTestObj = MCQUtil.getMockHomeBean(testTitle, testId, testTime, 1);
        mockTestObj.setSubCatId(subCatId);
        // validate(subCatId) boxes the int and picks the Integer overload, because Integer... is
        // more specific than Object..., so zero fails. The first call picks the Object overload
        // and checks context, catProperty and testTitle only for null. testGrandCatId becomes the
        // category id of the copied category property.
        if (validate(context, catProperty, testTitle) && validate(subCatId)) {
            MCQTestProperty property = new MCQTestProperty()
                    .setTestId(mockTestObj.getId())
                    .setTestTitle(mockTestObj.getTitle())
                    .setMockBean(mockTestObj).setResult(isResultActivity)
                    .setTime(testTime).setNumberOfQue(numberOfQue)
                    .setCategoryProperty(MCQUtil.getCatProperty(catProperty, testGrandCatId, catQueryParams));
            openMockTest(context, property);
        } else {
            MCQUtil.showToastCentre(context, "Error: MCQ-001 Invalid Input Params");
        }
    }

    /****************************************************************************
     * <!--        TO OPEN ANY NORMAL TEST DIRECTLY ALL INSTRUCTION SCREEN-->
     ***************************************************************************/
    public void openMockTest(Context context, MCQMockHomeBean mockTestObj, MCQCategoryProperty catProperty) {
        // These overloads take the query from catProperty.getQuery(), so catProperty must not be
        // null.
        openMockTest(context, mockTestObj, catProperty, catProperty.getQuery(), false, false);
    }

    public void openMockTest(Context context, MCQMockHomeBean mockTestObj, MCQCategoryProperty catProperty, boolean isResultScreen) {
        openMockTest(context, mockTestObj, catProperty, catProperty.getQuery(), isResultScreen, false);
    }

    public void openMockTest(Context context, MCQMockHomeBean mockTestObj, MCQCategoryProperty catProperty, boolean isResultScreen, boolean isSuperCategory) {
        openMockTest(context, mockTestObj, catProperty, catProperty.getQuery(), isResultScreen, isSuperCategory);
    }

    /****************************************************************************
     * <!--        TO OPEN ANY NORMAL TEST DIRECTLY ALL INSTRUCTION SCREEN-->
     ***************************************************************************/
    public void openMockTest(Context context, MCQTestProperty property) {
        setMockDefaultProperty(property);
        Intent intent = new Intent(context, MCQClassUtil.getTestActivity());
        intent.putExtra("test_property", property);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // extraValues only carries extras: all of them are copied into a new Intent aimed at the
    // result activity.
    public void openResultActivity(Context context, Intent extraValues) {
        Intent intent = new Intent(context, MCQClassUtil.getResultActivity());
        intent.putExtras(extraValues);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // resultId is stored as the property's test id, testId is used to build the category property,
    // and isBackToActivity becomes the global-result flag.
    public void openResultActivity(Context context, MCQCategoryProperty catProperty, int resultId, int testId, boolean isBackToActivity) {
        MCQTestProperty property = new MCQTestProperty().setTestId(resultId).setGlobalResult(isBackToActivity);
        MCQCategoryProperty catProp = MCQUtil.getCatProperty(catProperty, testId);
        property.setCategoryProperty(catProp);
        openResultActivity(context, property);
    }

    public void openResultActivity(Context context, MCQMockHomeBean mockTestObj, MCQCategoryProperty catProperty, int resultId, int catId, String catName, String categoryQuery) {
        MCQTestProperty property = new MCQTestProperty();
        property.setMockBean(mockTestObj);
        // The category name is used as the test title shown for the result.
        property.setTestTitle(catName);
        property.setTestId(resultId);
        MCQCategoryProperty catProp = MCQUtil.getCatProperty(catProperty, catId, categoryQuery);
        property.setCategoryProperty(catProp);
        openResultActivity(context, property);
    }

    public void openResultActivity(Context context, MCQTestProperty property) {
        Intent extraValues = new Intent();
        extraValues.putExtra("result_property", property);
        openResultActivity(context, extraValues);
    }

    public MCQSdk setAdsEnabled(boolean adsEnabled) {
        isAdsEnabled = adsEnabled;
        return this;
    }

    public MCQSdk setAdsSDK(AdsSDK adsSDK) {
        this.adsSDK = adsSDK;
        return this;
    }

    public MCQSdk setBookmarkViewVisible(boolean bookmarkViewVisible) {
        isBookmarkViewVisible = bookmarkViewVisible;
        return this;
    }

    public MCQSdk setBrowserActivity(Class<?> browserActivity) {
        this.browserActivity = browserActivity;
        return this;
    }

    public MCQSdk setBugReportClass(Class<?> bugReportClass) {
        this.bugReportClass = bugReportClass;
        return this;
    }

    public MCQSdk setConfigHandler(ConfigHandler configHandler) {
        this.configHandler = configHandler;
        return this;
    }

    public MCQSdk setConfigManager(ConfigManager configManager) {
        this.configManager = configManager;
        return this;
    }

    // With a null context nothing is stored and the call silently returns this.
    public MCQSdk setDBProperties(Context context, String dbName, int version) {
        if (context != null) {
            MCQPreferences.setString(context, "DB_NAME", dbName);
            MCQPreferences.setInt(context, "DB_VERSION", version);
        }
        return this;
    }

    // The Boolean is unboxed on assignment, so it must not be null.
    public MCQSdk setDebugMode(Boolean enableDebugMode) {
        this.isEnableDebugMode = enableDebugMode;
        return this;
    }

    // Returns void, so unlike most setters it cannot be chained.
    public void setForChild(boolean forChild) {
        isForChild = forChild;
    }

    // Setting a callback also turns login support on.
    public MCQSdk setLoginCallback(MCQLoginCallback loginCallback) {
        this.disableLoginSupport = false;
        this.loginCallback = loginCallback;
        return this;
    }

    // Setting login details also turns login support on, which openLeaderBoard relies on.
    public MCQSdk setLoginDetail(LoginDetail loginDetail) {
        this.disableLoginSupport = false;
        this.loginDetail = loginDetail;
        return this;
    }

    public MCQSdk setMcqTheme(MCQTheme mcqTheme) {
        this.mcqTheme = mcqTheme;
        return this;
    }

    public void setMixContentInSingleCategory(boolean mixContentInSingleCategory) {
        isMixContentInSingleCategory = mixContentInSingleCategory;
    }

    public MCQSdk setPrivacyPolicyUrl(Context context, String privacyPolicyUrl) {
        MCQPreferences.setString(context, "privacy_policy", privacyPolicyUrl);
        return this;
    }

    public MCQSdk setRatingListener(MCQRatingListener mcqRatingListener) {
        this.ratingListener = mcqRatingListener;
        return this;
    }

    public MCQSdk setResultActivityClass(Class<?> resultActivity) {
        this.resultActivity = resultActivity;
        return this;
    }

    public MCQSdk setUpdatedCategoryNames(SparseArray<String> updatedCategoryNames) {
        this.updatedCategoryNames = updatedCategoryNames;
        return this;
    }

    // Does nothing unless a rating listener was set.
    public void setUserRating(RelativeLayout ratingView) {
        if (ratingListener != null) {
            ratingListener.setRatingView(ratingView);
        }
    }

    public MCQSdk setViewsCountEnabled(boolean viewsCountEnabled) {
        isViewsCountEnabled = viewsCountEnabled;
        return this;
    }
}
