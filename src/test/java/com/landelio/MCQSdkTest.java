/*
 * Checks MCQSdk.openMockTest. Valid arguments start MCQTestActivity with a MCQTestProperty that
 * holds the test and the category. A sub-category of 0 starts nothing and shows an error toast.
 */
package com.landelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.landelio.activity.MCQTestActivity;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQTestProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MCQSdkTest {

    @Test
    public void aTestOpenedByItsIdsKeepsItsSubCategoryAndMarks() {
        Application app = RuntimeEnvironment.getApplication();
        MCQCategoryProperty category = new MCQCategoryProperty().setHost("gk_main_host").setSeeAnswer(true);
        // The test id 5001, the title and the sub-category 101 come from the arguments; the catId
        // 100 and the query end up on the category property.
        new MCQSdk().openMockTest(app, category, 5001, "History Test 1", 10, 101, false, 10, 100, "cat_id=101 AND mock_test_id=5001");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MCQTestActivity.class.getName(), intent.getComponent().getClassName());
        // The property travels as a Serializable extra under "test_property".
        MCQTestProperty property = (MCQTestProperty) intent.getSerializableExtra("test_property");
        MCQMockHomeBean test = property.getMockBean();
        assertEquals("5001 History Test 1 101 1.0 10 true", test.getId() + " " + test.getTitle() + " " + test.getSubCatId() + " "
                + test.getQuestMarks() + " " + test.getTestTime() + " " + test.isSeeAnswer());
        assertEquals("100 cat_id=101 AND mock_test_id=5001", property.getCategoryProperty().getCatId() + " " + property.getCategoryProperty().getQuery());

        // The same call with sub-category 0 starts no activity, and the SDK toasts its
        // invalid-input error code.
        MCQSdk.getInstance().openMockTest(app, category, 5001, "History Test 1", 10, 0, false, 10, 100, "cat_id=101");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Error: MCQ-001 Invalid Input Params", ShadowToast.getTextOfLatestToast());
    }
}
