/*
 * Runs one attempt at a test: dataSelect and dataAns hold one entry per question position and
 * hashMapQuestionAnswer one per question id; setData, the counters and getResultDataBean all read
 * them. Calls run in a fixed order: init stores the view and container before the base class runs
 * initializeUI, which validates the beans and starts the load; onLoadTestData fills the lists;
 * onTestReady sets isLoaded and starts the clock. The navigation, clearing, bookmark and report
 * actions return early until then. onStop writes the attempt to its result row, and submit hands
 * it on once, guarded by isSubmitted.
 */
package com.landelio.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.config.config.ConfigManager;
import com.google.gson.GsonBuilder;
import com.helper.task.TaskRunner;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.adapter.MCQQueAdapter;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQResultBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQTest;
import com.landelio.tasks.TaskBookmarkCheck;
import com.landelio.tasks.TaskBookmarkUpdate;
import com.landelio.util.Logger;
import com.landelio.util.MCQConstant;
import com.landelio.util.MCQUtil;
import com.landelio.util.PlayData;
import com.landelio.util.database.MCQDbHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * The test screen's logic. The questions come from the database (the category query of the test
 * property) or, for a round fetched at random, from PlayData. Each question's chosen option and
 * state (MCQConstant.QUE_*) are kept; a test from the database keeps a result row from its start,
 * so an unfinished attempt is resumed where it was left. The timer counts down the test time in
 * minutes (0: it counts up) and submits when it runs out. Submit opens the result screen with the
 * counts; a solution shows a finished attempt's answers.
 */
public class MCQTestPresenter extends MCQBasePresenter implements MCQTest.Presenter, MCQQueAdapter.OnAnswerClick {

    /**
     * Picks the wording and positive button of openDialog.
     */
    public enum TestState {
        PAUSE, CLOSE
    }

    /**
     * Zero-based position of the question on screen; the sidebar is given count + 1.
     */
    public int count;
    public boolean isSolution, isPlay, isResult;
    private MCQTest.View view;
    private View llMcq;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ArrayList<MCQBaseMockTestBean> queList = new ArrayList<>();
    private final ArrayList<String> dataSelect = new ArrayList<>();
    private final ArrayList<Integer> dataAns = new ArrayList<>();
    private final LinkedHashMap<Integer, String> hashMapQuestionAnswer = new LinkedHashMap<>();
    /**
     * secCount is whole seconds spent in the attempt; startedAt is the uptime the clock would have
     * begun at had it never paused, so uptime minus startedAt gives secCount.
     */
    private long resultId, secCount, startedAt;
    /**
     * In minutes; 0 or less means no limit and the clock counts up.
     */
    private int testTime;
    private boolean isSeeAnswer, isLoaded, isSubmitted;

    /**
     * Each tick recomputes seconds from uptime instead of adding one, so late ticks don't drift;
     * the next delay aims at the next whole second: 2350 ms elapsed gives 1000 - 350 = 650 ms.
     */
    private final Runnable timer = new Runnable() {
        @Override
        public void run() {
            secCount = (SystemClock.uptimeMillis() - startedAt) / 1000;
            updateTime();
            // With testTime 20 the test ends once secCount reaches 1200; no repost is made, so the
            // clock stops.
            if (testTime > 0 && secCount >= testTime * 60L) {
                MCQUtil.showToastCentre(activity, "Time is up");
                submit();
            } else {
                handler.postDelayed(this, 1000 - (SystemClock.uptimeMillis() - startedAt) % 1000);
            }
        }
    };

    public void init(Activity activity, Intent intent, String type, View llMcq) {
        // The views are set before super.init, which calls initializeUI.
        view = (MCQTest.View) activity;
        this.llMcq = llMcq;
        super.init(activity, intent, type);
    }

    @Override
    protected void initializeUI() {
        view.initUI();
        // When validate rejects the mock bean or category property, nothing is loaded and the
        // clock never starts.
        if (!validate(getMockBean(), getCategoryProperty()))
            return;
        MCQTestProperty property = getTestProperty();
        isSolution = property.isSolution();
        isPlay = property.isPlay();
        isResult = property.isResult();
        // A solution shows answers whatever the test's own setting.
        if (isSolution)
            getMockBean().setSeeAnswer(true);
        isSeeAnswer = getMockBean().isSeeAnswer();
        // A time set on the property wins over the test's own.
        testTime = property.getTime() >= 0 ? property.getTime() : getMockBean().getTestTime();
        view.setupToolbar(property.getTestTitle());
        view.setDataOneTime("Negative Marks : " + getMockBean().getNegativeMarking(), "Marks : " + getMockBean().getQuestMarks());
        view.handleViewVisible(isSolution, isPlay);
        view.isSeeAnswer(isSolution, isSeeAnswer);
        // PlayData's questions are taken when the property doesn't ask for the cache; copying the
        // list keeps later changes to PlayData out of queList.
        if (!property.isFetchFromCache() && PlayData.getList() != null) {
            onLoadTestData(new ArrayList<>(PlayData.getList()));
        } else {
            // The database load answers through onLoadTestData on this presenter.
            getDbUtil().downloadTestDataFromDB(activity, property.getTestId(), getCategoryProperty().getCatId(), false, true, isResult,
                    property.getTestTitle(), "" + testTime, property.getResultDataBean(), property, this);
        }
    }

