/*
 * Drives the instruction screen shown before a mock test. init casts the activity to the
 * instruction view, and the base class then calls initializeUI; getInstruction supplies the text
 * and openMcq starts the test. A test already marked as downloaded opens at once; otherwise the
 * network helper downloads it and reports through onTestDownloaded or onTestDownloadError. A
 * successful download reaches the same openMcqTest path, which launches the test, updates the
 * local database and closes this screen.
 */
package com.landelio.presenter;

import android.app.Activity;
import android.content.Intent;

import com.landelio.MCQSdk;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQInstruction;
import com.landelio.util.Logger;
import com.landelio.util.MCQUtil;

public class MCQInstructionPresenter extends MCQBasePresenter implements MCQInstruction.Presenter {

    private MCQInstruction.View view;

    /**
     * opening MCQ Test after downloading it from server
     *
     */
    private void openMcqTest() {
        // If the mock bean, category or activity is missing, nothing opens and the screen stays.
        if (validate(getMockBean(), getCategoryProperty(), getActivity())) {
            MCQTestProperty testProperty = new MCQTestProperty()
                    .setTestId(getMockBean().getId())
                    .setTestTitle(getMockBean().getTitle())
                    .setMockBean(getMockBean())
                    .setCategoryProperty(MCQUtil.getCatProperty(getCategoryProperty(), getCategoryProperty().getCatId(), getQuery()));
            MCQSdk.getInstance().openMockTest(getActivity(), testProperty);
            getDbUtil().upDateMockDb(getMockBean().getId(), getCategoryProperty().getCatId(), "is_attempted", "is_downloaded");
            // Finishing after the launch means going back from the test does not return here.
            getActivity().finish();
        }
    }

    /**
     * @return -> return query by using category id and test id
     */
    private String getQuery() {
        // Example: category 4 and test 12 give "cat_id=4 AND mock_test_id=12"; if either object is
        // missing, an empty query is passed on.
        return (validate(getMockBean(), getCategoryProperty()) ? "cat_id=" + getCategoryProperty().getCatId() + " AND mock_test_id=" + getMockBean().getId() : "");
    }

    /**
     * @return -> returns instruction if available (otherwise returns default instruction)
     */
    public String getInstruction() {
        // The mock bean's own instruction wins when it is non-empty; the fallback lines are
        // separated by double <br> tags.
        if (validate(getMockBean()) && !MCQUtil.isEmptyOrNull(getMockBean().getInstruction()))
            return getMockBean().getInstruction();
        return "1. Unlimited Test Time. Test Timer starts from 0" + "<br><br>" +
                "2. Each question is of 1 marks."+ "<br><br>" +
                "3. No Negative Marking"+ "<br><br>" +
                "4. You can view your Score & Rank after submitting the test."+ "<br><br>" +
                "5. Rank is calculated on the basis of Marks Scored & Time";
    }
    @Override
    public void init(Activity activity, Intent intent, String type) {
        // The view must be assigned before super.init, because init reaches initializeUI, which
        // calls view.initUI, within the same call.
        view = (MCQInstruction.View)activity;
        super.init(activity, intent, type);
    }

    @Override
    protected void initializeUI() {
        view.initUI();
    }

    @Override
    public void onTestDownloadError(Exception ex) {
        MCQUtil.showToastCentre(getActivity(), "Error in downloading");
        Logger.e(ex.getMessage());
    }

    @Override
    public void onTestDownloaded(boolean success) {
        if (success) {
            openMcqTest();
        }
    }

    public  void openMcq(){
        // A download flag of 1 opens the test at once; otherwise a download starts only if the
        // network helper and view exist and the category is not offline, and in any other case the
        // call does nothing.
        if (getMockBean().getDownload() == 1) {
            openMcqTest();
        } else if (getNetworkUtil() != null && view != null && !getCategoryProperty().isCategoryOffline()) {
            getNetworkUtil().downloadNormalMockTest(
                    getMockBean().getId(),
                    getCategoryProperty().getCatId(),
                    getMockBean().getSubCatId(),
                    getActivity(),
                    MCQUtil.getCatHostForDownloading(getCategoryProperty().getHost(), getMockBean().getSubCatId()),
                    this);
        }
    }
}
