/*
 * Shows the sub-categories of one category and turns the user's choice into a 20-question random
 * test. onCreate reads the intent extras and calls loadData, which reads the local database. Its
 * first callback also asks the server for fresh sub-categories and reloads once they are stored.
 * In single mode a row tap starts a test at once; in multiple mode taps toggle catSel and Start
 * gathers the ticked ids. startTest downloads the questions, and openMCQActivity hands them to the
 * mock-test screen and finishes this one.
 */
package com.landelio.activity.play;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adssdk.PageAdsAppCompactActivity;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.adapter.MCQSelectCatAdapter;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.listeners.database.MCQDbCallback;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.util.MCQPreferences;
import com.landelio.util.MCQTemplate;
import com.landelio.util.MCQUtil;
import com.landelio.util.PlayData;
import com.landelio.util.database.MCQDbUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the sub-categories of "cat_id" and starts 20 random questions from the chosen ones: one
 * tap on a row when "is_multiple" is false, else the ticked rows and Start. With "is_play" the
 * test is a play round, timed by the category's play level.
 */
public class MCQSelectCategoryActivity extends PageAdsAppCompactActivity implements MCQSelectCatAdapter.OnCustomClick, MCQDbUtil.CategoryCallback {
    /**
     * Read from the "cat_property" extra and dereferenced in loadData and every callback, so the
     * intent must carry it.
     */
    private MCQCategoryProperty categoryProperty;
    private int catId;
    private String title;
    /**
     * isFirstHit makes the server fetch in onCategoryLoaded run once. It is cleared before the
     * request goes out, so the reload after a successful insert does not fetch again.
     */
    private boolean isMultiple, isPlay, isFirstHit = true;
    private ArrayList<MCQCategoryBean> categoryBeen = new ArrayList<>();
    /**
     * Parallel to categoryBeen: catSel[i] tells whether row i is ticked. It stays null until the
     * first non-empty list arrives. The same array is handed to the adapter, which reads it when
     * binding.
     */
    private boolean[] catSel;
    private RecyclerView recyclerView;
    private View llNoData;

    protected int getLayout() {
        return MCQTemplate.get().getActivityLayoutSelectCategory();
    }

    /**
     * In play mode the time comes from the level saved for that category; otherwise it is fixed at
     * 20. Subclasses override this to change the timing.
     */
    protected int getTestTime(int categoryId) {
        return isPlay ? MCQUtil.getTimeForPlayLevel(MCQPreferences.getPlayLevel(this, categoryId)) : 20;
    }

    private void loadData() {
        // The rows come back through onCategoryLoaded, since this activity is passed as the
        // callback.
        MCQDbUtil.getInstance(this).fetchCategoryData(MCQUtil.getCatProperty(categoryProperty, catId), categoryProperty.getImageResId(), this);
    }

