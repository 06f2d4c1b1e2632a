package com.landelio.activity;

import com.landelio.fragment.MCQBaseFragment;
import com.landelio.fragment.MCQMockHeaderCategoryFragment;

/**
 * The category screen of the header design: its tests tab lists them in the header design.
 */
public class MCQMockHeaderCategoryActivity extends MCQMockCategoryActivity {

    @Override
    protected MCQBaseFragment getTestFragment() {
        return new MCQMockHeaderCategoryFragment();
    }
}
