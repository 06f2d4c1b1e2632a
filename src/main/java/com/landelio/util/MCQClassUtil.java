/*
 * Maps the SDK's screens to their activity classes and starts them with the extras they carry. The
 * choice between the plain and the header mock category screens depends on the theme from MCQSdk,
 * whose instance must exist when getMCQDesignType runs. The leaderboard opener checks the login
 * details, then a completed login, then connectivity, in that order, before launching.
 */
package com.landelio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.landelio.MCQSdk;
import com.landelio.activity.MCQBookmarkListActivity;
import com.landelio.activity.MCQBugReportActivity;
import com.landelio.activity.MCQInstructionActivity;
import com.landelio.activity.MCQLeaderBoardActivity;
import com.landelio.activity.MCQMockCategoryActivity;
import com.landelio.activity.MCQMockHeaderCategoryActivity;
import com.landelio.activity.MCQResultActivity;
import com.landelio.activity.MCQTestActivity;
import com.landelio.activity.play.MCQPlayOptionActivity;
import com.landelio.activity.play.MCQSpeedTestActivity;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQTestProperty;

@SuppressWarnings("rawtypes")
public class MCQClassUtil {

    public static Class<?> getTestActivity() {
        return MCQTestActivity.class;
    }

    public static Class<?> getResultActivity() {
        return MCQResultActivity.class;
    }

    public static Class<?> getBugReportActivity() {
        return MCQBugReportActivity.class;
    }

    public static Class<?> getBookmarkActivity() {
        return MCQBookmarkListActivity.class;
    }

    public static Class<?> getMCQPlayOptionActivity() {
        return MCQPlayOptionActivity.class;
    }

    /**
     * Only the header design code 1009 selects the header screen; any other value, including 7,
     * selects the plain one.
     */
    public static Class getScreenDesign(int design) {
        return design != MCQConstant.Category.CATEGORY_TYPE_MOCK_WITH_HEADER ? MCQMockCategoryActivity.class : MCQMockHeaderCategoryActivity.class;
    }

    /**
     * Falls back to defValue when the SDK has no theme set.
     */
    public static int getMCQDesignType(int defValue) {
        return MCQSdk.getInstance().getMcqTheme() != null ? MCQSdk.getInstance().getMcqTheme().getDesign() : defValue;
    }

    public static void openInstructionActivity(Context context, MCQTestProperty testProperty) {
        Intent intent = new Intent(context, MCQInstructionActivity.class);
        intent.putExtra(MCQConstant.TEST_PROPERTY, testProperty);
        context.startActivity(intent);
    }

    public static void openSpeedTestActivity(Activity activity, int catId, String title, MCQCategoryProperty categoryProperty) {
        Intent intent = new Intent(activity, MCQSpeedTestActivity.class);
        intent.putExtra(MCQConstant.CAT_ID, catId);
        // Opens the speed test for the given category in single-choice play mode.
        intent.putExtra(MCQConstant.IS_MULTIPLE, false);
        intent.putExtra(MCQConstant.IS_PLAY, true);
        intent.putExtra(MCQConstant.CAT_PROPERTY, categoryProperty);
        intent.putExtra(MCQConstant.TITLE, title);
        activity.startActivity(intent);
    }

    /**
     * A null context or a missing theme yields the plain screen, because the fallback design 7
     * never equals 1009.
     */
    public static Class getMockCategoryActivityClass(Context context) {
        return context != null && getMCQDesignType(MCQConstant.Category.CATEGORY_TYPE_MOCK) == MCQConstant.Category.CATEGORY_TYPE_MOCK_WITH_HEADER ? MCQMockHeaderCategoryActivity.class : MCQMockCategoryActivity.class;
    }

    /**
     * Builds a test property from a category property made of the name and id, attaches the mock
     * bean, then reuses the other overload.
     */
    public static void openInstructionActivity(Context context, String categoryName, int categoryId, MCQMockHomeBean mockHomeBean) {
        openInstructionActivity(context, new MCQTestProperty().setCategoryProperty(MCQUtil.getCatProperty(categoryName, categoryId)).setMockBean(mockHomeBean));
    }

    public static void openMockLeaderBoard(Activity activity) {
        // Nothing happens when the login details are invalid. Otherwise a centred toast reports a
        // missing login, or the internet toast reports no connection, before any launch.
        if (MCQNetworkApi.isValidLoginDetails()) {
            if (!MCQSdk.getInstance().getLoginDetails().isLoginComplete()) {
                MCQUtil.showToastCentre(activity, "Please login first");
            } else if (!MCQUtil.isConnected(activity))
                MCQUtil.showToastInternet(activity);
            else
                activity.startActivity(new Intent(activity, MCQLeaderBoardActivity.class));
        }
    }
}
