package com.landelio.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.landelio.bean.MCQCategoryProperty;
import com.landelio.listeners.BaseListener;
import com.landelio.util.Logger;

/**
 * The tab fragments' presenter: holds the category property of the fragment's arguments and has
 * the fragment build its views once the property is there. It is built in the fragment's
 * constructor, before the fragment has an activity, so it uses none.
 */
public class MCQFragmentPresenter {

    private final BaseListener.View view;
    private MCQCategoryProperty categoryProperty;

    public MCQFragmentPresenter(Activity activity, BaseListener.View view) {
        this.view = view;
    }

    public MCQCategoryProperty getCategoryProperty() {
        return categoryProperty;
    }

    public void setArguments(Bundle arguments) {
        if (arguments != null && arguments.getSerializable("cat_property") instanceof MCQCategoryProperty) {
            categoryProperty = (MCQCategoryProperty) arguments.getSerializable("cat_property");
        }
    }

    /**
     * Calls the view's initUI when the arguments held a category property; otherwise the tab
     * stays empty.
     */
    public void validateUI() {
        if (categoryProperty != null) {
            view.initUI();
        } else {
            Logger.e(Logger.getClassPath(getClass(), "validateUI"), Logger.leak("categoryProperty"));
        }
    }
}
