/*
 * Gives callers one entry point to the MCQ database. Most methods hand their arguments and the
 * shared MCQDbHelper to a task object and call execute(), while a few wrap a helper call in a
 * Callable given to dbHelper.callDBFunction. Results travel back through the callback interfaces
 * nested at the bottom, or through the MCQCallback and presenter objects passed in. insertMockTest
 * and insertMockTestForDate first parse a JSON array of questions with ConfigManager's Gson and
 * report parse or empty-input failures through MockTestListener before any database work starts.
 */
package com.landelio.util.database;

import android.app.Activity;
import android.content.Context;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.landelio.MCQSdk;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockBean;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQCallback;
import com.landelio.listeners.MCQResult;
import com.landelio.listeners.MCQTest;
import com.landelio.listeners.database.MCQDbCallback;
import com.landelio.tasks.TaskCalenderTestList;
import com.landelio.tasks.TaskFetchCategoryList;
import com.landelio.tasks.TaskFetchTestDetail;
import com.landelio.tasks.TaskFetchTestList;
import com.landelio.tasks.TaskFetchTestResult;
import com.landelio.tasks.TaskFetchTestResumeStatus;
import com.landelio.tasks.TaskGetMockTestCatId;
import com.landelio.tasks.TaskGetMockTestTitle;
import com.landelio.tasks.TaskInsertCategory;
import com.landelio.tasks.TaskInsertCategoryByGrandId;
import com.landelio.tasks.TaskInsertTestResult;
import com.landelio.tasks.TaskUpdateMockDatabase;
import com.landelio.tasks.TaskUpdateTestDetail;
import com.landelio.tasks.TaskUpdateTestResult;
import com.landelio.util.Logger;
import com.landelio.util.MCQConstant;
import com.landelio.util.MCQUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

public class MCQDbUtil {

    /**
     * Set on the first getInstance call and never cleared, so the Context given then is the only
     * one it ever uses.
     */
    private static MCQDbUtil _instance;
    /**
     * Fetched once per instance, and every task and Callable below receives this same helper.
     */
    private MCQDbHelper dbHelper;

    /**
     * Public, so callers can also build instances separate from the one getInstance keeps.
     */
    public MCQDbUtil(Context context) {
        dbHelper = MCQSdk.getInstance().getDBObject(context);
    }

    public static MCQDbUtil getInstance(Context context){
        // Later calls return the stored instance and ignore their context argument.
        if(_instance==null){
            _instance=new MCQDbUtil(context);
        }
        return _instance;
    }

    /**
     * Builds the test row for a date-based test, so the date string must parse as an int. It
     * becomes both the id and the title, e.g. "123" gives id 123 and title "123"; any other text
     * throws NumberFormatException.
     */
    private MCQMockBean getMockBean(int catId,String date){
        MCQMockBean mockBean=new MCQMockBean();
        mockBean.setId(Integer.parseInt(date));
        mockBean.setCategoryId(catId);
        mockBean.setTitle(date);
        return mockBean;
    }

    public void downloadTestDataFromDB(Activity context, int testId,
                               int catId, boolean isFromSync, boolean takeTest,
                               boolean isResult, String testTitle,
                               String testTime, MCQResultDataBean result, MCQTestProperty testProperty,
                               MCQTest.Presenter mcqPresenter) {

          // Forwards every argument unchanged to TaskFetchTestDetail.
          new TaskFetchTestDetail(dbHelper,context,testId,catId,isFromSync,takeTest,isResult,testTitle,testTime,result,testProperty,mcqPresenter).execute();
    }

    public void fetchCategoryData(MCQCategoryProperty categoryProperty,int imageResId,
                                  CategoryCallback callback) {
        // Same as the four-argument form with a null imageUrl.
        fetchCategoryData(categoryProperty,imageResId,null,callback);
    }

    public void fetchCategoryData(MCQCategoryProperty categoryProperty, int imageResId, String imageUrl,
                                  CategoryCallback callback) {
        new TaskFetchCategoryList(dbHelper,categoryProperty,imageResId,imageUrl,callback).execute();
    }

    public void fetchMockTest(List<MCQMockBean> mockBeans, int catId,
                              String date, MockTestCallback testCallback) {
        new TaskFetchTestList(dbHelper,mockBeans,catId,date,testCallback).execute();
    }

    public void getCalenderTestList(int catId, CalenderTestCallback callback) {
        new TaskCalenderTestList(dbHelper,catId,callback).execute();
    }

