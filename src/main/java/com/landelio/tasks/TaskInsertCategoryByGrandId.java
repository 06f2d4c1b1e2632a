/*
 * Stores a list of questions under mockTestId, catId and subCatId asynchronously. The callback is
 * then told whether anything was stored, given the where-clause that reads those questions back,
 * and given how many questions there were.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.database.MCQDbHelper;

import java.util.List;

/**
 * Stores a downloaded test and reports the where-clause that selects its questions.
 */
public class TaskInsertCategoryByGrandId {

    private final MCQDbHelper dbHelper;
    private final List<MCQBaseMockTestBean> list;
    private final int catId, subCatId, mockTestId;
    private final MCQCallback.OnMcqDownload callback;

    public TaskInsertCategoryByGrandId(MCQDbHelper dbHelper, List<MCQBaseMockTestBean> list, int catId, int subCatId, int mockTestId, MCQCallback.OnMcqDownload callback) {
        this.dbHelper = dbHelper;
        this.list = list;
        this.catId = catId;
        this.subCatId = subCatId;
        this.mockTestId = mockTestId;
        this.callback = callback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(() -> dbHelper.callDBFunction(() -> {
            // A null or empty list skips the insert and yields null, which the result handler
            // turns into onResult(false, "", 0).
            if (list == null || list.isEmpty())
                return null;
            dbHelper.insertMockTest(list, mockTestId, catId, subCatId);
            // For example, mockTestId 7 and catId 2 give "mock_test_id=7 AND cat_id=2". subCatId
            // is not part of the clause.
            return "mock_test_id=" + mockTestId + " AND cat_id=" + catId;
        }), (String query) -> {
            if (query != null)
                callback.onResult(true, query, list.size());
            else
                callback.onResult(false, "", 0);
        });
    }
}
