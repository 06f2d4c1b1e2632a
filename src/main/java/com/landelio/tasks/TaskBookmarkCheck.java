/*
 * Asks dbHelper.isBookmarked, through TaskRunner's executeAsync and inside callDBFunction, whether
 * the question with bean's id is bookmarked under mockTestId and catId, then hands the answer to
 * the callback. A null result from the database call is reported as false, so the callback always
 * gets a plain true or false.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.database.MCQDbHelper;

/**
 * Tells whether the question of this test is bookmarked.
 */
public class TaskBookmarkCheck {

    private final MCQDbHelper dbHelper;
    private final MCQBaseMockTestBean bean;
    private final int mockTestId, catId;
    private final MCQCallback<Boolean> callback;

    public TaskBookmarkCheck(MCQDbHelper dbHelper, MCQBaseMockTestBean bean, int mockTestId, int catId, MCQCallback<Boolean> callback) {
        this.dbHelper = dbHelper;
        this.bean = bean;
        this.mockTestId = mockTestId;
        this.catId = catId;
        this.callback = callback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(() -> dbHelper.callDBFunction(() -> dbHelper.isBookmarked(bean.getId(), mockTestId, catId)),
                (Boolean isBookmark) -> callback.onCallback(isBookmark != null && isBookmark));
    }
}
