/*
 * Reads all stored bookmarks asynchronously through dbHelper.fetchBookmarks, wrapped in
 * callDBFunction, and passes the list straight to the callback. Unlike the Boolean tasks, the
 * result is passed on unchanged, with no null check.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.database.MCQDbHelper;

import java.util.ArrayList;

/**
 * Every bookmarked question, latest first.
 */
public class TaskBookmarkFetch {

    private final MCQDbHelper dbHelper;
    private final MCQCallback<ArrayList<MCQBaseMockTestBean>> callback;

    public TaskBookmarkFetch(MCQDbHelper dbHelper, MCQCallback<ArrayList<MCQBaseMockTestBean>> callback) {
        this.dbHelper = dbHelper;
        this.callback = callback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(() -> dbHelper.callDBFunction(dbHelper::fetchBookmarks), callback::onCallback);
    }
}
