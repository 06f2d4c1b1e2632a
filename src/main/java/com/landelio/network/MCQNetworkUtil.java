/*
 * Wraps the SDK's server calls for mock tests, question sets, category lists, leaderboard ranks
 * and result syncing. The usual path is a connectivity check through MCQUtil.isConnected, an
 * optional progress dialog, a parameter map, and a MCQNetworkApi.callApi request whose lambda gets
 * a status flag and the raw response body. The body is then either parsed with Gson and passed to
 * a listener, or handed as-is to MCQDbUtil for storage, which reports back through its own
 * listener. An instance holds the Context, its MCQDbUtil and the isFirstHitMock flag, which links
 * the private category methods into one database-then-server-then-database pass.
 */
package com.landelio.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQLeaderBoardDataBean;
import com.landelio.bean.MCQMockBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestRankBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.listeners.MCQInstruction;
import com.landelio.listeners.MCQNetworkListListener;
import com.landelio.listeners.database.MCQDbCallback;
import com.landelio.listeners.network.MCQNetworkCallback;
import com.landelio.util.Logger;
import com.landelio.util.MCQConstant;
import com.landelio.util.MCQCustomData;
import com.landelio.util.MCQNetworkApi;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQDbHelper;
import com.landelio.util.database.MCQDbUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getInstance builds a new object on every call, so nothing here, including isFirstHitMock, is
 * shared between callers that each call getInstance.
 */
public class MCQNetworkUtil {

    /**
     * Used for connectivity checks and the package name in methods that take no Context of their
     * own. downloadNormalMcqQue, downloadRandomMcqQue and fetchSyncResultData take a Context
     * parameter that hides this field.
     */
    private final Context context;
    private final MCQDbUtil dbUtil;
    /**
     * Lets handleCatMock send at most one server request per fetchMockCategoryList call. While it
     * is true, getCategoryListFromDb also holds back the "No data" failure for an empty local
     * result, because a server fetch is still to come.
     */
    private boolean isFirstHitMock = true;

    /**
     * The database helper is fetched once here, and every storage call in the class goes through
     * it.
     */
    public MCQNetworkUtil(Context context) {
        this.context = context;
        dbUtil = MCQDbUtil.getInstance(context);
    }

    /**
     * Returns a fresh instance each time rather than a cached one.
     */
    public static MCQNetworkUtil getInstance(Context context) {
        return new MCQNetworkUtil(context);
    }

    /**
     * Clears mList and copies exactly ten entries, from index start to start+9. The source needs
     * at least start+10 items, or get throws IndexOutOfBoundsException. For example, start=10
     * copies indexes 10 to 19.
     */
    private static void setDataList(List<MCQBaseMockTestBean> mcqQueList, ArrayList<MCQBaseMockTestBean> mList, int start) {
        mList.clear();
        int endCount = start + 10;
        for (int i = start; i < endCount; i++) {
            mList.add(mcqQueList.get(i));
        }
    }

    /**
     * Downloads a test from a caller-supplied endpoint and parameters, then stores the raw
     * response under mockTestId and catId. Without a connection the error goes to the callback at
     * once and no dialog is shown. Every later outcome hides the dialog before calling the
     * callback.
     */
    public void downloadMockTest(final int mockTestId, final int catId, final Activity activity, final String host, final MCQInstruction.Presenter callback, String url, Map<String, String> paramsMap) {

        //Check Internet availability
        if (!MCQUtil.isConnected(context)) {
            callback.onTestDownloadError(new Exception("No internet connection. "));
            return;
        }

        MCQUtil.showDialog(activity, "Downloading Test...");

        // Both a true status and a non-empty body are needed. Any other pair is reported as
        // "invalid response".
        MCQNetworkApi.callApi(ConfigManager.GET, host, url, paramsMap, (status, responseData) -> {
            if (status && !MCQUtil.isEmptyOrNull(responseData)) {
                // The dialog stays up until the database insert finishes, so the "downloaded"
                // signal means the test is stored, not just received.
                dbUtil.insertMockTest(responseData, host, mockTestId, catId, new MCQDbUtil.MockTestListener() {
                    @Override
                    public void onTestInserted() {
                        MCQUtil.hideDialog();
                        callback.onTestDownloaded(true);
                    }

                    @Override
                    public void onInsertError(Exception e) {
                        MCQUtil.hideDialog();
                        callback.onTestDownloadError(e);
                    }
                });
            } else {
                //Error, cannot download at the moment, please try later
                MCQUtil.hideDialog();
                callback.onTestDownloadError(new Exception("invalid response"));
                Logger.d(Logger.getClassPath(Thread.currentThread().getStackTrace()) + " <- downloadNormalMockTest", "Error-101: API status : false");

            }
        });
    }

