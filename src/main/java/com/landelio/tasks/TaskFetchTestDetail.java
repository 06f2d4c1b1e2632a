/*
 * Runs one question query asynchronously inside callDBFunction and gives the resulting list to the
 * presenter's onLoadTestData. The where-clause is the test property's category query when that is
 * set and non-empty. Otherwise, questions are matched on mock_test_id and cat_id, passed as string
 * arguments.
 */
package com.landelio.tasks;

import android.app.Activity;
import android.text.TextUtils;

import com.helper.task.TaskRunner;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQTest;
import com.landelio.util.database.MCQDbHelper;

import java.util.ArrayList;

/**
 * Loads a test's stored questions for the test screen: those selected by the test property's
 * category query, or else those stored as testId of catId.
 */
public class TaskFetchTestDetail {

    private final MCQDbHelper dbHelper;
    private final int testId, catId;
    private final MCQTestProperty testProperty;
    private final MCQTest.Presenter presenter;

    public TaskFetchTestDetail(MCQDbHelper dbHelper, Activity activity, int testId, int catId, boolean isFromSync, boolean takeTest, boolean isResult, String testTitle, String testTime, MCQResultDataBean resultDataBean, MCQTestProperty testProperty, MCQTest.Presenter presenter) {
        this.dbHelper = dbHelper;
        this.testId = testId;
        this.catId = catId;
        this.testProperty = testProperty;
        this.presenter = presenter;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(() -> dbHelper.callDBFunction(() -> {
            String query = testProperty != null && testProperty.getCategoryProperty() != null ? testProperty.getCategoryProperty().getQuery() : null;
            // For example, testId 12 and catId 3 give "mock_test_id=? AND cat_id=?" with the
            // arguments "12" and "3". A null testProperty, a null category property, or an empty
            // query all take this branch.
            return TextUtils.isEmpty(query) ? dbHelper.fetchQuestions("mock_test_id=? AND cat_id=?", "" + testId, "" + catId) : dbHelper.fetchQuestions(query);
        }), (ArrayList<MCQBaseMockTestBean> questions) -> {
            // With no presenter, the result is dropped. A null list is replaced by an empty one,
            // so the presenter never receives null.
            if (presenter != null)
                presenter.onLoadTestData(questions != null ? questions : new ArrayList<>());
        });
    }
}
