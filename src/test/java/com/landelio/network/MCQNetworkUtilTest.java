/*
 * Exercises MCQNetworkUtil against the stub server. Category 100's sub-categories are fetched,
 * stored in the SDK database and read back through MCQDbUtil with their names and images. A result
 * for test 5001 is uploaded and its rank fetched. A question download is checked for failure. Each
 * call is asynchronous, so every helper puts the callback's outcome, or the exception's message,
 * into an AtomicReference and polls until it is set. The rank test depends on call order: the
 * fetch fails before any upload, and the second upload for the same user is refused.
 */
package com.landelio.network;

import static org.junit.Assert.assertEquals;


import com.config.config.ConfigManager;
import com.landelio.LoginDetail;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestRankBean;
import com.landelio.listeners.database.MCQDbCallback;
import com.landelio.util.database.MCQDbUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import testsupport.Await;
import testsupport.ServerTest;

/**
 * The sub-categories of a category from the MCQ host, and the upload of a result and its rank on
 * the leaderboard host, through MCQNetworkUtil.
 */
@RunWith(RobolectricTestRunner.class)
public class MCQNetworkUtilTest extends ServerTest {

    private MCQNetworkUtil networkUtil;
    private MCQDbUtil dbUtil;

    @Before
    public void setUp() throws Exception {
        // The SDK is built first, because the database util comes from the built instance.
        // MCQNetworkUtil.getInstance also takes the application context.
        dbUtil = new MCQSdk().build(app).getMCQDatabaseUtil(app);
        networkUtil = MCQNetworkUtil.getInstance(app);
    }

    /**
     * Returns "true" or "false" from the insert callback, or the failure's message. The success
     * and failure branches can therefore be compared as one string.
     */
    private String storeSubCategories(int catId) {
        AtomicReference<String> stored = new AtomicReference<>();
        networkUtil.fetchCategoryList(catId, "gk_main_host", app.getPackageName(), new MCQDbCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isInserted) {
                stored.set("" + isInserted);
            }

            @Override
            public void onFailure(Exception e) {
                stored.set(e.getMessage());
            }
        });
        Await.until(() -> stored.get() != null);
        return stored.get();
    }

    @Test
    public void subCategoriesAreStoredAndReadBackWithTheirImages() {
        assertEquals("true", storeSubCategories(100));
        MCQCategoryProperty property = new MCQCategoryProperty().setCatId(100).setImageResId(R.drawable.mcq_view_profile);
        AtomicReference<String> loaded = new AtomicReference<>();
        // The callback gives the stored rows, a map of names keyed by id and a map of image URLs
        // keyed by id.
        dbUtil.fetchCategoryData(property, property.getImageResId(), (list, names, images) -> {
            StringBuilder text = new StringBuilder();
            for (MCQCategoryBean bean : list) {
                text.append(bean.getCategoryId()).append(' ').append(bean.getCategoryName()).append(' ')
                        .append(bean.getCategoryImage() == R.drawable.mcq_view_profile ? "placeholder" : bean.getImageUrl()).append(", ");
            }
            // Reads Geography's name (102) and History's image (101) from the two maps, which
            // checks that the maps are keyed by sub-category id.
            loaded.set(text + names.get(102) + " " + images.get(101));
        });
        Await.until(() -> loaded.get() != null);
        // Only History (101) carries an image URL. Geography and Science fall back to the
        // placeholder resource.
        assertEquals("101 History history.png, 102 Geography placeholder, 103 Science placeholder, Geography history.png", loaded.get());

        // a category without sub-categories, and a failed call
        assertEquals("true", storeSubCategories(103));
        loaded.set(null);
        // Category 103 stores without error but has no sub-categories. It is read back with an
        // image resource of 0.
        dbUtil.fetchCategoryData(property.setCatId(103), 0, (list, names, images) -> loaded.set(list.size() + " " + names));
        Await.until(() -> loaded.get() != null);
        // An empty category gives an empty list and a null names map, not an empty one.
        assertEquals("0 null", loaded.get());
        // With the server stopped, the fetch fails and the callback receives the message "invalid
        // response".
        server.stop();
        assertEquals("invalid response", storeSubCategories(100));
    }

    /**
     * Marks the user as logged in before the upload. The answers are sent as Gson JSON of a result
     * bean that holds only the correct count.
     */
    private String sync(String userId, int right, long time) {
        LoginDetail.getInstance(app).setUserId(userId).setLoginComplete(true);
        AtomicReference<String> synced = new AtomicReference<>();
        MCQResultDataBean answers = new MCQResultDataBean();
        answers.setCorrectAns(right);
        // The counts passed are right and 10 − right, so 8 right gives 8 and 2, for test 5001 in
        // category 101.
        networkUtil.syncResult(101, 10, right, 10 - right, time, 5001, app.getPackageName(), ConfigManager.getGson().toJson(answers),
                new MCQNetworkUtil.ResultSyncCallback() {
                    @Override
                    public void onResultSynced(MCQTestRankBean rankBean) {
                        synced.set(rankBean.getUserTestRank() + "/" + rankBean.getTotalCount());
                    }

                    @Override
                    public void onResultSyncedError(Exception e) {
                        synced.set(e.getMessage());
                    }
                });
        Await.until(() -> synced.get() != null);
        return synced.get();
    }

    private String rank() {
        AtomicReference<String> rank = new AtomicReference<>();
        networkUtil.fetchRankFromServer(101, 5001, app.getPackageName(), new MCQNetworkUtil.RankCallback() {
            @Override
            public void onError(Exception exception) {
                rank.set(exception.getMessage());
            }

            @Override
            public void onRankFetched(MCQTestRankBean bean) {
                rank.set(bean.getUserTestRank() + "/" + bean.getTotalCount());
            }
        });
        Await.until(() -> rank.get() != null);
        return rank.get();
    }

    @Test
    public void aResultIsUploadedOnceAndItsRankParsed() {
        // Before any result is uploaded, the rank fetch fails with the same message as a failed
        // call.
        assertEquals("invalid response", rank());
        // The SDK gets the login detail before the upload, so the sync runs as user 7.
        MCQSdk.getInstance().setLoginDetail(LoginDetail.getInstance(app));
        assertEquals("1/1", sync("7", 8, 60000));
        // A second upload by the same user for the same test is refused, and the server's message
        // comes back through onResultSyncedError.
        assertEquals("You have Already Attempt this Test", sync("7", 10, 10000));
        // The refused second upload left the first one's rank in place: first of one.
        assertEquals("1/1", rank());
    }

    @Test
    public void latestQuestionsFewerThanTheTwoTestsOfTenNeedAreAnError() {
        AtomicReference<String> result = new AtomicReference<>();
        // On failure the callback's status is false and the query argument carries the error
        // message shown to the user.
        networkUtil.downloadNormalMcqQue(app, "gk_main_host", false, 100, (status, query, catId) -> result.set(status + " " + query), 15);
        Await.until(() -> result.get() != null);
        assertEquals("false Error, please try later.", result.get());
    }
}
