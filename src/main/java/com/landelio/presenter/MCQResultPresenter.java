/*
 * Computes and shows the outcome of a finished mock test: counts, score, time, three pie charts
 * and the user's rank. initializeUI picks one of two paths. A global result with a positive test
 * id is fetched from the server in fetchSyncResultData and applied by handleGlobalData; any other
 * result is read from the intent's property in handleNonGlobal, which may also update the stored
 * result and apply play-mode level rules. Both paths fill the shared counters, then call setScore
 * before setDataInViews, which draws the charts from those counters. syncResult sends the counters
 * to the server under the apiStatus guard, and openMCQ and openSolution relaunch the test.
 */
package com.landelio.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.bean.MCQTestRankBean;
import com.landelio.listeners.MCQResult;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.util.APIStatus;
import com.landelio.util.Logger;
import com.landelio.util.MCQClassUtil;
import com.landelio.util.MCQConstant;
import com.landelio.util.MCQNetworkApi;
import com.landelio.util.MCQPreferences;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQDbHelper;
import com.landelio.util.piechart.PieHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public class MCQResultPresenter extends MCQBasePresenter implements MCQResult.Presenter {

    /**
     * result holds the play-mode pass or fail suffix added to the title; timeTaken is the display
     * string passed to the view.
     */
    private String result, title, timeTaken;
    private int catId, subCatId;
    private int mockTestId;
    /**
     * Chart colours are resolved from resources in init, before the base init can trigger any
     * drawing.
     */
    private int colorGreen, colorRed, colorYellow;
    /**
     * isResult starts true, so onResume checks for a resumable test unless handleNonGlobal reads
     * another value from the property.
     */
    private boolean isPlay = false, isResult = true;
    private int correctAns, wrongAns, numberQue, remainingAns;
    private double score;
    /**
     * Set to five per correct answer on both paths; only the play-mode pass check reads it.
     */
    private double marks = 0;
    private MCQResult.View view;
    private MCQResultDataBean resultDataBean;
    private MCQMockHomeBean mockHomeBean;
    /**
     * This class's own copy of the result property, filled from the base getter in initializeUI;
     * the methods here read this field.
     */
    private MCQTestProperty resultProperty;
    /**
     * The total test time, set by onUpdateResult and sent to the server by syncResult.
     */
    public long totalTimeLong = 0;
    /**
     * Guards syncResult so that only one sync runs at a time and none runs after a success.
     */
    private APIStatus apiStatus = APIStatus.NOT_STARTED;
    private MCQTestRankBean testRankBean;

    /**
     * Example: 6 correct and 2 wrong give 6/8 = 0.75, so 75; unanswered questions are left out.
     * With no answered questions the float division gives NaN, and the int cast turns it into 0.
     */
    private int accuracyPercentage() {
        return (int) (((float) correctAns / (float) (correctAns + wrongAns)) * 100);
    }

    /**
     * fetching the result of this test from the server
     */
    private void fetchSyncResultData() {
        // Test and category ids come from the intent property first, so the request can be built
        // before any server data exists.
        if (resultProperty != null) {
            mockTestId = resultProperty.getTestId();
            if (resultProperty.getCategoryProperty() != null) {
                catId = resultProperty.getCategoryProperty().getCatId();
                subCatId = resultProperty.getCategoryProperty().getSubCatId();
            }
        }
        // Without valid login details nothing is requested and the screen gets no result data.
        if (MCQNetworkApi.isValidLoginDetails()) {
            view.onStartShimmerAnimation();
            // The test id is sent as a string, together with the category id or, through
            // getTestParentIdForServer, the sub-category fallback.
            getNetworkUtil().fetchSyncResultData(activity, mockTestId + "", getTestParentIdForServer(), new MCQNetworkUtil.ResultCallback() {

                @Override
                public void onResultLoaded(MCQResultDataBean resultDataBean) {
                    view.onStopShimmerAnimation();
                    MCQResultPresenter.this.resultDataBean = resultDataBean;
                    handleGlobalData();
                }

                @Override
                public void onResultLoadingError(Exception ex) {
                    view.onStopShimmerAnimation();
                    // A loading failure closes the screen after a toast carrying the exception
                    // message.
                    MCQUtil.showErrorToastAndFinish(activity, Logger.getClassPath(getClass(), "fetchSyncResultData->onResultLoadingError"), ex.getMessage());
                }

                @Override
                public void onRankLoaded(MCQTestRankBean rankBean) {
                    view.onStopShimmerAnimation();
                    testRankBean = rankBean;
                    // The rank arrives through its own callback and is shown as the user's rank
                    // plus an "Out of" total.
                    view.onHandleRanking(testRankBean.getUserTestRank() + "", "Out of " + testRankBean.getTotalCount());
                }
            });
        }
    }

    /**
     * @param data ->for calculating percentage
     * @return -> percantage in int
     */
    private int getPercentage(float data) {
        // Example: 6 of 10 questions gives 60. The fraction is truncated, so 1 of 3 gives 33.
        return (int) ((data / (float) numberQue) * 100);
    }

    /**
     * @return -> stringified json of question's answers
     */
    private String getQueData() {
        // Only fields marked with Gson's @Expose annotation are written, so the JSON sent to the
        // server and the database holds just those fields of resultDataBean.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        return gson.toJson(resultDataBean);
    }

    /**
     * @param _catId for categoryId
     * @param id     for testId
     * @return -> return query
     */
    private String getQueryForMockTest(int _catId, int id) {
        // Example: category 4 and test 12 give "cat_id=4 AND mock_test_id=12", the shape
        // openSolution looks for.
        return "cat_id=" + _catId + " AND mock_test_id=" + id;
    }

    /**
     * @return -> returns category id for server, or sub category id when category id is 0
     */
    private int getTestParentIdForServer() {
        // Example: catId 0 with subCatId 9 sends 9; any non-zero catId is sent as it is.
        return (catId == 0 ? subCatId : catId);
    }

    /**
     * handling global resultDataBean data
     */
    private void handleGlobalData() {
        // Null server data leaves every counter and view untouched.
        if (resultDataBean != null) {
            if (resultDataBean.getDataAns() != null && resultDataBean.getDataAns().size() > 0)
                view.handleQueData(resultDataBean.getDataAns());
            // A mock bean that is already known is kept; the server copy only fills a gap.
            if (mockHomeBean == null && resultDataBean.getMockHomeBean() != null)
                mockHomeBean = resultDataBean.getMockHomeBean();
            correctAns = resultDataBean.getCorrectAns();
            wrongAns = resultDataBean.getWrongAns();
            numberQue = resultDataBean.getNumberOfQue();

            // Category ids from the intent property take priority over those in the server data.
            if (resultProperty != null && resultProperty.getCategoryProperty() != null) {
                catId = resultProperty.getCategoryProperty().getCatId();
                subCatId = resultProperty.getCategoryProperty().getSubCatId();
            } else {
                catId = resultDataBean.getCatId();
                if (resultDataBean.getMockHomeBean() != null)
                    subCatId = resultDataBean.getMockHomeBean().getSubCatId();
            }

            if (resultDataBean.getMockTestId() > 0)
                mockTestId = resultDataBean.getMockTestId();
            if (resultDataBean.getMockTestId() > 0)
                mockTestId = resultDataBean.getMockTestId();
            // The server time is in seconds and is multiplied by 1000 before formatting; for
            // example, 90 seconds becomes 90000.
            if (resultDataBean.getSecCount() > 0)
                timeTaken = MCQDbHelper.timeTaken(resultDataBean.getSecCount()*1000);
            // A non-empty query without a mock_test_id clause is replaced with one for this
            // category and test, so openSolution later opens it directly instead of building an id
            // list.
            if (!TextUtils.isEmpty(resultDataBean.getQuery()) && !resultDataBean.getQuery().contains("mock_test_id"))
                resultDataBean.setQuery(getQueryForMockTest(catId, mockTestId));
            title = resultDataBean.getTestTitle();
            // Example: 10 questions with 6 correct and 2 wrong leave 2 unanswered.
            remainingAns = numberQue - correctAns - wrongAns;
            marks = correctAns * 5;
            // setScore must run before setDataInViews, because the score text and the score chart
            // both read the score field.
            setTime();
            setScore();
            setDataInViews();
        }
    }

    /**
     * handling non global single mockHome
     */
    private void handleNonGlobal() {
        // Counts, ids and title come from the intent property and the category from the base
        // class, so this path needs no network request.
        correctAns = resultProperty.getCorrectAns();
        wrongAns = resultProperty.getWrongAns();
        numberQue = resultProperty.getNumberOfQue();
        long resultId = resultProperty.getResultId();
        boolean isUpdate = resultProperty.isUpdate();
        catId = getCategoryProperty().getCatId();
        subCatId = getCategoryProperty().getSubCatId();
        title = resultProperty.getTestTitle();
        if (MCQUtil.isEmptyOrNull(title))
            title = "";
        timeTaken = resultProperty.getTimeTaken();
        setTime();
        isPlay = resultProperty.isPlay();
        isResult = resultProperty.isResult();
        resultDataBean = resultProperty.getResultDataBean();
        if (mockHomeBean == null && resultDataBean != null && resultDataBean.getMockHomeBean() != null)
            mockHomeBean = resultDataBean.getMockHomeBean();
        if (resultDataBean != null) {
            mockTestId = resultDataBean.getMockTestId();
            if (resultDataBean.getDataAns() != null && resultDataBean.getDataAns().size() > 0)
                view.handleQueData(resultDataBean.getDataAns());
        }
        remainingAns = numberQue - correctAns - wrongAns;
        // The stored result is rewritten only when the property carries a non-zero result id and
        // asks for an update; the JSON from getQueData is stored with the counts and the current
        // time.
        if (resultId != 0 && isUpdate) {
            getDbUtil().updateTestResult(resultId, numberQue, remainingAns, correctAns, wrongAns, System.currentTimeMillis(), getQueData(), this);
        }
        marks = correctAns * 5;
        if (isPlay) {
            view.onPlayingMode();
            // Example: level 2 gives a pass mark of 6 plus MCQ_PLAY_MIN_MARKS, and marks, at five
            // per correct answer, must reach it.
            int playLevel = MCQPreferences.getPlayLevel(activity, catId);
            int passMark = ((playLevel * 3) + MCQConstant.MCQ_PLAY_MIN_MARKS);
            boolean isLevelCompleted = (marks >= passMark);
            // The suffix is appended to the title later, in setDataInViews.
            result = isLevelCompleted ? " - Pass. Unlocked new Level" : " - Fail. You need minimum " + passMark + "% to unlock new level.";
            if (isLevelCompleted)
                handlePlay();
            else {
                Toast.makeText(activity, "Sorry , Try Again", Toast.LENGTH_LONG).show();
            }
        }
        setScore();
        setDataInViews();
    }

    /**
     * handling play mode
     */
    private void handlePlay() {
        // The stored level for this category rises by one only while it is below 16, so it stops
        // at 16.
        Toast.makeText(activity, "Congrats , You have unlocked the new level", Toast.LENGTH_LONG).show();
        int currentLevel = MCQPreferences.getPlayLevel(activity, catId);
        if (currentLevel < 16)
            MCQPreferences.setPlayLevel(activity, currentLevel + 1, catId);
    }

    private void setChartAccuracy() {
        ArrayList<PieHelper> data = new ArrayList<>();
        // The two slices are the accuracy and its complement, so they always sum to 100.
        int correct = accuracyPercentage();
        data.add(new PieHelper(correct, colorGreen));
        data.add(new PieHelper(100 - correct, colorRed));
        String label = "Accuracy : " + correct + " %";
        view.setChartAccuracy(data, label);
    }

    private void setChartBrief() {
        ArrayList<PieHelper> data = new ArrayList<>();
        // Each slice is truncated separately, so the three need not sum to 100: with 3 questions
        // and one of each kind, every slice is 33.
        data.add(new PieHelper(getPercentage(correctAns), colorGreen));
        data.add(new PieHelper(getPercentage(wrongAns), colorRed));
        data.add(new PieHelper(getPercentage(remainingAns), colorYellow));
        view.setChartBrief(data);
    }

    private void setChartScore() {
        // A score of zero or below hides the chart by passing false and nulls; otherwise the chart
        // shows correct answers as a share of all questions, not the marked score.
        if (score > 0) {
            ArrayList<PieHelper> data = new ArrayList<>();
            int correct = getPercentage(correctAns);
            data.add(new PieHelper(correct, colorGreen));
            data.add(new PieHelper(100 - getPercentage(correctAns), colorRed));
            String label = "Score : " + correct + " %";
            view.setChartScore(true, data, label);
        } else {
            view.setChartScore(false, null, null);
        }
    }

    /**
     * setting data in view's
     */
    private void setDataInViews() {
        // In play mode the pass or fail text from handleNonGlobal is appended to the title.
        title = (isPlay) ? title + result : title;
        // Example: 10 questions at 2.0 marks each show "Out of 20.0"; without a mock bean the
        // plain question count is shown.
        String outOfScore = (mockHomeBean != null) ? "Out of " + ((double) numberQue * mockHomeBean.getQuestMarks()) : "Out of " + numberQue;
        // The score is formatted with two decimals in an English locale, so the decimal separator
        // is a dot.
        view.setDataInViews(title, correctAns + "", wrongAns + "", remainingAns + "", outOfScore, String.format(Locale.ENGLISH, "%.2f", score));
        setChartBrief();
        setChartAccuracy();
        setChartScore();
    }

    /**
     * calculating the score
     */
    private void setScore() {
        if (mockHomeBean != null) {
            // Example: 6 correct at 2.0 marks and 2 wrong at 0.5 negative marking score 12 - 1 =
            // 11. Without a mock bean the score is just the correct count.
            score = ((double) correctAns * mockHomeBean.getQuestMarks()) - ((double) wrongAns * mockHomeBean.getNegativeMarking());
        } else {
            score = correctAns;
        }
    }

    private void setTime() {
        // An empty or missing time leaves the view's time as it was.
        if (!MCQUtil.isEmptyOrNull(timeTaken))
            view.setTime(timeTaken);
    }

    /**
     * Method use to show message when the requested test or solution can not be opened
     */
    private void showErrorMessage() {
        MCQUtil.showToastCentre(getActivity(), "Sorry, This feature is not available on this.");
    }

    /**
     * @param map -> object of questionId and answer
     */
    private void updateQuery(HashMap<Integer, String> map) {
        // Example: keys 3 and 7 become "id IN (3, 7)" by swapping the square brackets from
        // Arrays.toString for parentheses; key order follows the HashMap's iteration order.
        if (map != null && map.size() > 0) {
            ArrayList<Integer> list = new ArrayList<>(map.keySet());

            String query = "id IN " + Arrays.toString(list.toArray())
                    .replace("[", "(")
                    .replace("]", ")");

            resultDataBean.setQuery(query);
        }
    }

    @Override
    public void init(Activity activity, Intent intent, String type) {
        // The cast requires the activity to implement MCQResult.View. The view and the colours
        // must be ready before super.init, which reaches initializeUI and may draw charts within
        // the same call.
        view = (MCQResult.View) activity;
        colorGreen = MCQUtil.getColor(R.color.green_mcq, activity);
        colorRed = MCQUtil.getColor(R.color.wrong_red, activity);
        colorYellow = MCQUtil.getColor(R.color.graph_yellow, activity);
        super.init(activity, intent, type);
    }

    @Override
    protected void initializeUI() {
        resultProperty = getResultProperty();
        if (resultProperty != null) {
            resultDataBean = resultProperty.getResultDataBean();
            // Only a global result that is also marked as a result goes to the server; every other
            // combination is handled from the intent data.
            if (resultProperty.isGlobalResult() && resultProperty.isResult()) {
                if (resultProperty.getTestId() > 0) {
                    fetchSyncResultData();
                } else {
                    MCQUtil.showErrorToastAndFinish(activity, Logger.getClassPath(getClass(), "initializeUI"), "resultProperty.getTestId() == 0");
                }
            } else {
                // Handling single mockHome bean
                handleNonGlobal();
            }
        } else {
            MCQUtil.showErrorToastAndFinish(activity, Logger.getClassPath(getClass(), "initializeUI"), Logger.leak("resultProperty"));
        }
    }

    @Override
    public void isResumeAvailable(boolean isResumeAvailable) {
        // Forwards the resume flag to the view; onResume passes this presenter to the database
        // helper for this check.
        view.isResumeAvailable(isResumeAvailable);
    }

    public void onResume() {
        // The check runs only in result mode and uses the current mockTestId, which is still 0 if
        // no path has set it yet.
        if (isResult)
            getDbUtil().resumeTestTask(mockTestId, this);
    }

    @Override
    public void onUpdateResult(long _totalTime, String timeTaken) {
        // Stores the total time for syncResult, which then sends it with the counters.
        totalTimeLong = _totalTime;
        syncResult();
    }

    public void openMCQ(boolean isResult) {
        openMCQ(isResult, 0);
    }

    /**
     * opening MCQ in view mode
     *
     * @param isResult view or result mode
     */
    public void openMCQ(boolean isResult, int initialPosition) {
        if (mockHomeBean != null) {
            mockHomeBean.setResultActivity(MCQClassUtil.getResultActivity());
            mockHomeBean.setBugReportActivity(MCQClassUtil.getBugReportActivity());
            // The category passed on carries resultDataBean's query and this mock bean's
            // sub-category id; resultDataBean must be non-null here, because it is read without a
            // check.
            MCQCategoryProperty property = MCQUtil.getCatProperty(getCategoryProperty(), catId, resultDataBean.getQuery());
            property.setSubCatId(mockHomeBean.getSubCatId());
            // The isResult argument sets solution mode, while setResult takes this presenter's
            // isResult field of the same name.
            MCQTestProperty testProperty = new MCQTestProperty()
                    .setMockBean(mockHomeBean)
                    .setResult(this.isResult)
                    .setSolution(isResult)
                    .setInitialPosition(initialPosition)
                    .setTestId(resultDataBean.getMockTestId())
                    .setTime(resultDataBean.getTime())
                    .setTestTitle(resultDataBean.getTestTitle())
                    .setCategoryProperty(property);
            // Opening for a retake marks the test as attempted and closes this screen after
            // launch; opening for solutions attaches the result data and keeps this screen open.
            if (!isResult)
                getDbUtil().upDateMockDb("is_attempted", resultDataBean.getMockTestId(), catId);
            else
                testProperty.setResultDataBean(resultDataBean);
            MCQSdk.getInstance().openMockTest(getActivity(), testProperty);
            if (!isResult)
                getActivity().finish();
        } else {
            showErrorMessage();
        }
    }

    public void openSolution() {
        openSolution(0);
    }

    /**
     * opening MCQ in solution mode
     */
    public void openSolution(int initialPosition) {
        // The checks run in order: no data or an empty query shows the error; a query with a
        // mock_test_id clause opens directly; otherwise a question-id query is built from the
        // answer map, and an empty map shows the error.
        if (resultDataBean != null && !TextUtils.isEmpty(resultDataBean.getQuery())) {
            if (resultDataBean.getQuery().contains("mock_test_id")) {
                openMCQ(true, initialPosition);
            } else {
                if (resultDataBean.getHashMapQuestionAnswer() != null && resultDataBean.getHashMapQuestionAnswer().size() > 0) {
                    updateQuery(resultDataBean.getHashMapQuestionAnswer());
                    openMCQ(true, initialPosition);
                } else {
                    showErrorMessage();
                }
            }
        } else {
            showErrorMessage();
        }
    }

    /**
     * handling sync result data
     */
    public void syncResult() {
        // Only a sync that has not started, or one that failed, proceeds. RUNNING blocks repeats
        // while the request is in flight, and COMPLETED blocks them after a success.
        if (apiStatus == APIStatus.NOT_STARTED) {
            apiStatus = APIStatus.RUNNING;
            // resultDataBean must already be set, because its test id is read without a check.
            getNetworkUtil()
                    .syncResult(
                            getTestParentIdForServer(),
                            numberQue, correctAns, wrongAns, totalTimeLong,
                            resultDataBean.getMockTestId(),
                            activity.getPackageName(),
                            getQueData(), new MCQNetworkUtil.ResultSyncCallback() {
                                @Override
                                public void onResultSynced(MCQTestRankBean _testRankBean) {
                                    apiStatus = APIStatus.COMPLETED;
                                    testRankBean = _testRankBean;
                                    view.onStopShimmerAnimation();
                                    view.onHandleRanking(testRankBean.getUserTestRank() + "", "Out of " + testRankBean.getTotalCount());

                                }

                                @Override
                                public void onResultSyncedError(Exception ex) {
                                    // Resetting to NOT_STARTED lets a later call retry the sync.
                                    apiStatus = APIStatus.NOT_STARTED;
                                    view.onStopShimmerAnimation();
                                }
                            });
        }

    }
}
