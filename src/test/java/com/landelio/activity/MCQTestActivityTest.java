package com.landelio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.bean.MCQCategoryProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A test taken as a user takes it: from the category tile to the result.
 */
@RunWith(RobolectricTestRunner.class)
public class MCQTestActivityTest extends MCQScreens {

    private MCQTestActivity openScienceTest() {
        MCQSdk.getInstance().openMockCategory(app, new MCQCategoryProperty().setTitle("General Knowledge").setCatId(100)
                .setHost("gk_main_host").setType(7).setSeeAnswer(true));
        MCQMockCategoryActivity category = next(MCQMockCategoryActivity.class);
        ViewPager pager = category.findViewById(R.id.view_pager);
        // the tests tab first, latest first: 5004, 5003 Science Test 1, ...
        RecyclerView tests = category.findViewById(R.id.itemsRecyclerView);
        row(tests, 1).performClick();
        MCQInstructionActivity instruction = next(MCQInstructionActivity.class);
        instruction.findViewById(R.id.bt_start).performClick();
        testsupport.Await.until(instruction::isFinishing);
        return next(MCQTestActivity.class);
    }

    private void answer(MCQTestActivity test, int option) {
        row(test.findViewById(R.id.rv_options), option).performClick();
        test.findViewById(R.id.ll_next).performClick();
    }

    @Test
    public void answeredAndSubmittedTestShowsItsCountsAndScore() {
        MCQTestActivity test = openScienceTest();
        View screen = test.getWindow().getDecorView();
        assertEquals("1. What is the chemical formula of water?", text(screen, R.id.tv_question));
        assertEquals("Marks : 2.0 Negative Marks : 0.5", text(screen, R.id.tv_total_mark) + " " + text(screen, R.id.tv_negative_marks));
        // right b, c, b; wrong a, a; five left
        for (int option : new int[]{1, 2, 1, 0, 0})
            answer(test, option);
        assertEquals("6/10", text(screen, R.id.tv_count));
        assertEquals("Correct : 3 Incorrect : 2 Not Attempted : 5", text(screen, R.id.tv_dlg_correct) + " " + text(screen, R.id.tv_dlg_wrong) + " " + text(screen, R.id.tv_dlg_skipped));
        test.findViewById(R.id.ib_submit).performClick();
        assertTrue(test.isFinishing());

        MCQResultActivity result = next(MCQResultActivity.class);
        View view = result.getWindow().getDecorView();
        assertEquals("Science Test 1 3 2 5", text(view, R.id.tv_title) + " " + text(view, R.id.tv_correct) + " " + text(view, R.id.tv_wrong) + " " + text(view, R.id.tv_unattempted));
        // 3 x 2 - 2 x 0.5
        assertEquals("5.00 Out of 20.0", text(view, R.id.tv_score) + " " + text(view, R.id.tv_out_of));
        assertEquals("Accuracy : 60 %", text(view, R.id.tv_chart_accuracy));
    }
}
