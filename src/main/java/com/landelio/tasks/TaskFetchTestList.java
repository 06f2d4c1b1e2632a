package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.bean.MCQMockBean;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.util.database.MCQDbHelper;
import com.landelio.util.database.MCQDbUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the test titles fetched from the server (when given) under catId, then reads back the
 * category's tests matching the query, with their download, attempt, sync and resume state.
 */
public class TaskFetchTestList {

    private final MCQDbHelper dbHelper;
    private final List<MCQMockBean> mockBeans;
    private final int catId;
    private final String query;
    private final MCQDbUtil.MockTestCallback callback;

    public TaskFetchTestList(MCQDbHelper dbHelper, List<MCQMockBean> mockBeans, int catId, String query, MCQDbUtil.MockTestCallback callback) {
        this.dbHelper = dbHelper;
        this.mockBeans = mockBeans;
        this.catId = catId;
        this.query = query;
        this.callback = callback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(() -> dbHelper.callDBFunction(() -> {
            if (mockBeans != null) {
                for (MCQMockBean bean : mockBeans) {
                    dbHelper.insertMockTest(bean, catId);
                }
            }
            return dbHelper.fetchMockTestList(catId, query);
        }), (ArrayList<MCQMockHomeBean> list) -> {
            if (callback != null)
                callback.onLoadMockTestList(list);
        });
    }
}
