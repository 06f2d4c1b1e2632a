/*
 * Inserts a test's result row asynchronously from the start time, the answers JSON, mockTestId,
 * catId and subCatId. The id returned by dbHelper.insertResult is passed to the presenter's
 * onInsertResult.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.listeners.MCQTest;
import com.landelio.util.database.MCQDbHelper;

/**
 * Starts the result row of a test as it begins: timeInit is the start time in milliseconds and
 * data the answers as JSON.
 */
public class TaskInsertTestResult {

    private final MCQDbHelper dbHelper;
    private final String timeInit, data;
    private final int mockTestId, catId, subCatId;
    private final MCQTest.Presenter presenter;

    public TaskInsertTestResult(MCQDbHelper dbHelper, String timeInit, String data, int mockTestId, int catId, int subCatId, MCQTest.Presenter presenter) {
        this.dbHelper = dbHelper;
        this.timeInit = timeInit;
        this.data = data;
        this.mockTestId = mockTestId;
        this.catId = catId;
        this.subCatId = subCatId;
        this.presenter = presenter;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(() -> dbHelper.callDBFunction(() -> dbHelper.insertResult(timeInit, data, mockTestId, catId, subCatId)),
                (Long resultId) -> {
                    if (presenter != null)
                        presenter.onInsertResult(resultId != null && resultId > 0 ? resultId : 0);
                });
    }
}