    @Override
    public void onLoadTestData(ArrayList<MCQBaseMockTestBean> questions) {
        // An empty list closes the screen with an error toast.
        if (questions.isEmpty()) {
            MCQUtil.showErrorToastAndFinish(MCQConstant.ERROR_LOADING_TEST_MESSAGE, activity, Logger.getClassPath(getClass(), "onLoadTestData"));
            return;
        }
        queList = questions;
        dataSelect.clear();
        dataAns.clear();
        // One slot per question: "" for no option chosen, QUE_NOT_ATTEMPTED for no answer.
        dataSelect.addAll(Collections.nCopies(questions.size(), ""));
        dataAns.addAll(Collections.nCopies(questions.size(), MCQConstant.QUE_NOT_ATTEMPTED));
        if (isSolution) {
            restore(getTestProperty().getResultDataBean());
            // Clamps the requested start: position 12 in a 10-question test opens index 9.
            count = Math.min(getTestProperty().getInitialPosition(), questions.size() - 1);
            onTestReady();
        } else if (!getTestProperty().isFetchFromCache()) {
            onTestReady();
        } else {
            // A started attempt that was not submitted is taken up again, else a new one starts.
            MCQDbHelper dbHelper = MCQSdk.getInstance().getDBObject(activity);
            String testId = "" + getTestProperty().getTestId();
            // onTestReady runs only in the second lambda, after the lookup has returned.
            TaskRunner.getInstance().executeAsync(() -> dbHelper.callDBFunction(() -> dbHelper.fetchResults("mock_test_id=? AND time_finish='0'", testId)),
                    (ArrayList<MCQResultBean> unfinished) -> {
                        if (unfinished != null && !unfinished.isEmpty()) {
                            // Only the first unfinished row is taken up.
                            resultId = unfinished.get(0).getId();
                            restore(MCQUtil.isEmptyOrNull(unfinished.get(0).getData()) ? null : ConfigManager.getGson().fromJson(unfinished.get(0).getData(), MCQResultDataBean.class));
                        } else {
                            // The new row's id arrives later through onInsertResult; resultId is 0
                            // until then.
                            getDbUtil().insertTestResult("" + System.currentTimeMillis(), getQueData(), getTestProperty().getTestId(), getCategoryProperty().getCatId(), getMockBean().getSubCatId(), this);
                        }
                        onTestReady();
                    });
        }
    }

    /**
     * Takes the answers, time and position of a saved attempt of these questions.
     */
    private void restore(MCQResultDataBean saved) {
        // Saved data is used only with one answer per question: a saved 10-answer attempt for a
        // 12-question list leaves everything fresh.
        if (saved != null && saved.getDataAns() != null && saved.getDataAns().size() == queList.size()) {
            Collections.copy(dataAns, saved.getDataAns());
            Collections.copy(dataSelect, saved.getDataSelect());
            if (saved.getHashMapQuestionAnswer() != null)
                hashMapQuestionAnswer.putAll(saved.getHashMapQuestionAnswer());
            secCount = saved.getSecCount();
            count = Math.min(saved.getPosition(), queList.size() - 1);
        }
    }

    /**
     * isLoaded is set before drawing so the guarded actions work from here; the clock starts last,
     * from any restored secCount.
     */
    private void onTestReady() {
        isLoaded = true;
        view.setSidebarAdapter(queList, count + 1, queList.size(), dataAns, isSeeAnswer);
        setData();
        updateTotalCount();
        updateTime();
        onStart();
    }

    @Override
    public void onInsertResult(long resultId) {
        this.resultId = resultId;
    }

    @Override
    public void onUpdateTestDetail(boolean isUpdated) {
        Logger.d(Logger.getClassPath(getClass(), "onUpdateTestDetail"), "" + isUpdated);
    }