    /**
     * Asks for the latest queCount questions of catId and stores the first 20 as two local tests
     * of ten questions each. The caller gets back an SQL condition that selects both tests. The
     * Context parameter, not the field, drives the connectivity check, the dialog and the database
     * object. The String passed to onResult is a where clause on success and a message on failure.
     */
    public void downloadNormalMcqQue(Context context, String host, boolean isRemoveDescription, final int catId, final DownloadNormalMcqQue20 downloadNormalMcqQue20, int queCount) {
        //Check Internet availability
        if (!MCQUtil.isConnected(context)) {
            downloadNormalMcqQue20.onResult(false, "No internet connection. ", catId);
            return;
        }


        MCQUtil.showDialog(context, "Downloading...");

        Map<String, String> paramsMap = new HashMap<>(1);
        // The server gets the category as id and the wanted number of questions as count, both as
        // decimal strings.
        paramsMap.put("id", catId + "");
        paramsMap.put("count", queCount + "");

        MCQNetworkApi.callApi(ConfigManager.GET, host, "get-latest-mock-test-v2", paramsMap, (status, responseData) -> {

            //Dismiss dialog
            MCQUtil.hideDialog();
            if (status && !MCQUtil.isEmptyOrNull(responseData)) {
                try {
                    Type type = new TypeToken<List<MCQBaseMockTestBean>>() {
                    }.getType();
                    // A body that is not a JSON array of question objects throws
                    // JsonSyntaxException, which the catch below turns into onResult(false, …).
                    List<MCQBaseMockTestBean> mcqQueList = ConfigManager.getGson().fromJson(responseData, type);
                    // The response must hold at least queCount questions, and never fewer than the
                    // 20 the two batches below read. Fewer, or none, is reported as an error.
                    if (mcqQueList != null && mcqQueList.size() > 0 && mcqQueList.size() >= Math.max(queCount, 20)) {
                        // Clears the description only on questions whose id is below
                        // MCQConstant.MOCK_CONTENT_ID_BELOW_DIRECTION. Questions at or above that
                        // id keep theirs.
                        if (isRemoveDescription) {
                            int totalSize = mcqQueList.size();
                            for (int i = 0; i < totalSize; i++) {
                                if (mcqQueList.get(i).getId() < MCQConstant.MOCK_CONTENT_ID_BELOW_DIRECTION) {
                                    mcqQueList.get(i).setDescription(null);
                                }
                            }
                        }

                        MCQDbHelper dbHelper = MCQSdk.getInstance().getDBObject(context);
                        // Both inserts and the success callback run inside the one callDBFunction
                        // body. The lambda returns null because it produces no value.
                        dbHelper.callDBFunction(() -> {
                            ArrayList<MCQBaseMockTestBean> mList = new ArrayList<>(10);
                            // for first test

                            setDataList(mcqQueList, mList, 0);
                            // The tenth question's id names the whole batch. If batch one held ids
                            // 501 to 510, its mock_test_id is 510.
                            int firstContentId = mList.get(9).getId();
                            dbHelper.insertMockTest(mList, firstContentId, catId);


                            // for second test
                            setDataList(mcqQueList, mList, 10);
                            // Same rule for the second batch. With ids 511 to 520 this is 520.
                            int secondContentId = mList.get(9).getId();
                            dbHelper.insertMockTest(mList, secondContentId, catId);


                            // Built only from two ints, so the clause is digits and a comma. The
                            // example above gives "mock_test_id IN (510,520)".
                            final String whereClause = "mock_test_id IN (" + firstContentId + "," + secondContentId + ")";
                            // Reported only after both inserts ran, so the caller can query the
                            // rows right away.
                            downloadNormalMcqQue20.onResult(true, whereClause, catId);
                            return null;
                        });

                    } else {
                        //Error... Please try after sometime.
                        downloadNormalMcqQue20.onResult(false, "Error, please try later.", catId);
                    }

                } catch (JsonSyntaxException e) {
                    // The parse failure is logged and then reported to the caller with the generic
                    // message.
                    Logger.d(Logger.getClassPath(getClass(), "downloadNormalMcqQue"), e.toString());
                    //Error... Please try after sometime.
                    downloadNormalMcqQue20.onResult(false, "Error, please try later.", catId);
                }


            } else {
                //Error... Please try after sometime.
                downloadNormalMcqQue20.onResult(false, "Error, please try later.", catId);
                // A false status or an empty body ends up here, and the same message is sent as
                // for a parse failure.
                Logger.d(Logger.getClassPath(Thread.currentThread().getStackTrace()) + " <- downloadNormalMcqQue", "Error-101: API status : false");
            }
        });
    }


    /**
     * Asks the get-mock-test-by-min-id endpoint for one test and stores it through the same
     * MockTestListener flow as downloadMockTest.
     */
    public void downloadNormalMockTest(final int mockTestId, final int catId, final int subCatId, final Activity activity, final String host, final MCQInstruction.Presenter callback) {

        //Check Internet availability
        if (!MCQUtil.isConnected(context)) {
            callback.onTestDownloadError(new Exception("No internet connection. "));
            return;
        }

        MCQUtil.showDialog(activity, "Downloading Test...");
        Map<String, String> paramsMap = new HashMap<>(2);
        // A non-zero subCatId takes the place of catId. catId=12 with subCatId=0 sends "12", and
        // subCatId=34 sends "34". The insert below still gets catId.
        paramsMap.put("category_id", (subCatId == 0 ? catId : subCatId) + "");
        paramsMap.put("id", (mockTestId) + "");

        MCQNetworkApi.callApi(ConfigManager.GET, host, "get-mock-test-by-min-id", paramsMap, (status, responseData) -> {
            if (status && !MCQUtil.isEmptyOrNull(responseData)) {
                // This overload stores the test without subCatId.
                dbUtil.insertMockTest(responseData, host, mockTestId, catId, new MCQDbUtil.MockTestListener() {
                    @Override
                    public void onTestInserted() {
                        MCQUtil.hideDialog();
                        callback.onTestDownloaded(true);
                    }

                    @Override
                    public void onInsertError(Exception e) {
                        MCQUtil.hideDialog();
                        callback.onTestDownloadError(e);
                    }
                });
            } else {
                //Error, cannot download at the moment, please try later
                MCQUtil.hideDialog();
                callback.onTestDownloadError(new Exception("invalid response"));
                Logger.d(Logger.getClassPath(Thread.currentThread().getStackTrace()) + " <- downloadNormalMockTest", "Error-101: API status : false");

            }
        });

    }

