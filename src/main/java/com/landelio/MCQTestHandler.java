/*
 * Decides, for each kind of test, whether questions already in the local database can be used or
 * must be downloaded first, and reports the outcome to the caller's callback. Most methods first
 * ask MCQDbUtil whether matching data exists (getMockTestCatId by query or getMockTestTitle by
 * title) and call the matching MCQNetworkUtil download only on a miss. The random-question path is
 * reversed: it downloads when connected and uses local data only when offline. Results are
 * delivered through callbacks rather than return values.
 */
package com.landelio;

import android.app.Activity;
import android.content.Context;

import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.listeners.MCQCallback;
import com.landelio.listeners.MCQInstruction;
import com.landelio.listeners.MCQNetworkListListener;
import com.landelio.listeners.MCQTest;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQDbUtil;

@SuppressWarnings({"UnusedReturnValue", "unused"})
public class MCQTestHandler {

    // Both helpers keep the constructor's context even after setContext replaces the context
    // field.
    private final MCQDbUtil dbUtil;
    private final MCQNetworkUtil networkUtil;

    // Replaced by setContext. It is used for the connectivity check and passed to the random and
    // topic downloads.
    private Context context;

    public MCQTestHandler(Context context) {
        this.context = context;
        this.dbUtil = new MCQDbUtil(context);
        this.networkUtil = new MCQNetworkUtil(context);
    }

    // Local data is looked up by query. The download runs only when nothing is found. After a
    // download, the callback receives the query reported by the download, not the one passed in.
    public void downloadMCQCategoryForGrandCatID(final String host, final String query, final int catId, final int grandCatId, int testId, final MCQTest.DownloadWithQuery callback) {
        MCQCallback<Boolean> baseCallbackForData = new MCQCallback<Boolean>() {
            @Override
            public void onCallback(Boolean dataExist) {
                if (!dataExist) {
                    networkUtil.downloadTestByGrandCatId(host, grandCatId, catId, new MCQCallback.OnMcqDownload() {
                        @Override
                        public void onResult(boolean downloadStatus, String query, int questionSize) {
                            callback.openMCQ(downloadStatus, query);
                        }
                    });
                } else {
                    callback.openMCQ(dataExist, query);
                }
            }
        };
        // A minimum count of 1 means any single stored match counts as existing data.
        getMockTestCatId(query, baseCallbackForData, 1);
    }

    /****************************************************************************
     * <!--        INSTRUCTION SCREEN FOR RANDOM MCQ-->
     ***************************************************************************/
    public void downloadRandomMcqQue(final String host, final boolean removeAnswerExplanation, final String catIds, final String query, final int noOfQuestion, final MCQCallback.OnDownload callback) {
        // When connected, it always downloads and never consults local data, and the network util
        // reports straight to the callback.
        if (MCQUtil.isConnected(context)) {
            networkUtil.downloadRandomMcqQue(context, host, removeAnswerExplanation, catIds, callback, noOfQuestion);
        } else {
            MCQCallback<Boolean> baseCallbackForData = new MCQCallback<Boolean>() {
                @Override
                public void onCallback(Boolean dataExist) {
                    if (dataExist) {
                        callback.openMCQ(dataExist, query);
                    } else {
                        // Offline with no local data, the failure goes to onError instead of
                        // openMCQ(false).
                        callback.onError(new Exception("No internet connection. "));
                    }
                }
            };
            // noOfQuestion is passed as the minimum count for the local lookup.
            getMockTestCatId(query, baseCallbackForData, noOfQuestion);
        }
    }

    public void fetchMockCategoryList(MCQCategoryProperty property, int groupCatId, int catId, String host, String query, MCQNetworkListListener<MCQCategoryBean> callback) {
        // Builds the default prefix, so groupCatId 12 gives "cat_id=12"; the next overload lets
        // the caller supply its own prefix.
        String catIdPreFix = "cat_id=" + groupCatId;
        networkUtil.fetchMockCategoryList(property, groupCatId, catId, catIdPreFix, host, query, callback);
    }

    public void fetchMockCategoryList(MCQCategoryProperty property, int groupCatId, int catId, String catIdPrefix, String host, String query, MCQNetworkListListener<MCQCategoryBean> callback) {
        networkUtil.fetchMockCategoryList(property, groupCatId, catId, catIdPrefix, host, query, callback);
    }

