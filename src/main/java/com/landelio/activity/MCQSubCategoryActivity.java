package com.landelio.activity;

import com.landelio.fragment.MCQBaseFragment;
import com.landelio.fragment.MCQMockHeaderCategoryFragment;
import com.landelio.util.MCQClassUtil;

/**
 * One sub-category of a category screen: its tests and saved results, in the tabs and design of
 * the category screen. The property keeps the parent's cat_id, under which the tests are stored,
 * and names the sub-category in subCatId.
 */
public class MCQSubCategoryActivity extends MCQMockCategoryActivity {

    @Override
    protected boolean isCategoryTab() {
        return false;
    }

    @Override
    protected MCQBaseFragment getTestFragment() {
        return MCQClassUtil.getMockCategoryActivityClass(this) == MCQMockHeaderCategoryActivity.class ? new MCQMockHeaderCategoryFragment() : super.getTestFragment();
    }

    @Override
    protected String getQuery() {
        return "sub_cat_id=" + property.getSubCatId();
    }
}
