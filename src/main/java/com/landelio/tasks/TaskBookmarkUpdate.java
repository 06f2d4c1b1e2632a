/*
 * Toggles a question's bookmark asynchronously: dbHelper.toggleBookmark gets the whole bean plus
 * mockTestId, catId and subCatId, runs inside callDBFunction, and its Boolean comes back to the
 * callback.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.database.MCQDbHelper;

/**
 * Bookmarks the question, or removes its bookmark; the callback gets whether it is bookmarked now.
 */
public class TaskBookmarkUpdate {

    private final MCQDbHelper dbHelper;
    private final MCQBaseMockTestBean bean;
    private final int mockTestId, catId, subCatId;
    private final MCQCallback<Boolean> callback;

    public TaskBookmarkUpdate(MCQDbHelper dbHelper, MCQBaseMockTestBean bean, int mockTestId, int catId, int subCatId, MCQCallback<Boolean> callback) {
        this.dbHelper = dbHelper;
        this.bean = bean;
        this.mockTestId = mockTestId;
        this.catId = catId;
        this.subCatId = subCatId;
        this.callback = callback;
    }

    public void execute() {
        // A null result counts as not bookmarked, so the callback always receives a plain true or
        // false.
        TaskRunner.getInstance().executeAsync(() -> dbHelper.callDBFunction(() -> dbHelper.toggleBookmark(bean, mockTestId, catId, subCatId)),
                (Boolean isBookmark) -> callback.onCallback(isBookmark != null && isBookmark));
    }
}
