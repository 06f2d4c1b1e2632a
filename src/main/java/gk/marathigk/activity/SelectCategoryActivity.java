/*
 * Lists the sub-categories of a test category from the MCQ handler and builds a test from one or
 * several of them. In single mode a tap starts at once; in multiple mode the list becomes
 * checkable and the start button collects the checked rows. download fetches each chosen
 * sub-category in turn, joins their where clauses with OR, and once every one is fetched sets the
 * query on the category property, opens the mock test and closes this screen. The categories field
 * keeps the listed beans so list positions map back to category ids.
 */
package gk.marathigk.activity;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.adssdk.PageAdsAppCompactActivity;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.listeners.MCQNetworkListListener;
import com.landelio.util.MCQUtil;

import gk.marathigk.AppApplication;
import gk.marathigk.R;
import gk.marathigk.database.DBManager;
import gk.marathigk.util.SupportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Training on the sub-categories of "cat_id": one of them ("data" false) or a group of them ("data"
 * true). The latest 20 questions of each chosen one are downloaded and taken as one test, timed by
 * "_Click_Article" (0: no time limit).
 */
public class SelectCategoryActivity extends PageAdsAppCompactActivity {

    private MCQCategoryProperty categoryProperty;
    private int catId;
    private int time;
    private String title;
    /**
     * Same order as the adapter rows, so a list position indexes it in both modes.
     */
    private final List<MCQCategoryBean> categories = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_list);
        categoryProperty = (MCQCategoryProperty) getIntent().getSerializableExtra("cat_property");
        catId = getIntent().getIntExtra("cat_id", 0);
        time = getIntent().getIntExtra("_Click_Article", 0);
        title = getIntent().getStringExtra("Title");
        boolean isMultiple = getIntent().getBooleanExtra("data", false);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView = findViewById(R.id.lv_titles);
        if (isMultiple) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            findViewById(R.id.btn_start).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_start).setOnClickListener(v -> startTest());
        } else {
            // One sub-category gives a one-element list, so the single and the group test run
            // through the same download chain.
            listView.setOnItemClickListener((parent, view, position, id) -> {
                List<Integer> chosen = new ArrayList<>();
                chosen.add(categories.get(position).getCategoryId());
                download(chosen, null);
            });
        }
        // Sub-categories are filtered with the where clause cat_id = catId, e.g. "cat_id=12" for
        // catId 12.
        AppApplication.getInstance().getMcqTestHandler().fetchMockCategoryList(categoryProperty, catId, 0, categoryProperty.getHost(),
                DBManager.COLUMN_CAT_ID + "=" + catId, new MCQNetworkListListener<MCQCategoryBean>() {
                    @Override
                    public void onSuccess(ArrayList<MCQCategoryBean> list) {
                        // An empty result leaves the screen as it is.
                        if (list.size() > 0) {
                            showCategories(list);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A failure after rows were already shown keeps them; the no-data view
                        // only shows when nothing is listed.
                        if (categories.isEmpty()) {
                            SupportUtil.showNoData(findViewById(R.id.ll_no_data), View.VISIBLE);
                        }
                    }
                });
    }

    private void showCategories(List<MCQCategoryBean> list) {
        categories.clear();
        categories.addAll(list);
        List<String> names = new ArrayList<>();
        for (MCQCategoryBean category : list) {
            names.add(category.getCategoryName());
        }
        findViewById(R.id.ll_no_data).setVisibility(View.GONE);
        // The row layout follows the choice mode chosen in onCreate, so checkboxes only appear in
        // group mode.
        listView.setAdapter(new ArrayAdapter<>(this, listView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE
                ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, names));
    }

    private void startTest() {
        List<Integer> chosen = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        // getCheckedItemPositions gives false for rows never checked, so only rows checked now are
        // taken.
        for (int i = 0; i < categories.size(); i++) {
            if (checked.get(i)) {
                chosen.add(categories.get(i).getCategoryId());
            }
        }
        if (chosen.isEmpty()) {
            SupportUtil.showToastCentre(this, "Please choose a category");
        } else {
            download(chosen, null);
        }
    }

    /**
     * Downloads the chosen sub-categories one after the other, then opens the test over all of
     * them.
     */
    private void download(final List<Integer> chosen, final String where) {
        // The chain ends when the list is used up: e.g. chosen [5, 9] downloads 5 with clause w5,
        // then 9, giving "w5 OR w9", and the test query becomes "(w5 OR w9)".
        if (chosen.isEmpty()) {
            categoryProperty.setQuery("(" + where + ")");
            AppApplication.getInstance().openMockTest(categoryProperty, MCQUtil.getMockHomeBean(title, catId, time, 1), false);
            finish();
            return;
        }
        // remove(0) consumes the caller's list, which is how each recursive step moves to the next
        // sub-category.
        int subCatId = chosen.remove(0);
        SupportUtil.downloadMCQWithSubCatID(catId, subCatId, categoryProperty.getHost(), 20, this, (isDownloaded, whereClause) -> {
            if (isDownloaded) {
                download(chosen, where == null ? whereClause : where + " OR " + whereClause);
            } else {
                // A failed download stops the chain; no test opens and the sub-categories left are
                // not fetched.
                SupportUtil.showToastCentre(this, "Error , please try later.");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