    /**
     * Same flow with a caller-chosen endpoint and parameters. Unlike the id-based overload, it
     * passes subCatId on to the database insert.
     */
    public void downloadNormalMockTest(final Activity activity, final int mockTestId, final int catId, final int subCatId, final String url, final String host, Map<String, String> paramsMap, final MCQInstruction.Presenter callback) {

        //Check Internet availability
        if (!MCQUtil.isConnected(context)) {
            callback.onTestDownloadError(new Exception("No internet connection. "));
            return;
        }

        MCQUtil.showDialog(activity, "Downloading Test...");

        MCQNetworkApi.callApi(ConfigManager.GET, host, url, paramsMap, (status, responseData) -> {

            if (status && !MCQUtil.isEmptyOrNull(responseData)) {
                // This insertMockTest overload takes subCatId as well.
                dbUtil.insertMockTest(responseData, host, mockTestId, catId, subCatId, new MCQDbUtil.MockTestListener() {

                    @Override
                    public void onTestInserted() {
                        MCQUtil.hideDialog();
                        callback.onTestDownloaded(true);
                    }

                    @Override
                    public void onInsertError(Exception e) {
                        MCQUtil.hideDialog();
                        callback.onTestDownloadError(e);
                    }

                });
            } else {
                //Error, cannot download at the moment, please try later
                MCQUtil.hideDialog();
                callback.onTestDownloadError(new Exception("invalid response"));
                Logger.d(Logger.getClassPath(Thread.currentThread().getStackTrace()) + " <- downloadNormalMockTest", "Error-101: API status : false");

            }
        });
    }
    /**
     * Same steps as downloadMockTest, with the arguments in a different order.
     */
    public void downloadNormalMockTest(final Activity activity, final String url, final String host, final Map<String, String> paramsMap, final int mockTestId, final int catId, final MCQInstruction.Presenter callback) {

        //Check Internet availability
        if (!MCQUtil.isConnected(context)) {
            callback.onTestDownloadError(new Exception("No internet connection. "));
            return;
        }

        MCQUtil.showDialog(activity, "Downloading Test...");

        MCQNetworkApi.callApi(ConfigManager.GET, host, url, paramsMap, (status, responseData) -> {

            if (status && !MCQUtil.isEmptyOrNull(responseData)) {
                dbUtil.insertMockTest(responseData, host, mockTestId, catId, new MCQDbUtil.MockTestListener() {

                    @Override
                    public void onTestInserted() {
                        MCQUtil.hideDialog();
                        callback.onTestDownloaded(true);
                    }

                    @Override
                    public void onInsertError(Exception e) {
                        MCQUtil.hideDialog();
                        callback.onTestDownloadError(e);
                    }

                });
            } else {
                //Error, cannot download at the moment, please try later
                MCQUtil.hideDialog();
                callback.onTestDownloadError(new Exception("invalid response"));
                Logger.d(Logger.getClassPath(Thread.currentThread().getStackTrace()) + " <- downloadNormalMockTest", "Error-101: API status : false");

            }
        });

    }


    /**
     * Fetches the content for one date and sub category and stores it under that date. Unlike the
     * other download methods, it shows no progress dialog.
     */
    public void downloadNormalMockTestForDate(final String date, final int catID, final String host, final MCQInstruction.Presenter callback) {

        //Check Internet availability
        if (!MCQUtil.isConnected(context)) {
            callback.onTestDownloadError(new Exception("No internet connection. "));
            return;
        }

        Map<String, String> paramsMap = new HashMap<>(2);
        paramsMap.put("id", catID + "");
        // The date string goes to the server exactly as given. No format is checked here.
        paramsMap.put("date", date);

        MCQNetworkApi.callApi(ConfigManager.GET, host, "get-content-for-date-by-sub-cat-id", paramsMap, (status, responseData) -> {
            if (status && !MCQUtil.isEmptyOrNull(responseData)) {
                // The response is stored against date and catID, and mockTestId plays no part in
                // this flow.
                dbUtil.insertMockTestForDate(responseData, date, catID, new MCQDbUtil.MockTestListener() {

                    @Override
                    public void onTestInserted() {
                        callback.onTestDownloaded(true);
                    }

                    @Override
                    public void onInsertError(Exception e) {
                        callback.onTestDownloadError(e);
                    }

                });
            } else {
                //Error, cannot download at the moment, please try later
                callback.onTestDownloadError(new Exception("invalid response"));
                Logger.d(Logger.getClassPath(Thread.currentThread().getStackTrace()) + " <- downloadNormalMockTestForDate", "Error-101: API status : false");
            }
        });
    }

