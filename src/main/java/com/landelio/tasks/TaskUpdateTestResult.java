/*
 * Saves a finished test's counts, time and question data into an existing result row on a
 * background task, through the database helper's call wrapper. It then passes the total time
 * returned by the update, and that time formatted, to the presenter. Both outputs are fields
 * written in the background step and read in the completion callback.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.listeners.MCQResult;
import com.landelio.util.Logger;
import com.landelio.util.database.MCQDbHelper;

import java.util.concurrent.Callable;

public class TaskUpdateTestResult {

	private final MCQDbHelper dbHelper;
	private final MCQResult.Presenter resultCallback;
	private long resultId;
	private int numberQue, remainingAns, correctAns, wrongAns;
	private long time;
	private String queData;
	private long totalTimeLong;
	private String timeTaken;

	public TaskUpdateTestResult(MCQDbHelper dbHelper, long resultId, int numberQue, int remainingAns, int correctAns, int wrongAns, long time, String queData, MCQResult.Presenter resultCallback) {
		this.dbHelper = dbHelper;
		this.resultId = resultId;
		this.numberQue = numberQue;
		this.remainingAns = remainingAns;
		this.correctAns = correctAns;
		this.wrongAns = wrongAns;
		this.time = time;
		this.queData = queData;
		this.resultCallback = resultCallback;
	}

	public void execute() {
		TaskRunner.getInstance().executeAsync(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				dbHelper.callDBFunction(new Callable<Void>() {
					@Override
					public Void call() {
						try {
							// A failure in the update or the formatting is only logged. The
							// callback still fires with whatever the fields held, which is 0 and
							// null if nothing was set earlier.
							totalTimeLong = dbHelper.updateResult(resultId, numberQue, remainingAns, correctAns, wrongAns, time, queData);
							timeTaken = MCQDbHelper.timeTaken(totalTimeLong);
						} catch (Exception e) {
							Logger.d(Logger.getClassPath(TaskUpdateTestResult.this.getClass(), "updateResult"), e.toString());
						}
						return null;
					}
				});
				return null;
			}
		}, new TaskRunner.Callback<Void>() {
			@Override
			public void onComplete(Void result) {
				if (resultCallback != null)
					resultCallback.onUpdateResult(totalTimeLong, timeTaken);
			}
		});
	}
}
