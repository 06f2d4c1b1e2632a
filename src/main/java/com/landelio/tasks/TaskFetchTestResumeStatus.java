/*
 * Asks dbHelper.isResumeAvailable for mockTestId asynchronously and reports the answer to the
 * presenter, with null read as false. The presenter is called without a null check, so a non-null
 * one must be passed in.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.listeners.MCQResult;
import com.landelio.util.database.MCQDbHelper;

/**
 * Tells whether the test has an attempt that was started and not finished.
 */
public class TaskFetchTestResumeStatus {

    private final MCQDbHelper dbHelper;
    private final int mockTestId;
    private final MCQResult.Presenter presenter;

    public TaskFetchTestResumeStatus(MCQDbHelper dbHelper, int mockTestId, MCQResult.Presenter presenter) {
        this.dbHelper = dbHelper;
        this.mockTestId = mockTestId;
        this.presenter = presenter;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(() -> dbHelper.callDBFunction(() -> dbHelper.isResumeAvailable(mockTestId)),
                (Boolean isResume) -> presenter.isResumeAvailable(isResume != null && isResume));
    }
}
