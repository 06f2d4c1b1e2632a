/*
 * Shows the bookmarked questions as a list and reloads them from the database through
 * TaskBookmarkFetch every time the screen resumes. onCreate sets up the layout, toolbar, database
 * helper and ad slot, and onResume then calls loadData. The task's callback refills the shared
 * list field and calls showData. showData builds the RecyclerView and adapter on its first run and
 * afterwards only notifies the adapter, which holds that same list object. An empty or null result
 * shows the "No Data" panel instead.
 */
package com.landelio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adssdk.PageAdsAppCompactActivity;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.adapter.MCQBookmarkListAdapter;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.tasks.TaskBookmarkFetch;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQDbHelper;

import java.util.ArrayList;

public class MCQBookmarkListActivity extends PageAdsAppCompactActivity {

    private MCQDbHelper dbHelper;
    /**
     * The adapter is given this exact list object, so it is cleared and refilled in place rather
     * than reassigned. A new list object would leave the adapter showing the old items.
     */
    private ArrayList<MCQBaseMockTestBean> list = new ArrayList<>();
    private MCQBookmarkListAdapter adapter;

    private void initObjects() {
        // onCreate calls this before onResume, so the helper is set before loadData hands it to
        // the task.
        dbHelper = MCQSdk.getInstance().getDBObject(this);
    }

    private void loadData() {
        TaskBookmarkFetch task = new TaskBookmarkFetch(dbHelper, new MCQCallback<ArrayList<MCQBaseMockTestBean>>() {
            @Override
            public void onCallback(ArrayList<MCQBaseMockTestBean> newList) {
                // A non-empty result with the same questions and dates as the current list counts
                // as unchanged and returns without touching the view.
                if (newList != null && newList.size() > 0) {
                    // Items are compared by position. For example, a current list [id 5, id 7] and
                    // a new list [id 7, id 5] differ at index 0, so the list is replaced even
                    // though it holds the same items.
                    boolean isSame = list.size() == newList.size();
                    for (int i = 0; isSame && i < list.size(); i++) {
                        isSame = list.get(i).getId() == newList.get(i).getId() && TextUtils.equals(list.get(i).getDate(), newList.get(i).getDate());
                    }
                    if(isSame){
                        return;
                    }
                    list.clear();
                    list.addAll(newList);
                } else {
                    // A null or empty result clears the list, and showData then shows the no-data
                    // panel.
                    list.clear();
                }
                showData();
            }
        });
        task.execute();
    }

    private void setupToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Bookmark Questions");
        }
    }

    private void showData() {
        // On the first call the no-data panel is hidden while the list is built, and it is shown
        // again further down if the list turns out to be empty.
        if (adapter == null) {
            findViewById(R.id.ll_no_data).setVisibility(View.GONE);
            RecyclerView recyclerView = findViewById(R.id.itemsRecyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new MCQBookmarkListAdapter(list,this);
            recyclerView.setAdapter(adapter);
        } else{
            adapter.notifyDataSetChanged();
        }
        if(list.size() == 0){
            showNoData();
        } else {
            findViewById(R.id.ll_no_data).setVisibility(View.GONE);
        }
    }

    private void showNoData() {
        findViewById(R.id.ll_no_data).setVisibility(View.VISIBLE);
        findViewById(R.id.player_progressbar).setVisibility(View.GONE);
        findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_no_data)).setText("No Data");
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the starting activity on every exit, whether or not anything
        // changed.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcq_layout_list);
        setupToolbar();
        initObjects();
        MCQUtil.initAds(findViewById(R.id.ll_ad),MCQBookmarkListActivity.this,0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow goes through the same path, so it also sets RESULT_OK.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes bookmark changes made in the view screen show up on
        // return. Identical data is skipped by the check in the callback.
        loadData();
    }
}