    public void getCalenderTestList(int groupCatId, MCQDbUtil.CalenderTestCallback callback) {
        dbUtil.getCalenderTestList(groupCatId, callback);
    }

    public MCQDbUtil getDbUtil() {
        return dbUtil;
    }

    public void getMockTestCatId(final String where, final MCQCallback<Boolean> callback, final int minCount) {
        dbUtil.getMockTestCatId(where, callback, minCount);
    }

    public void getMockTestTitle(final String testTitle, final MCQCallback<Boolean> callback) {
        dbUtil.getMockTestTitle(testTitle, callback);
    }

    public MCQNetworkUtil getNetworkUtil() {
        return networkUtil;
    }

    // Looks up the test by title. On a miss it downloads the test for queDate, and a download
    // error becomes openMCQ(false), so the caller gets a single boolean outcome.
    public void handelQuizMCQForDate(final String queDate, final int grandCatId, final String title, final String host, final MCQTest.Download callback) {
        getMockTestTitle(title, new MCQCallback<Boolean>() {
            @Override
            public void onCallback(Boolean dataExist) {
                if (dataExist) {
                    callback.openMCQ(dataExist);
                } else {
                    MCQInstruction.Presenter presenter = new MCQInstruction.Presenter() {
                        @Override
                        public void onTestDownloadError(Exception e) {
                            callback.openMCQ(false);
                        }

                        @Override
                        public void onTestDownloaded(boolean dataExist) {
                            callback.openMCQ(dataExist);
                        }
                    };
                    networkUtil.downloadNormalMockTestForDate(queDate, grandCatId, host, presenter);
                }
            }
        });
    }

    // The local check is by title; on a miss the host is adjusted for catId by
    // MCQUtil.getCatHostForDownloading before downloading with testId and titleId.
    public void handleNormalMCQ(final int testId, final int titleId, final String title, final int catId, final Activity activity, final String host, final MCQTest.Download callback) {
        MCQCallback<Boolean> baseCallbackForData = new MCQCallback<Boolean>() {
            @Override
            public void onCallback(Boolean dataExist) {
                if (dataExist) {
                    callback.openMCQ(dataExist);
                } else {
                    networkUtil.downloadNormalMockTest(testId, titleId, catId, activity, MCQUtil.getCatHostForDownloading(host, catId),
                    new MCQInstruction.Presenter() {
                        @Override
                        public void onTestDownloadError(Exception e) {
                            callback.openMCQ(false);
                        }

                        @Override
                        public void onTestDownloaded(boolean dataExist) {
                            callback.openMCQ(dataExist);
                        }
                    });
                }
            }
        };
        getMockTestTitle(title, baseCallbackForData);
    }

    /****************************************************************************
     * <!--        INSTRUCTION SCREEN FOR TOPIC MCQ-->
     ***************************************************************************/
    public void handleNormalMcqQue(final String host, final boolean removeAnswerExplanation, final int catId, final String query, final MCQTest.DownloadWithQuery callback, int noOfQuestion) {
        // noOfQuestion is passed as the minimum count, so the same query can trigger a download
        // when asked for more questions.
        MCQCallback<Boolean> baseCallbackForData = new MCQCallback<Boolean>() {
            @Override
            public void onCallback(Boolean dataExist) {
                if (dataExist) {
                    callback.openMCQ(dataExist, query);
                } else {
                    MCQNetworkUtil.DownloadNormalMcqQue20 downloadCallback = new MCQNetworkUtil.DownloadNormalMcqQue20() {
                        @Override
                        public void onResult(boolean downloadStatus, String query, int questionSize) {
                            // This query comes from the download and shadows the outer query
                            // parameter.
                            callback.openMCQ(downloadStatus, query);
                        }
                    };
                    networkUtil.downloadNormalMcqQue(context, host, removeAnswerExplanation, catId, downloadCallback, noOfQuestion);
                }
            }
        };
        getMockTestCatId(query, baseCallbackForData, noOfQuestion);
    }

    public void handleNormalMcqQue20(final String host, final boolean removeAnswerExplanation, final int catId, final String title, final MCQTest.DownloadWithQuery callback) {
        // Passes the title as the query argument and fixes the count at 20.
        handleNormalMcqQue(host, removeAnswerExplanation, catId, title, callback, 20);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void upDateMockDb(int testId, int catId, String... others) {
        dbUtil.upDateMockDb(testId, catId, others);
    }
}