    /**
     * Fetches random questions from the given categories and returns them to the caller without
     * storing them. The host and catIds checks run before the dialog, so those failures never
     * leave a dialog on screen.
     */
    public void downloadRandomMcqQue(Context context, String host, boolean isRemoveDescription, String catIds, final MCQCallback.OnDownload callback, int queCount) {

        //Check Internet availability
        if (!MCQUtil.isConnected(context)) {
            callback.onError(new Exception("No internet connection. "));
            return;
        }

        if (TextUtils.isEmpty(host)) {
            callback.onError(new Exception("Error: MCQ-002 Invalid Host"));
            return;
        }

        if (TextUtils.isEmpty(catIds)) {
            //Error... Please try after sometime.
            callback.onError(new Exception("Error, please try later."));
            return;
        }

        MCQUtil.showDialog(context, "Downloading...");

        Map<String, String> paramsMap = new HashMap<>(2);
        // catIds goes out as one string under category_ids. Its format is whatever the server
        // expects.
        paramsMap.put("category_ids", catIds);
        paramsMap.put("count", queCount + "");

        MCQNetworkApi.callApi(ConfigManager.GET, host, "get-random-contents-from-cat-ids", paramsMap, (status, responseData) -> {

            //Dismiss dialog
            MCQUtil.hideDialog();
            if (status && !MCQUtil.isEmptyOrNull(responseData)) {
                try {
                    Type type = new TypeToken<List<MCQBaseMockTestBean>>() {
                    }.getType();
                    List<MCQBaseMockTestBean> mcqQueList = ConfigManager.getGson().fromJson(responseData, type);
                    // At least queCount questions are needed. With queCount of 0 or less, any
                    // non-empty list passes.
                    if (mcqQueList != null && mcqQueList.size() > 0 && mcqQueList.size() >= queCount) {
                        int totalSize = mcqQueList.size();
                        if (isRemoveDescription) {

                            for (int i = 0; i < totalSize; i++) {
                                if (mcqQueList.get(i).getId() < MCQConstant.MOCK_CONTENT_ID_BELOW_DIRECTION) {
                                    mcqQueList.get(i).setDescription(null);
                                }
                            }
                        }

                        // Moves fields for display. direction takes the current description, then
                        // description takes small_description. The read comes before the
                        // overwrite, so reversing them would copy small_description into both. A
                        // description nulled above leaves direction null.
                        for (int i = 0; i < totalSize; i++) {
                            mcqQueList.get(i).setDirection(mcqQueList.get(i).getDescription());
                            mcqQueList.get(i).setDescription(mcqQueList.get(i).getSmall_description());
                        }
                        // The list is handed over unsaved, and the second argument is always null
                        // here.
                        callback.onDownload(mcqQueList, null);

                    } else {
                        //Error... Please try after sometime.
                        callback.onError(new Exception("Error, please try later."));
                    }

                } catch (JsonSyntaxException e) {
                    // The log tag names downloadNormalMcqQue, so look for these parse errors under
                    // that name.
                    Logger.d(Logger.getClassPath(getClass(), "downloadNormalMcqQue"), e.toString());
                    //Error... Please try after sometime.
                    callback.onError(new Exception("Error, please try later."));
                }


            } else {
                //Error... Please try after sometime.
                callback.onError(new Exception("Error, please try later."));
                Logger.d(Logger.getClassPath(Thread.currentThread().getStackTrace()) + " <- downloadNormalMcqQue", "Error-101: API status : false");
            }
        });
    }