    @Override
    public void onCategoryLoaded(ArrayList<MCQCategoryBean> list, HashMap<Integer, String> names, HashMap<Integer, String> images) {
        // A null or empty result leaves the previous list and adapter on screen; the no-data view
        // is decided below.
        if (list != null && list.size() > 0) {
            llNoData.setVisibility(View.GONE);
            categoryBeen = list;
            // the reload after the server's answer keeps what is ticked already
            if (catSel == null || catSel.length != list.size())
                catSel = new boolean[list.size()];
            // A new adapter is set on each load. It shares catSel, so ticks toggled in
            // onCustomItemClick show on the next bind.
            MCQSelectCatAdapter adapter = new MCQSelectCatAdapter(categoryBeen, this, catSel, categoryProperty.getImageUrl(), isPlay);
            adapter.setMultiSelect(isMultiple);
            recyclerView.setAdapter(adapter);
        }
        // The sub-categories are fetched once from the server, then read again from the database.
        if (isFirstHit) {
            isFirstHit = false;
            MCQNetworkUtil.getInstance(this).fetchCategoryList(catId, categoryProperty.getHost(), getPackageName(), new MCQDbCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean isInserted) {
                    // Once the server rows are stored, loadData re-reads the database. This method
                    // then runs again with isFirstHit false.
                    loadData();
                }

                @Override
                public void onFailure(Exception e) {
                    // The no-data view appears only if the database also gave nothing, so a cached
                    // list stays visible when the server fails.
                    if (categoryBeen.size() == 0)
                        MCQUtil.showNoDataViews(llNoData);
                }
            });
        } else if (categoryBeen.size() == 0) {
            MCQUtil.showNoDataViews(llNoData);
        }
    }

    @Override
    public void onCustomItemClick(int position) {
        // With multiple selection a tap only flips the tick and redraws that row. Otherwise the
        // tapped sub-category's id both filters the questions and becomes the test id, e.g. id 42
        // gives the query cat_id IN (42).
        if (isMultiple) {
            catSel[position] = !catSel[position];
            recyclerView.getAdapter().notifyItemChanged(position);
        } else {
            startTest(categoryBeen.get(position).getCategoryId() + "", categoryBeen.get(position).getCategoryId());
        }
    }

    private void onStartClicked() {
        // Joins the ticked ids with commas, adding a comma only after the first; e.g. ticks on ids
        // 3 and 7 give "3,7".
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < categoryBeen.size(); i++) {
            if (catSel[i])
                ids.append(ids.length() > 0 ? "," : "").append(categoryBeen.get(i).getCategoryId());
        }
        // An empty selection only shows a toast. A multi-category test is stored under the parent
        // catId, not under a sub-category id.
        if (ids.length() == 0)
            MCQUtil.showToastCentre(this, "Please select a category");
        else
            startTest(ids.toString(), catId);
    }

    private void startTest(String catIds, final int id) {
        // catIds is placed directly inside the IN clause, so it must be a comma-separated list of
        // numbers, as both callers build it.
        final String query = "cat_id IN (" + catIds + ")";
        String host = categoryProperty.getHost();
        // Requests 20 random questions; the boolean is true only when the host equals
        // "gk_main_host", ignoring case. The callback either delivers the list or, through
        // openMCQ, says to open the test and read the questions by listQuery.
        MCQSdk.getInstance().getMcqTestHandler(this).downloadRandomMcqQue(host, "gk_main_host".equalsIgnoreCase(host), catIds, query, 20, new MCQCallback.OnDownload() {
            @Override
            public void onDownload(List<MCQBaseMockTestBean> list, MCQResultDataBean resultDataBean) {
                // A null list opens nothing and shows no message.
                if (list != null)
                    openMCQActivity(list, query, id);
            }

            @Override
            public void onError(Exception e) {
                MCQUtil.showToastCentre(MCQSelectCategoryActivity.this, e.getMessage());
            }

            @Override
            public void openMCQ(boolean openMcq, String listQuery) {
                if (openMcq)
                    openMCQActivity(null, listQuery, id);
            }
        });
    }

    private void openMCQActivity(List<MCQBaseMockTestBean> list, String query, int id) {
        // The questions travel through the static PlayData holder, not the intent. With a null
        // list, fetchFromCache tells the test screen to load its questions by query instead.
        PlayData.setList(list);
        MCQMockHomeBean bean = new MCQMockHomeBean();
        // Scoring is fixed: no negative marking, one mark per question, and answers visible
        // afterwards.
        bean.setNegativeMarking(0d);
        bean.setTestMarks(0d);
        bean.setSeeAnswer(true);
        bean.setTestTime(getTestTime(id));
        bean.setQuestMarks(1d);
        bean.setTitle(title);
        bean.setId(id);
        bean.setFetchFromCache(list == null);
        MCQSdk.getInstance().openMockTest(this, bean, MCQUtil.getCatProperty(categoryProperty, id, query), false, isPlay);
        // Finishing removes the picker, so Back from the test does not return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayout can be overridden, so a subclass such as the speed-test screen gets its own
        // layout at this step.
        setContentView(getLayout());
        categoryProperty = (MCQCategoryProperty) getIntent().getSerializableExtra("cat_property");
        catId = getIntent().getIntExtra("cat_id", 0);
        isMultiple = getIntent().getBooleanExtra("is_multiple", false);
        isPlay = getIntent().getBooleanExtra("is_play", false);
        title = getIntent().getStringExtra("Title");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        recyclerView = findViewById(R.id.itemsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        llNoData = findViewById(R.id.ll_no_data);
        View btStart = findViewById(R.id.bt_start);
        // Start appears only in multiple mode, where the ticks need confirming.
        btStart.setVisibility(isMultiple ? View.VISIBLE : View.GONE);
        btStart.setOnClickListener(v -> onStartClicked());
        MCQUtil.initAds(findViewById(R.id.ll_ad), this, 0);
        // The first load reads only the database; the server fetch starts from its callback.
        loadData();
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