    public void getMockTestCatId(String where, MCQCallback<Boolean> callback,int minCount) {
        new TaskGetMockTestCatId(dbHelper,where,callback,minCount).execute();
    }
    public void getMockTestCatIdInUiThread(final String where,final int minCount, final
            MCQCallback<Boolean> callback){
        // The lookup runs through callDBFunction instead of a task object. The callback is invoked
        // inside the Callable with the Boolean from getMockTestCatIdWithLength, so it fires only
        // if callDBFunction runs the Callable and the lookup does not throw.
        dbHelper.callDBFunction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                callback.onCallback(dbHelper.getMockTestCatIdWithLength(where,minCount));
                return null;
            }
        });
    }
    public void getMockTestCatIdInUiThread(final String where,
                                           final MCQCallback<Boolean> callback){
        dbHelper.callDBFunction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Same pattern without a minimum count, using getMockTestCatId.
                callback.onCallback(dbHelper.getMockTestCatId(where));
                return null;
            }
        });
    }

    public void getMockTestTitle(String title, MCQCallback<Boolean> callback) {
        new TaskGetMockTestTitle(dbHelper,title,callback).execute();
    }

    public void getResultList(ArrayList<MCQResultBean> testResults, String where, ResultCallback callback) {
        new TaskFetchTestResult(dbHelper,testResults,where,callback).execute();
    }

    public void insertCategory(String json,int catId,MCQDbCallback<Boolean> callback) {
        new TaskInsertCategory(dbHelper,catId,json,callback).execute();
    }

    public void insertMCQList(List<MCQBaseMockTestBean> mockTestBeans, int catId,
                              int subCatId,int mockTestId, MCQCallback.OnMcqDownload callback) {
        new TaskInsertCategoryByGrandId(dbHelper,mockTestBeans,catId,subCatId,mockTestId,callback)
                .execute();
    }

    public void insertMockTest(String response, String host, int mockTestId, int catId, int subCatId, MockTestListener callback) {

        Exception error = null;

        try {

            // A null or empty response skips parsing and falls through to the single onInsertError
            // call at the end with an "invalid response" exception.
            if (!MCQUtil.isEmptyOrNull(response)) {
              // Gson needs the TypeToken to know the list's element type, and a malformed body
              // throws JsonSyntaxException, caught below. The list is final because the anonymous
              // Callable reads it.
              final  List<MCQBaseMockTestBean> mockTestBeans = ConfigManager.getGson().fromJson(response,
                        new TypeToken<List<MCQBaseMockTestBean>>() {
                        }.getType());
                // A JSON null or an empty array is reported here and returns at once, so the
                // trailing onInsertError does not fire as well.
                if (mockTestBeans != null && mockTestBeans.size() > 0) {
                    // host must be non-null once the list is non-empty, or equalsIgnoreCase throws.
                    if (host.equalsIgnoreCase("gk_main_host")) {
                        int size = mockTestBeans.size();
                        for (int i = 0; i < size; i++) {
                            // When host equals "gk_main_host" ignoring case, questions whose id is
                            // below MCQConstant.MOCK_CONTENT_ID_BELOW_DIRECTION have their
                            // description cleared before saving. Other hosts keep every
                            // description.
                            if (mockTestBeans.get(i).getId() < MCQConstant.MOCK_CONTENT_ID_BELOW_DIRECTION)
                                mockTestBeans.get(i).setDescription(null);
                        }
                    }
                    // The insert and onTestInserted run together inside the Callable, so success
                    // is signalled only after dbHelper.insertMockTest returns without throwing.
                    // mockTestId, catId, subCatId and callback are captured here and must stay
                    // effectively final.
                    dbHelper.callDBFunction(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            dbHelper.insertMockTest(mockTestBeans,mockTestId,catId,subCatId);
                            callback.onTestInserted();
                            return null;
                        }
                    });
                    // Returning keeps the trailing onInsertError from firing after the work is
                    // handed to callDBFunction.
                    return;
                } else {
                    callback.onInsertError(new Exception("Error in downloading"));
                    return;
                }
            } else {
                error = new Exception("invalid response");
            }
        } catch (JsonSyntaxException e) {
            Logger.e(Logger.getClassPath(MCQDbUtil.class,"insertMockTest"),e.toString());
            error = e;
        }
        // Reached only by the empty-response or JsonSyntaxException paths, with error set. Any
        // other exception from parsing is not caught here and reaches the caller.
        callback.onInsertError(error);
    }

    /**
     * Same as the full overload, with subCatId 0.
     */
    public void insertMockTest(String response, String host, int mockTestId, int catId, MockTestListener callback) {
        insertMockTest(response,host,mockTestId,catId,0,callback);
    }

    /**
     * Unlike insertMockTest, this applies no host filter, and the date both names the test row and
     * keys its questions.
     */
    public void insertMockTestForDate(String response, final String date, final int catId, final MockTestListener callback) {
        Exception error = null;
        try {

            if (!MCQUtil.isEmptyOrNull(response)) {
                final List<MCQBaseMockTestBean> mockTestBeans = ConfigManager.getGson().fromJson(response,
                        new TypeToken<List<MCQBaseMockTestBean>>() {
                        }.getType());

                if (mockTestBeans != null && mockTestBeans.size() > 0) {
                    dbHelper.callDBFunction(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            // The test row goes in first, then its questions under the id that
                            // MCQUtil.getDateInteger derives from the same date. A date that
                            // Integer.parseInt rejects throws in getMockBean before anything is
                            // written or onTestInserted is called.
                            dbHelper.insertMockTest(getMockBean(catId,date),catId);
                            dbHelper.insertMockTest(mockTestBeans,MCQUtil.getDateInteger(date),catId);
                            callback.onTestInserted();
                            return null;
                        }
                    });
                    return;
                } else {
                   callback.onInsertError(new Exception("Error in downloading"));
                   return;
                }
            } else {
                error = new Exception("invalid response");
            }
        } catch (JsonSyntaxException e) {
            Logger.e(Logger.getClassPath(MCQDbUtil.class,"insertMockTestForDate"),e.toString());
            error = e;
        }
        // Same single error exit as insertMockTest: only the invalid-response and
        // JsonSyntaxException paths get here.
        callback.onInsertError(error);
    }

    public void insertTestResult(String timeInit, String data, int mockTestId, int catId,
                                 int subCatId, MCQTest.Presenter presenter) {
        // Forwards the start time, answer data and ids to TaskInsertTestResult unchanged.
        new TaskInsertTestResult(dbHelper,timeInit,data,mockTestId,catId,subCatId,presenter).execute();
    }

    public void resumeTestTask(int mockTestId, MCQResult.Presenter presenter) {
        new TaskFetchTestResumeStatus(dbHelper,mockTestId,presenter).execute();
    }

    /**
     * Every column in columns is handed to one TaskUpdateMockDatabase run for the given test and
     * category.
     */
    public void upDateMockDb(int testId, int catId, String... columns) {
        // With no columns the task still runs and receives an empty array.
        new TaskUpdateMockDatabase(dbHelper,columns,testId,catId).execute();
    }
    /**
     * This overload takes the column first.
     */
    public void upDateMockDb(String column, int testId, int catId){
        // The differing argument order resolves this call to the varargs overload, which receives
        // a one-element array.
        upDateMockDb(testId,catId,column);
    }
    public void upDateMockDbForSubCat(final String column, final int testId, final int subCatId) {
        // Runs through callDBFunction rather than as a task, and no callback reports when the
        // update finishes.
        dbHelper.callDBFunction(new Callable<Void>() {
            @Override
            public Void call() {
                dbHelper.upDateMockDbForSubCatId(column,testId,subCatId);
                return null;
            }
        });
    }

    public void updateTestDetail(MCQResultDataBean resultBean, long resultId,MCQTest.Presenter presenter) {
        new TaskUpdateTestDetail(dbHelper,resultBean,resultId,presenter).execute();
    }

    public void updateTestResult(long resultId, int totalQuestion, int skipQuestion,
                                 int rightAns, int wrongAns, long timeFinish, String data,
                                 MCQResult.Presenter presenter) {
        // Forwards the counts, finish time and data for the result row identified by resultId.
        new TaskUpdateTestResult(dbHelper,resultId,totalQuestion,skipQuestion,rightAns,wrongAns,timeFinish
        ,data,presenter).execute();
    }

    /**
     * Implemented by callers of getResultList and handed to its task.
     */
    public interface ResultCallback {
        void onResultLoaded(ArrayList<MCQResultBean> testResults);
    }

    public interface CalenderTestCallback {
        void onUpdateCalendar(HashSet<CalendarDay> dates, List<String> titles);
    }

    public interface MockTestCallback{
        void onLoadMockTestList(ArrayList<MCQMockHomeBean> mcqMockHomeBeans);
    }

    public interface CategoryCallback{
        void onCategoryLoaded(ArrayList<MCQCategoryBean> mcqCategoryBeans, HashMap<Integer, String> categoryNames, HashMap<Integer, String> categoryImages);
    }

    /**
     * Both insert methods call onInsertError directly within the call for parse and empty-input
     * failures, while onTestInserted is called only from inside the Callable given to
     * callDBFunction.
     */
    public interface MockTestListener{
        void onTestInserted();
        void onInsertError(Exception e);
    }
}
