/*
 * Checks asynchronously, via dbHelper.getMockTestTitle inside callDBFunction, whether a test with
 * the given title is stored. The Boolean is turned into a plain true or false for the callback,
 * with null read as false.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.database.MCQDbHelper;

/**
 * Tells whether a test with this title is stored with its questions.
 */
public class TaskGetMockTestTitle {

    private final MCQDbHelper dbHelper;
    private final String title;
    private final MCQCallback<Boolean> callback;

    public TaskGetMockTestTitle(MCQDbHelper dbHelper, String title, MCQCallback<Boolean> callback) {
        this.dbHelper = dbHelper;
        this.title = title;
        this.callback = callback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(() -> dbHelper.callDBFunction(() -> dbHelper.getMockTestTitle(title)),
                (Boolean dataExist) -> callback.onCallback(dataExist != null && dataExist));
    }
}
