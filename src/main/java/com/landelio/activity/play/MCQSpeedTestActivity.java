package com.landelio.activity.play;

import com.landelio.util.MCQPreferences;
import com.landelio.util.MCQTemplate;
import com.landelio.util.MCQUtil;

/**
 * The category picker of a play round, with half the play level's time for the 20 questions.
 */
public class MCQSpeedTestActivity extends MCQSelectCategoryActivity {

    @Override
    protected int getLayout() {
        return MCQTemplate.get().getActivityLayoutSpeedTest();
    }

    @Override
    protected int getTestTime(int categoryId) {
        return MCQUtil.getTimeForPlayLevel(MCQPreferences.getPlayLevel(this, categoryId)) / 2;
    }
}
