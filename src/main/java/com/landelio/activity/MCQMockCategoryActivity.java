/*
 * onCreate builds the tabs in order: the sub-category tab when isCategoryTab says so, then the
 * test tab from getTestFragment, then the results tab. Each tab gets a copy of the category
 * property that carries getQuery's query. Subclasses change the tab set and contents by overriding
 * isCategoryTab, getTestFragment and getQuery. addTab keeps the fragment and title lists in step,
 * and the pager adapter reads both by position.
 */
package com.landelio.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.adssdk.PageAdsAppCompactActivity;
import com.google.android.material.tabs.TabLayout;
import com.landelio.R;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.fragment.MCQBaseFragment;
import com.landelio.fragment.MCQMockCategoryFragment;
import com.landelio.fragment.MCQMockCategoryListFragment;
import com.landelio.fragment.MCQResultListFragment;
import com.landelio.util.MCQConstant;
import com.landelio.util.MCQTemplate;
import com.landelio.util.MCQUtil;

import java.util.ArrayList;

/**
 * A category of mock tests under its title, in tabs: its sub-categories (when it has them), its
 * tests and its saved results. Each tab gets the category property with the tab's query, and loads
 * when it is first shown.
 */
public class MCQMockCategoryActivity extends PageAdsAppCompactActivity {

    protected MCQCategoryProperty property;
    /**
     * Same order as titles, so position i in one matches position i in the other.
     */
    private final ArrayList<MCQBaseFragment> fragments = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MCQTemplate.get().getActivityLayoutCategory());
        property = (MCQCategoryProperty) getIntent().getSerializableExtra(MCQConstant.CAT_PROPERTY);
        // Every step below needs the property, so a missing extra shows the error toast, finishes
        // and skips the rest of the setup.
        if (property == null) {
            MCQUtil.showErrorToastAndFinish(MCQConstant.INVALID_CAT_PROPERTY, this);
            return;
        }
        MCQUtil.setupToolBar(getSupportActionBar(), property.getTitle());
        if (isCategoryTab())
            addTab(new MCQMockCategoryListFragment(), MCQConstant.TAG_CATEGORY_LIST);
        addTab(getTestFragment(), MCQConstant.TAG_CATEGORY_LATEST);
        addTab(new MCQResultListFragment(), MCQConstant.TAG_CATEGORY_RESULT);
        ViewPager viewPager = findViewById(R.id.view_pager);
        // The limit equals the tab count, so every tab's fragment stays alive and switching back
        // does not rebuild it. With three tabs the limit is 3.
        viewPager.setOffscreenPageLimit(fragments.size());
        // With this behaviour only the selected page's fragment is resumed; the others stay only
        // started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        // onPageSelected is not called for the page shown first, which is why the post below
        // refreshes it separately.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs on every selection, not only the first, so returning to a tab calls
                // onRefreshFragment again.
                fragments.get(position).onRefreshFragment();
            }
        });
        // The tabs' views exist once the pager has laid them out: the first tab loads then.
        viewPager.post(() -> fragments.get(viewPager.getCurrentItem()).onRefreshFragment());
        MCQUtil.initAds(findViewById(R.id.ll_ad), this, 0);
    }

    private void addTab(MCQBaseFragment fragment, String title) {
        Bundle bundle = new Bundle();
        // Each tab gets the result of property.getClone() with getQuery's query set on it, stored
        // as a Serializable argument.
        bundle.putSerializable(MCQConstant.CAT_PROPERTY, property.getClone().setQuery(getQuery()));
        fragment.setArguments(bundle);
        fragments.add(fragment);
        titles.add(title);
    }

    protected boolean isCategoryTab() {
        // The sub-category tab appears only for categories flagged isSubCat.
        return property.isSubCat();
    }

    protected MCQBaseFragment getTestFragment() {
        // MCQMockHeaderCategoryActivity overrides this to list tests in the header design.
        return new MCQMockCategoryFragment();
    }

    /**
     * The tests and results of the category: both tables keep it in cat_id.
     */
    protected String getQuery() {
        return MCQUtil.getQuery(property.getCatId());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
