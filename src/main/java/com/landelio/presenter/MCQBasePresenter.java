/*
 * Sets up the presenters of the MCQ screens, which are ViewModels bound to an Activity. init
 * stores the activity, load obtains the network and database helpers, and setArguments reads one
 * Serializable intent extra chosen by the type string. A valid extra fills the properties that
 * subclasses read through the getters, then hands control to the subclass's initializeUI; a null
 * one shows an error toast and finishes the activity. validate is the null check used throughout.
 */
package com.landelio.presenter;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.ViewModel;

import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.BaseListener;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.util.Logger;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQDbUtil;

public abstract class MCQBasePresenter extends ViewModel implements BaseListener.Presenter {

    protected Activity activity;
    private MCQTestProperty testProperty, resultProperty;
    private MCQCategoryProperty categoryProperty;
    private MCQDbUtil dbUtil;
    private MCQNetworkUtil networkUtil;
    private MCQMockHomeBean mockBean;

    public Activity getActivity() {
        return activity;
    }

    public MCQCategoryProperty getCategoryProperty() {
        return categoryProperty;
    }

    public MCQDbUtil getDbUtil() {
        return dbUtil;
    }

    public MCQMockHomeBean getMockBean() {
        return mockBean;
    }

    public MCQNetworkUtil getNetworkUtil() {
        return networkUtil;
    }

    public MCQTestProperty getResultProperty() {
        return resultProperty;
    }

    public MCQTestProperty getTestProperty() {
        return testProperty;
    }

    @Override
    public void load(Activity activity) {
        // With a null activity both helpers stay unset and their getters return null.
        if (activity != null) {
            networkUtil = MCQNetworkUtil.getInstance(activity);
            // initialise the database class
            dbUtil = MCQDbUtil.getInstance(activity);
        }
    }

    /**
     * abstract method for initializing views
     */
    protected abstract void initializeUI();

    /**
     * Order matters: the activity is stored first for error toasts, and load runs before
     * setArguments because initializeUI may already use the helpers.
     */
    public void init(Activity activity, Intent intent, String type) {
        this.activity = activity;
        load(activity);
        setArguments(intent, type);
    }

    @Override
    public void setArguments(Intent intent, String type) {
        // Types match case-insensitively; any other type reads no extra and never calls
        // initializeUI.
        if (type.equalsIgnoreCase("cat_property")) {
            // The extra is read only while the field is null, so a presenter that already holds a
            // value reuses it instead of reading the new intent.
            if (categoryProperty == null)
                categoryProperty = (MCQCategoryProperty) intent.getSerializableExtra("cat_property");
            if (validate(categoryProperty)) {
                initializeUI();
            } else {
                MCQUtil.showErrorToastAndFinish(activity, Logger.getClassPath(getClass(), "setArguments"),
                        Logger.leak("categoryProperty", "Or miss match intent.putExtra flag of categoryProperty, Must be use MCQConstant.CAT_PROPERTY"));
            }
        } else if (type.equalsIgnoreCase("test_property")) {
            if (testProperty == null)
                testProperty = (MCQTestProperty) intent.getSerializableExtra("test_property");
            if (validate(testProperty)) {
                // The mock bean and category are taken from the test property so their getters
                // serve the test flow.
                mockBean = testProperty.getMockBean();
                categoryProperty = testProperty.getCategoryProperty();
                if (!validate(mockBean, categoryProperty)) {
                    MCQUtil.showErrorToastAndFinish(activity, Logger.getClassPath(getClass(), "setArguments"),
                            Logger.leak("testProperty.getMockBean()","testProperty.getCategoryProperty()"));

                }
                initializeUI();
            } else {
                MCQUtil.showErrorToastAndFinish(activity, Logger.getClassPath(getClass(), "setArguments"),
                        Logger.leak("testProperty"));

            }
        } else if (type.equalsIgnoreCase("result_property")) {
            if (resultProperty == null)
                resultProperty = (MCQTestProperty) intent.getSerializableExtra("result_property");
            if (validate(resultProperty)) {
                // Result mode takes only the category from the property; the mock bean stays
                // unset.
                categoryProperty = resultProperty.getCategoryProperty();
                initializeUI();
            } else {
                MCQUtil.showErrorToastAndFinish(activity, Logger.getClassPath(getClass(), "setArguments"),
                        Logger.leak("resultProperty"));
            }
        }
    }

    /**
     * A method use for validating object
     *
     * @param obj -> object
     * @return -> return true if object is not null otherwise false
     */
    @Override
    public boolean validate(Object... obj) {
        // With no arguments the loop does not run and the method returns true.
        for (Object object : obj) {
            if (object == null)
                return false;
        }
        return true;
    }
}
