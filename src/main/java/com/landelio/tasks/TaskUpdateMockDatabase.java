/*
 * Sets each named flag column of the test with testId and catId, making one upDateMockDb call per
 * column in array order. All calls run inside a single asynchronous callDBFunction call. No result
 * handler is passed, and the lambda returns null.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.util.database.MCQDbHelper;

/**
 * Sets each given flag (is_downloaded, is_attempted, is_sync) of a stored test.
 */
public class TaskUpdateMockDatabase {

    private final MCQDbHelper dbHelper;
    private final String[] columns;
    private final int testId, catId;

    public TaskUpdateMockDatabase(MCQDbHelper dbHelper, String[] columns, int testId, int catId) {
        this.dbHelper = dbHelper;
        this.columns = columns;
        this.testId = testId;
        this.catId = catId;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(() -> dbHelper.callDBFunction(() -> {
            for (String column : columns) {
                dbHelper.upDateMockDb(column, testId, catId);
            }
            return null;
        }));
    }
}
