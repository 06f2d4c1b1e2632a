/*
 * Loads stored results asynchronously with dbHelper.fetchResults(where). When the load finishes,
 * the caller's own list is emptied and refilled, so anyone holding that list sees the new
 * contents. If a callback is given, it receives that same list object.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.bean.MCQResultBean;
import com.landelio.util.database.MCQDbHelper;
import com.landelio.util.database.MCQDbUtil;

import java.util.ArrayList;

/**
 * Refills the given list, in place, with the stored results matching the where-clause.
 */
public class TaskFetchTestResult {

    private final MCQDbHelper dbHelper;
    private final ArrayList<MCQResultBean> testResults;
    private final String where;
    private final MCQDbUtil.ResultCallback callback;

    public TaskFetchTestResult(MCQDbHelper dbHelper, ArrayList<MCQResultBean> testResults, String where, MCQDbUtil.ResultCallback callback) {
        this.dbHelper = dbHelper;
        this.testResults = testResults;
        this.where = where;
        this.callback = callback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(() -> dbHelper.callDBFunction(() -> dbHelper.fetchResults(where)),
                (ArrayList<MCQResultBean> results) -> {
                    // The list is cleared before the null check, so a null result leaves the
                    // caller's list empty rather than holding the previous results.
                    testResults.clear();
                    if (results != null)
                        testResults.addAll(results);
                    if (callback != null)
                        callback.onResultLoaded(testResults);
                });
    }
}
