package com.landelio.tasks;

import com.google.gson.GsonBuilder;
import com.helper.task.TaskRunner;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.listeners.MCQTest;
import com.landelio.util.database.MCQDbHelper;

/**
 * Saves the answers so far of a running test into its result row, so it can be resumed: the
 * exposed fields only, as the mock bean also holds the screens' classes.
 */
public class TaskUpdateTestDetail {

    private final MCQDbHelper dbHelper;
    private final MCQResultDataBean resultDataBean;
    private final long resultId;
    private final MCQTest.Presenter presenter;

    public TaskUpdateTestDetail(MCQDbHelper dbHelper, MCQResultDataBean resultDataBean, long resultId, MCQTest.Presenter presenter) {
        this.dbHelper = dbHelper;
        this.resultDataBean = resultDataBean;
        this.resultId = resultId;
        this.presenter = presenter;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(() -> dbHelper.callDBFunction(() -> dbHelper.updateResultData(resultId, new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(resultDataBean))),
                (Boolean isUpdated) -> {
                    if (presenter != null)
                        presenter.onUpdateTestDetail(isUpdated != null && isUpdated);
                });
    }
}