    public void setData() {
        MCQBaseMockTestBean que = queList.get(count);
        // In see-answer mode a solution shows every answer, a test only those of answered
        // questions.
        boolean isShowAnswer = isSeeAnswer && (isSolution || dataAns.get(count) != MCQConstant.QUE_NOT_ATTEMPTED);
        TextView tvDirection = llMcq.findViewById(R.id.tv_direction);
        tvDirection.setVisibility(MCQUtil.isEmptyOrNull(que.getDirection()) ? View.GONE : View.VISIBLE);
        // The view is hidden for an empty direction; the text is still set, as "null" when the
        // direction is null.
        tvDirection.setText(MCQUtil.fromHtml(que.getDirection() + ""));
        ((TextView) llMcq.findViewById(R.id.tv_question)).setText(MCQUtil.fromHtml((count + 1) + ". " + que.getOptionQuestion()));
        // Options a to d are always listed and e only when it has text, so adapter positions 0 to
        // 4 match letters a to e.
        ArrayList<String> options = new ArrayList<>(Arrays.asList(que.getOptionA(), que.getOptionB(), que.getOptionC(), que.getOptionD()));
        if (!MCQUtil.isEmptyOrNull(que.getOptionE()))
            options.add(que.getOptionE());
        ((RecyclerView) llMcq.findViewById(R.id.rv_options)).setAdapter(new MCQQueAdapter(options, que.getOptionAns(), dataSelect.get(count), isShowAnswer, this));
        TextView tvSolution = llMcq.findViewById(R.id.tv_solution);
        tvSolution.setVisibility(isShowAnswer ? View.VISIBLE : View.GONE);
        tvSolution.setText(MCQUtil.isEmptyOrNull(que.getDescription()) ? MCQConstant.TEST_NO_EXPLANATION : MCQUtil.fromHtml(que.getDescription()));
        view.refreshSidebarAdapter(queList, count + 1, queList.size(), dataAns, isSeeAnswer);
        if (MCQSdk.getInstance().isBookmarkViewVisible())
            new TaskBookmarkCheck(MCQSdk.getInstance().getDBObject(activity), que, getTestProperty().getTestId(), getCategoryProperty().getCatId(), view::updateBookmarkIcon).execute();
    }

    @Override
    public void onAnswerClick(int position) {
        // Answers can't change in a solution or after submit.
        if (isSolution || isSubmitted)
            return;
        // With answers visible the first choice is final, as the right one is already on screen.
        if (isSeeAnswer && dataAns.get(count) != MCQConstant.QUE_NOT_ATTEMPTED) {
            MCQUtil.showToastCentre(activity, MCQConstant.TEST_CAN_NOT_CHANGE_ANSWER);
            return;
        }
        MCQBaseMockTestBean que = queList.get(count);
        // Position 0 becomes "a", 2 becomes "c"; optionAns is compared without case.
        String answer = String.valueOf((char) ('a' + position));
        dataSelect.set(count, answer);
        dataAns.set(count, answer.equalsIgnoreCase(que.getOptionAns()) ? MCQConstant.QUE_ATTEMPTED_CORRECT : MCQConstant.QUE_ATTEMPTED_WRONG);
        hashMapQuestionAnswer.put(que.getId(), answer);
        setData();
        updateTotalCount();
    }

    public void clearAnswerSelection() {
        if (isSolution || !isLoaded)
            return;
        dataSelect.set(count, "");
        dataAns.set(count, MCQConstant.QUE_NOT_ATTEMPTED);
        hashMapQuestionAnswer.remove(queList.get(count).getId());
        setData();
        updateTotalCount();
    }

    public void onNextClicked() {
        if (!isLoaded)
            return;
        if (count < queList.size() - 1) {
            count++;
            setData();
        } else {
            MCQUtil.showToastCentre(activity, "Last question");
        }
    }

    public void onPreviousClicked() {
        if (!isLoaded)
            return;
        if (count > 0) {
            count--;
            setData();
        } else {
            MCQUtil.showToastCentre(activity, MCQConstant.TEST_NO_PREVIOUS_QUESTION);
        }
    }

    public void updateTotalCount() {
        // The rest count as not attempted: 10 questions, 6 right, 2 wrong leaves 2.
        int correct = Collections.frequency(dataAns, MCQConstant.QUE_ATTEMPTED_CORRECT);
        int wrong = Collections.frequency(dataAns, MCQConstant.QUE_ATTEMPTED_WRONG);
        String skipped = "Not Attempted : " + (dataAns.size() - correct - wrong);
        // Right and wrong counts appear only when answers are visible; otherwise only the
        // attempted total.
        if (isSeeAnswer)
            view.updateCountViews(MCQConstant.CORRECT + " : " + correct, MCQConstant.INCORRECT + " : " + wrong, skipped);
        else
            view.updateCountViews("Attempted : " + (correct + wrong), "", skipped);
    }

