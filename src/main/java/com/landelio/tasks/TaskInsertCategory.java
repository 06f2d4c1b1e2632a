/*
 * Writes catId's JSON through dbHelper.insertCategory asynchronously and reports the outcome to
 * the callback as success or failure.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.listeners.database.MCQDbCallback;
import com.landelio.util.database.MCQDbHelper;

/**
 * Stores the server's sub-category list of catId in place of the stored one.
 */
public class TaskInsertCategory {

    private final MCQDbHelper dbHelper;
    private final int catId;
    private final String json;
    private final MCQDbCallback<Boolean> callback;

    public TaskInsertCategory(MCQDbHelper dbHelper, int catId, String json, MCQDbCallback<Boolean> callback) {
        this.dbHelper = dbHelper;
        this.catId = catId;
        this.json = json;
        this.callback = callback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(() -> dbHelper.callDBFunction(() -> {
            dbHelper.insertCategory(catId, json);
            // The lambda returns true whenever insertCategory returns. The handler therefore sees
            // null only if callDBFunction yields null in place of this value. Null goes to
            // onFailure; any non-null value goes to onSuccess(true).
            return true;
        }), (Boolean isInserted) -> {
            if (isInserted != null)
                callback.onSuccess(true);
            else
                callback.onFailure(new Exception("invalid response"));
        });
    }
}
