/*
 * Runs dbHelper.getMockTestCatIdWithLength(where, size) asynchronously inside callDBFunction. The
 * callback receives true only when that call returns true; false and null both give false. The
 * callback is invoked without a null check, so it must be supplied.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.database.MCQDbHelper;

/**
 * Tells whether at least size questions matching the where-clause are stored.
 */
public class TaskGetMockTestCatId {

    private final MCQDbHelper dbHelper;
    private final String where;
    private final MCQCallback<Boolean> callback;
    private final int size;

    public TaskGetMockTestCatId(MCQDbHelper dbHelper, String where, MCQCallback<Boolean> callback, int size) {
        this.dbHelper = dbHelper;
        this.where = where;
        this.callback = callback;
        this.size = size;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(() -> dbHelper.callDBFunction(() -> dbHelper.getMockTestCatIdWithLength(where, size)),
                (Boolean dataExist) -> callback.onCallback(dataExist != null && dataExist));
    }
}
