package com.landelio.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModel;

import com.landelio.bean.MCQMockHomeBean;

/**
 * Placeholder so the SDK core compiles; the SDK screens' issue writes the test presenter.
 */
public class MCQTestPresenter extends ViewModel {

    public enum TestState {
        PAUSE, CLOSE
    }

    public int count;
    public boolean isSolution, isPlay, isResult;

    public void init(Activity activity, Intent intent, String type, View view) {
    }

    public MCQMockHomeBean getMockBean() {
        return null;
    }

    public void setData() {
    }

    public void onSubmitClicked() {
    }

    public void openDialog(TestState state) {
    }

    public void updateQuestionBookmarkStatus() {
    }

    public void clearAnswerSelection() {
    }

    public void openBugReportActivity() {
    }

    public void updateTotalCount() {
    }

    public void onPreviousClicked() {
    }

    public void onNextClicked() {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