    private void updateTime() {
        // Counts down to 00:00 or up: testTime 20 with secCount 75 leaves 1125 s, shown as 18:45;
        // with no limit 75 shows 01:15.
        long seconds = testTime > 0 ? Math.max(testTime * 60L - secCount, 0) : secCount;
        view.updateTime(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    public void updateQuestionBookmarkStatus() {
        if (isLoaded)
            new TaskBookmarkUpdate(MCQSdk.getInstance().getDBObject(activity), queList.get(count), getTestProperty().getTestId(),
                    getCategoryProperty().getCatId(), getMockBean().getSubCatId(), view::updateBookmarkIcon).execute();
    }

    public void openBugReportActivity() {
        if (isLoaded)
            MCQSdk.getInstance().openBugReportActivity(activity, queList.get(count).getOptionQuestion(), queList.get(count).getId());
    }

    /**
     * The pause dialog stops the clock until the test goes on; leaving keeps the attempt, which
     * onStop saves. The close dialog asks before leaving.
     */
    public void openDialog(TestState state) {
        // The clock stops while the dialog is open; Resume or Stay calls onStart, which goes on
        // from secCount.
        handler.removeCallbacks(timer);
        boolean isPause = state == TestState.PAUSE;
        new AlertDialog.Builder(activity)
                .setTitle(isPause ? "Test paused" : "Close test")
                .setMessage(isPause ? "Your answers are kept: you can resume this test later." : "Do you want to leave this test?")
                .setCancelable(false)
                .setPositiveButton(isPause ? "Resume" : "Stay", (dialog, which) -> onStart())
                .setNegativeButton("Leave", (dialog, which) -> activity.finish())
                .show();
    }

    public void onSubmitClicked() {
        // In a solution the button only closes the screen.
        if (isSolution)
            activity.finish();
        else if (isLoaded)
            submit();
    }

    private void submit() {
        // Stops a second submit, such as the timer running out right after the button was tapped.
        if (isSubmitted)
            return;
        isSubmitted = true;
        handler.removeCallbacks(timer);
        MCQResultDataBean resultDataBean = getResultDataBean();
        // Counts and time come from one snapshot of the attempt; secCount becomes milliseconds for
        // timeTaken.
        MCQTestProperty resultProperty = MCQUtil.getResultProperty(resultDataBean.getCorrectAns(), queList.size(), resultDataBean.getWrongAns(), getTestProperty().getTestTitle(),
                resultId, resultId != 0, isPlay, isResult, getMockBean(), resultDataBean, getCategoryProperty())
                .setTimeTaken(MCQDbHelper.timeTaken(secCount * 1000));
        MCQSdk.getInstance().openResultActivity(activity, resultProperty);
        // Finishing means back doesn't return to the finished test.
        activity.finish();
    }

    private MCQResultDataBean getResultDataBean() {
        MCQResultDataBean bean = new MCQResultDataBean();
        // The lists and map are copied, so later changes on screen don't alter a bean already
        // handed on.
        bean.setDataSelect(new ArrayList<>(dataSelect));
        bean.setDataAns(new ArrayList<>(dataAns));
        bean.setHashMapQuestionAnswer(new LinkedHashMap<>(hashMapQuestionAnswer));
        bean.setCatId(getCategoryProperty().getCatId());
        bean.setMockTestId(getTestProperty().getTestId());
        bean.setQuery(getCategoryProperty().getQuery());
        bean.setTestTitle(getTestProperty().getTestTitle());
        bean.setMockHomeBean(getMockBean());
        bean.setSecCount(secCount);
        bean.setNumberOfQue(queList.size());
        bean.setCorrectAns(Collections.frequency(dataAns, MCQConstant.QUE_ATTEMPTED_CORRECT));
        bean.setWrongAns(Collections.frequency(dataAns, MCQConstant.QUE_ATTEMPTED_WRONG));
        bean.setTime(testTime);
        // The position is kept so restore reopens the same question.
        bean.setPosition(count);
        return bean;
    }

    /**
     * The attempt as the result row keeps it: the exposed fields only.
     */
    private String getQueData() {
        // A new Gson is built for each call, apart from the shared ConfigManager one used for
        // reading.
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(getResultDataBean());
    }

    public void onStart() {
        // Removing first keeps a single timer posted when onStart is called again, as after the
        // dialog.
        handler.removeCallbacks(timer);
        if (isLoaded && !isSolution && !isSubmitted) {
            // The clock goes on from the seconds already counted.
            startedAt = SystemClock.uptimeMillis() - secCount * 1000;
            handler.postDelayed(timer, 1000);
        }
    }

    public void onStop() {
        handler.removeCallbacks(timer);
        // Only an attempt with a result row that is not yet submitted is saved, with the clock
        // already stopped so secCount holds still.
        if (resultId != 0 && !isSubmitted)
            getDbUtil().updateTestDetail(getResultDataBean(), resultId, this);
    }
}