    /**
     * Downloads the latest test for a grand category and stores its questions under catId and
     * grandCatId. On success the listener is called from inside dbUtil.insertMCQList. Every
     * failure here reports (false, "", 0).
     */
    public void downloadTestByGrandCatId(String host, int grandCatId, int catId, MCQCallback.OnMcqDownload listener) {

        //Check Internet availability
        if (!MCQUtil.isConnected(context)) {
            listener.onResult(false, "", 0);
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", grandCatId + "");
        MCQNetworkApi.callApi(ConfigManager.GET, host, "download-latest-test-by-grand-cat-id", paramsMap, (status, responseData) -> {
            if (status && !MCQUtil.isEmptyOrNull(responseData)) {
                try {
                    JSONObject obj = new JSONObject(responseData);
                    // optJSONArray gives null when "data" is missing or is not an array, and that
                    // case is treated as a failure.
                    if (obj.optJSONArray("data") != null) {
                        JSONArray array = obj.optJSONArray("data");
                        Type type = new TypeToken<List<MCQBaseMockTestBean>>() {
                        }.getType();
                        // The array is written back to text so Gson can map it to beans, using the
                        // same list type as the other question downloads.
                        List<MCQBaseMockTestBean> mcqQueList = ConfigManager.getGson().fromJson(array.toString(), type);
                        dbUtil.insertMCQList(mcqQueList, 0, catId, grandCatId, listener);
                    } else {
                        listener.onResult(false, "", 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onResult(false, "", 0);
                }

            } else {
                //Error, cannot download at the moment, please try later
                listener.onResult(false, "", 0);
            }
        });

    }

    /**
     * Fetches the child categories of catId for the given app id, stores them, and forwards the
     * Boolean that insertCategory reports. handleCatMock calls the same endpoint but sends the
     * package name as id.
     */
    public void fetchCategoryList(int catId, String host, String appId, MCQDbCallback<Boolean> callback) {

        //Check Internet availability
        if (!MCQUtil.isConnected(context)) {
            callback.onFailure(new Exception("No internet connection. "));
            return;
        }
        Map<String, String> paramsMap = new HashMap<>(2);
        paramsMap.put("id", appId);
        paramsMap.put("parent_id", catId + "");
        MCQNetworkApi.callApi(ConfigManager.GET, host, "get-sub-cat-info-by-cat-id", paramsMap, (status, responseData) -> {
            if (status && !MCQUtil.isEmptyOrNull(responseData)) {
                // Storage success or failure goes straight through to the caller's callback.
                dbUtil.insertCategory(responseData, catId, new MCQDbCallback<Boolean>() {
                    @Override
                    public void onFailure(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    public void onSuccess(Boolean isInserted) {
                        callback.onSuccess(isInserted);
                    }
                });
            } else {
                //Error, cannot download at the moment, please try later
                callback.onFailure(new Exception("invalid response"));
                Logger.d(Logger.getClassPath(Thread.currentThread().getStackTrace()) + " <- fetchCategoryList", "Error-101: API status : false");

            }
        });

    }

    /**
     * Fetch Leader board Data from server
     */
    public void fetchLeaderBoardDataFromServer(int catId, boolean isLastMonth, int userId, String applicationId, MCQNetworkCallback<MCQLeaderBoardDataBean> callback) {

        // Asks the server for leaderboard data. If no login details exist, the method returns
        // without a request and without calling the callback, and the userId argument is sent as
        // given.
        if (!MCQUtil.isConnected(context)) {
            callback.onFailure(new Exception("No internet connection. "));
            return;
        }
        if (MCQSdk.getInstance().getLoginDetails() != null) {

            Map<String, String> paramsMap = new HashMap<>(4);
            paramsMap.put("cat_id", "" + catId);
            // The boolean goes out as "1" or "0".
            paramsMap.put("is_last_month", "" + (isLastMonth ? 1 : 0));
            paramsMap.put("user_id", "" + userId);
            paramsMap.put("application_id", applicationId);

            // The host argument here is the fixed literal "leaderboard_host", not a
            // caller-supplied host.
            MCQNetworkApi.callApi(ConfigManager.GET, "leaderboard_host", "get-user-leaderboard-rankingrank", paramsMap, (status, responseData) -> {
                if (status && !MCQUtil.isEmptyOrNull(responseData)) {
                    try {
                        // Gson returns null for a body that parses to JSON null, and the else
                        // branch handles that case.
                        MCQLeaderBoardDataBean tempBean = ConfigManager.getGson().fromJson(responseData, MCQLeaderBoardDataBean.class);
                        if (tempBean != null) {
                            callback.onSuccess(tempBean);
                        } else {
                            callback.onFailure(new Exception("LeaderBoard null"));
                        }

                    } catch (JsonSyntaxException e) {
                        Logger.d(Logger.getClassPath(getClass(), "fetchLeaderBoardDataFromServer"), e.toString());
                        callback.onFailure(e);
                    }
                } else {
                    callback.onFailure(new Exception("invalid response"));
                    Logger.d(Logger.getClassPath(Thread.currentThread().getStackTrace()) + " <- fetchLeaderBoardDataFromServer", "Error-101: API status : false");
                }
            });
        }
    }

    /**
     * Starts a category load that reads the local database first and may then refresh from the
     * server. Resetting the flag here allows one server request for this call.
     */
    public void fetchMockCategoryList(MCQCategoryProperty mcqCategoryProperty, int catId, int imgPH, String catIdPrefix, String host, String imageUrl, MCQNetworkListListener<MCQCategoryBean> callback) {

        isFirstHitMock = true;
        getCategoryListFromDb(mcqCategoryProperty, catId, imgPH, catIdPrefix, host, imageUrl, callback);
    }

    /**
     * Reports the stored categories, then continues. For sub categories it goes to handleCatMock,
     * and otherwise it sends an extra onSuccess with an empty list. The callback can be called
     * more than once. For example, stored data on a sub category gives onSuccess(list), and after
     * a successful server refresh the second pass gives onSuccess(list) again.
     */
    private void getCategoryListFromDb(MCQCategoryProperty mcqCategoryProperty, int catId, int imgPH, String catIdPrefix, String host, String imageUrl, MCQNetworkListListener<MCQCategoryBean> callback) {

        dbUtil.fetchCategoryData(mcqCategoryProperty, imgPH, imageUrl, new MCQDbUtil.CategoryCallback() {
            @Override
            public void onCategoryLoaded(ArrayList<MCQCategoryBean> categoryList, HashMap<Integer, String> categoryNames, HashMap<Integer, String> categoryImages) {
                if (categoryList != null && categoryList.size() > 0) {
                    callback.onSuccess(categoryList);
                } else {
                    // On the first pass an empty database is not reported, because the server
                    // fetch may still fill it. On the pass after a refresh, an empty result
                    // becomes "No data".
                    if (!isFirstHitMock) {
                        callback.onFailure(new Exception("No data"));
                    }
                }
                if (mcqCategoryProperty.isSubCat()) {
                    handleCatMock(mcqCategoryProperty, catId, imgPH, catIdPrefix, host, imageUrl, callback);
                } else {
                    callback.onSuccess(new ArrayList<>());
                }
            }
        });
    }

    /**
     * Checks the offline setting and the connection on every pass. After the first request the
     * flag is false, so a later pass only repeats those checks and sends nothing.
     */
    private void handleCatMock(MCQCategoryProperty mcqCategoryProperty, int catId, int imgPH, String catIdPrefix, String host, String imageUrl, MCQNetworkListListener<MCQCategoryBean> callback) {
        //Check Offline
        if (mcqCategoryProperty.isCategoryOffline()) {
            callback.onFailure(new Exception("Category Offine"));
            return;
        }

        //Check Internet availability
        if (!MCQUtil.isConnected(context)) {
            callback.onFailure(new Exception("No internet connection. "));
            return;
        }
        if (isFirstHitMock) {
            // Cleared before the request, so the reload started from the response cannot send a
            // second request.
            isFirstHitMock = false;

            Map<String, String> paramsMap = new HashMap<>(2);
            paramsMap.put("id", context.getPackageName());
            paramsMap.put("parent_id", catId + "");

            // The package name is sent as id.
            MCQNetworkApi.callApi(ConfigManager.GET, host, "get-sub-cat-info-by-cat-id", paramsMap, (status, response) -> {
                if (status && !MCQUtil.isEmptyOrNull(response)) {
                    // A successful insert starts a second database read, which sends the fresh
                    // rows through the same callback.
                    dbUtil.insertCategory(response, catId, new MCQDbCallback<Boolean>() {
                        @Override
                        public void onFailure(Exception e) {
                            callback.onFailure(new Exception("No data"));
                        }

                        @Override
                        public void onSuccess(Boolean isInserted) {
                            getCategoryListFromDb(mcqCategoryProperty, catId, imgPH, catIdPrefix, host, imageUrl, callback);
                        }
                    });
                } else {
                    callback.onFailure(new Exception("No data"));
                }

            });
        }
    }

    /**
     * Shorthand with no sub category and no mixed-content follow-up.
     */
    public void fetchMockTests(int catId, String host, long contentId, MockTest callback) {
        fetchMockTests(catId, 0, host, contentId, false, callback);

    }

    /**
     * Fetches the unique mock test titles of a category, up to contentId. When isTestGenerated is
     * true it may then start a second fetch for a mixed-content sub category, so the callback can
     * be called twice.
     */
    public void fetchMockTests(int catId, int subCatId, String host, long contentId, boolean isTestGenerated, MockTest callback) {


        //Check Internet availability
        if (!MCQUtil.isConnected(context)) {
            callback.onFetchedMockTestException(new Exception("No internet connection. "));
            return;
        }
        Map<String, String> paramsMap = new HashMap<>(2);
        // A positive subCatId takes the place of catId. subCatId=0 with catId=7 sends "7".
        paramsMap.put("id", (subCatId > 0 ? subCatId : catId) + "");
        paramsMap.put("max_content_id", contentId + "");

        MCQNetworkApi.callApi(ConfigManager.GET, host, "get-unique-title-by-cat-id", paramsMap, (status, responseData) -> {
            if (status && !MCQUtil.isEmptyOrNull(responseData)) {
                try {
                    Type type = new TypeToken<List<MCQMockBean>>() {
                    }.getType();
                    List<MCQMockBean> mockList = ConfigManager.getGson().fromJson(responseData, type);
                    if (mockList != null && mockList.size() > 0) {
                        callback.onFetchedMockTest(mockList);
                    } else {
                        callback.onFetchedMockTestException(new Exception("No Data"));
                    }

                } catch (JsonSyntaxException e) {
                    Logger.d(Logger.getClassPath(getClass(), "fetchMockTests"), e.toString());
                    callback.onFetchedMockTestException(e);
                }
                // Runs after either parse outcome, but only when the request itself succeeded with
                // a body.
                if (isTestGenerated) {
                    handleCaseForMixData(catId, contentId, callback);
                }

            } else {
                //Error, cannot download at the moment, please try later
                callback.onFetchedMockTestException(new Exception("No Data"));
                Logger.d(Logger.getClassPath(Thread.currentThread().getStackTrace()), "Error-101: API status : false");
            }
        });

    }

    /**
     * Works only when the SDK mixes content in one category and MCQCustomData has a non-empty sub
     * category list for catId. It then fetches for the first sub category id, using that sub
     * category's host.
     */
    private void handleCaseForMixData(int catId, long contentId, MockTest callback) {
        //handle the case for mix category
        if (MCQSdk.getInstance() != null && MCQSdk.getInstance().isMixContentInSingleCategory() && MCQCustomData.getInstance().getCatSubCatListHashMap() != null
                && MCQCustomData.getInstance().getCatSubCatListHashMap().get(catId) != null) {
            if (MCQCustomData.getInstance().getCatSubCatListHashMap().get(catId).size() > 0) {
                List<Integer> subCatIds = MCQCustomData.getInstance().getSubCatIdList(catId);
                if (subCatIds != null && subCatIds.size() > 0) {
                    int subCatId = subCatIds.get(0);
                    String host = MCQCustomData.getInstance().getCatHostMap().get(subCatId);
                    // Passes false for isTestGenerated, so this follow-up fetch cannot start
                    // another one.
                    fetchMockTests(catId, subCatId, host, contentId, false, callback);
                }
            }
        }
    }

    /**
     * Fetch Rank from server
     */
    public void fetchRankFromServer(int catId, int testId, String applicationId, RankCallback callback) {


        // Gets this user's rank in one test. The user id comes from the SDK login details, not
        // from an argument.
        if (!MCQUtil.isConnected(context)) {
            callback.onError(new Exception("No internet connection. "));
            return;
        }
        if (MCQSdk.getInstance().getLoginDetails() != null) {

            Map<String, String> paramsMap = new HashMap<>(4);
            paramsMap.put("cat_id", "" + catId);
            paramsMap.put("test_id", "" + testId);
            paramsMap.put("user_id", "" + MCQSdk.getInstance().getLoginDetails().getUserId());
            paramsMap.put("application_id", applicationId);
            // Like the leaderboard call, this goes to the fixed "leaderboard_host" value.
            MCQNetworkApi.callApi(ConfigManager.GET, "leaderboard_host", "get-user-rank", paramsMap, (status, responseData) -> {
                if (status && !MCQUtil.isEmptyOrNull(responseData)) {
                    try {
                        MCQTestRankBean tempBean = ConfigManager.getGson().fromJson(responseData, MCQTestRankBean.class);
                        if (tempBean != null) {
                            callback.onRankFetched(tempBean);
                        } else {
                            callback.onError(new Exception("invalid response"));
                        }

                    } catch (JsonSyntaxException e) {
                        Logger.d(Logger.getClassPath(getClass(), "fetchRankFromServer"), e.toString());
                        callback.onError(e);
                    }
                } else {
                    callback.onError(new Exception("invalid response"));
                    Logger.d(Logger.getClassPath(Thread.currentThread().getStackTrace()) + " <- fetchRankFromServer", "Error-101: API status : false");
                }
            });
        } else {
            // Without login details the caller still gets onError, and the log uses code Error-102
            // so this case can be told apart from a failed request.
            callback.onError(new Exception("invalid response"));
            Logger.d(Logger.getClassPath(Thread.currentThread().getStackTrace()) + " <- fetchRankFromServer", "Error-102: Invalid User detail");

        }
    }

    /**
     * Loads a stored result, and its rank when available, from the server. It does nothing at all,
     * not even a callback, unless login details with a non-empty user id exist. The Context
     * parameter supplies the dialog text and the package name sent as application_id.
     */
    public void fetchSyncResultData(Context context, String testId, int catId, ResultCallback callback) {
        //Check Internet availability
        if (!MCQUtil.isConnected(context)) {
            callback.onResultLoadingError(new Exception("No internet connection. "));
            return;
        }

        if (MCQSdk.getInstance().getLoginDetails() != null && !TextUtils.isEmpty(MCQSdk.getInstance().getLoginDetails().getUserId())) {

            //Show progress dialog
            MCQUtil.showDialog(context, context.getString(R.string.getting_result));

            Map<String, String> paramsMap = new HashMap<>(3);
            paramsMap.put("test_id", testId);
            paramsMap.put("user_id", MCQSdk.getInstance().getLoginDetails().getUserId() + "");
            String applicationId = context.getPackageName();
            paramsMap.put("cat_id", catId + "");
            paramsMap.put("application_id", applicationId);

            MCQNetworkApi.callApi(ConfigManager.GET, "leaderboard_host", "get-game-result-raw-data", paramsMap, (status, responseData) -> {
                // Hidden before the response is examined, so every branch below runs with the
                // dialog already gone.
                MCQUtil.hideDialog();

                if (!status || MCQUtil.isEmptyOrNull(responseData)) {
                    //Error, cannot download at the moment, try later.
                    callback.onResultLoadingError(new Exception("invalid response"));
                    Logger.d(Logger.getClassPath(Thread.currentThread().getStackTrace()), "Error-101: API status : false");
                } else {

                    try {
                        JSONObject object = new JSONObject(responseData);
                        // optString gives an empty string when the key is missing. raw_data must
                        // be present for a result to be delivered.
                        if (!MCQUtil.isEmptyOrNull(object.optString("raw_data"))) {
                            MCQResultDataBean bean = ConfigManager.getGson().fromJson(object.optString("raw_data"), MCQResultDataBean.class);
                            // The result goes to the caller before any rank, so onRankLoaded, when
                            // it comes, always follows onResultLoaded.
                            callback.onResultLoaded(bean);

                            if (!MCQUtil.isEmptyOrNull(object.optString("ranking_data"))) {
                                MCQTestRankBean rankBean = ConfigManager.getGson().fromJson(object.optString("ranking_data"), MCQTestRankBean.class);
                                // The rank is passed on only when its status equals "success",
                                // ignoring case. Any other status is dropped with no error
                                // callback.
                                if (rankBean != null && rankBean.getStatus().equalsIgnoreCase("success")) {
                                    callback.onRankLoaded(rankBean);
                                }

                            }

                        } else {
                            callback.onResultLoadingError(new Exception("invalid response"));
                        }


                    } catch (JSONException e) {
                        Logger.d(Logger.getClassPath(getClass(), "fetchSyncResultData"), e.toString());
                        callback.onResultLoadingError(e);
                    } catch (JsonSyntaxException e) {
                        Logger.d(Logger.getClassPath(getClass(), "fetchSyncResultData"), e.toString());
                        callback.onResultLoadingError(e);
                    }
                }
            });
        }
    }

    /**
     * @param catId         category id as int
     * @param answerSize    Total submitted answer size as int
     * @param rightAnswers  Total right answer size as int
     * @param wrongAnswers  Total wrong answer size as int
     * @param time          Total time taken to finish the test as long
     * @param mockTestId    Test Id as int
     * @param applicationId App Id as String
     * @param callback      ResultSyncCallback
     * @param rawData       Raw Data as String
     */
    public void syncResult(int catId, int answerSize, int rightAnswers, int wrongAnswers, long time, final int mockTestId, String applicationId, String rawData, ResultSyncCallback callback) {
        //Check Internet availability
        if (!MCQUtil.isConnected(context)) {
            callback.onResultSyncedError(new Exception("No internet connection. "));
            return;
        }

        if (MCQSdk.getInstance() != null && MCQSdk.getInstance().getLoginDetails() != null) {

            Map<String, String> paramsMap = new HashMap<>(9);
            paramsMap.put("all", "" + answerSize);
            paramsMap.put("right", "" + rightAnswers);
            paramsMap.put("wrong", "" + wrongAnswers);
            paramsMap.put("time", "" + time);
            paramsMap.put("cat_id", "" + catId);
            paramsMap.put("test_id", "" + mockTestId);
            paramsMap.put("user_id", "" + MCQSdk.getInstance().getLoginDetails().getUserId());
            paramsMap.put("application_id", applicationId);
            paramsMap.put("raw_data", rawData);

            MCQNetworkApi.callApi(ConfigManager.POST, "leaderboard_host", "save-game-result", paramsMap, (status, responseData) -> {
                if (status && !MCQUtil.isEmptyOrNull(responseData)) {
                    try {
                        MCQTestRankBean tempBean = ConfigManager.getGson().fromJson(responseData, MCQTestRankBean.class);
                        // Any parsed status other than "success", ignoring case, is reported as an
                        // already-attempted test.
                        if (tempBean != null && tempBean.getStatus().equalsIgnoreCase("success")) {
                            callback.onResultSynced(tempBean);
                        } else {
                            callback.onResultSyncedError(new Exception("You have Already Attempt this Test"));
                        }
                    } catch (JsonSyntaxException e) {
                        Logger.d(Logger.getClassPath(getClass(), "syncResult"), e.toString());
                        callback.onResultSyncedError(e);
                    }
                    // Runs whenever the request returned a body, whatever the parsed status, and
                    // marks the local test row for mockTestId and catId through the "is_sync"
                    // field.
                    dbUtil.upDateMockDb("is_sync", mockTestId, catId);
                } else {
                    //Error, cannot download at the moment, try later.
                    callback.onResultSyncedError(new Exception("invalid response"));
                    Logger.d(Logger.getClassPath(Thread.currentThread().getStackTrace()) + " <- syncResult", "Error-101: API status : false");
                }
            });
        } else {
            callback.onResultSyncedError(new Exception("invalid response"));
        }


    }

    /**
     * Result of downloadNormalMcqQue. whereClause holds the SQL condition on success and a message
     * on failure, and catId echoes the requested category.
     */
    public interface DownloadNormalMcqQue20 {
        void onResult(boolean isSuccess, String whereClause, int catId);
    }

    /**
     * Listener for fetchMockTests. It may get two calls for one request when the mixed-content
     * follow-up runs.
     */
    public interface MockTest {
        void onFetchedMockTest(List<MCQMockBean> mockList);

        void onFetchedMockTestException(Exception e);
    }

    /**
     * Callback for rank fetching
     */
    public interface RankCallback {
        /**
         * Gets request failures, parse failures, null beans and the missing-login case alike.
         */
        void onError(Exception exception);

        void onRankFetched(MCQTestRankBean tempBean);
    }

    /**
     * Callback for result and rank data fetching
     */
    public interface ResultCallback {
        /**
         * Called only when raw_data is present in the response.
         */
        void onResultLoaded(MCQResultDataBean resultDataBean);

        void onResultLoadingError(Exception e);

        /**
         * Called only after onResultLoaded, and only when the ranking status is "success".
         */
        void onRankLoaded(MCQTestRankBean rankBean);
    }

    /**
     * Callback for result synced
     */
    public interface ResultSyncCallback {
        /**
         * Called only for a parsed status of "success". Any other status goes to
         * onResultSyncedError.
         */
        void onResultSynced(MCQTestRankBean rankBean);

        void onResultSyncedError(Exception e);
    }

}
