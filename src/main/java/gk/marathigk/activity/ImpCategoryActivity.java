/*
 * Lists the articles of one category from the local database, or only its favourites in bookmark
 * mode, and pages in more from the network. Each onStart reads the database; on the first
 * non-bookmark read it also requests the newest page from the server. Every page received is
 * written to the database and the list is read again from there, so the adapter always shows
 * database content. The adapter's load-more callback requests older items after the last listed
 * id, and the visible load-more footer marks a request in flight. Item clicks open DescActivity
 * with the same query, so swiping covers the same articles.
 */
package gk.marathigk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.adssdk.PageAdsAppCompactActivity;
import com.helper.task.TaskRunner;

import gk.marathigk.AppApplication;
import gk.marathigk.R;
import gk.marathigk.adapter.ImpCatListAdapter;
import gk.marathigk.bean.ArticleModel;
import gk.marathigk.database.DBManager;
import gk.marathigk.network.ApiEndpointInterface;
import gk.marathigk.util.SupportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImpCategoryActivity extends PageAdsAppCompactActivity implements SwipeRefreshLayout.OnRefreshListener, ImpCatListAdapter.OnCustomClick, ImpCatListAdapter.OnLoadMore {

    /**
     * Set from the "type" extra. When true, the query is limited to favourites and no network
     * fetches run.
     */
    private boolean isBookmark;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ApiEndpointInterface endpointInterface;
    private List<ArticleModel> list = new ArrayList<>();
    /**
     * Made true whenever data is shown and false on "no data", which gates loadMoreData.
     */
    private boolean canLoadMore;
    /**
     * Visible while a load-more request runs. loadMoreData refuses to start another while it
     * shows, and requestDataFromDB reads it to choose how received items are inserted.
     */
    private View viewLoadMore;
    private ImpCatListAdapter adapter;
    private String query;
    private int catId;
    private String title;
    /**
     * Cleared by fetchData, so the automatic network request after a database read happens once
     * per activity instance.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_article_list);
        initDataFromArg();
        setupToolbar();
        initObjects();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the screen becomes visible, so coming back from DescActivity re-reads
        // favourite and read state.
        requestDataFromDB(null);
    }

    private void initDataFromArg() {
        if (getIntent() != null) {
            isBookmark = getIntent().getBooleanExtra("type", false);
            title = getIntent().getStringExtra("Title");
            // Falls back to 1630 when no cat_id extra is given.
            catId = getIntent().getIntExtra("cat_id", 1630);
            boolean category = getIntent().getBooleanExtra("Category", false);
            // A notification launch with a non-zero article_id opens DescActivity for that article
            // on top of this list, which still builds underneath. The query narrows to that id and
            // category, and "Category" true lets DescActivity download the article if it is
            // missing.
            if (category) {
                int dataId = getIntent().getIntExtra("article_id", 0);
                if (dataId != 0) {
                    Intent in = new Intent(this, DescActivity.class);
                    in.putExtra("data", dataId);
                    in.putExtra("query", DBManager.COLUMN_ID + "=" + dataId + " AND " + DBManager.COLUMN_CAT_ID + "=" + catId);
                    in.putExtra("cat_id", catId);
                    in.putExtra("Category", category);
                    in.putExtra("web_view", true);
                    startActivity(in);
                }
            }

        }
        // Built after the extras are read. Example: catId 12 in bookmark mode gives
        // COLUMN_CAT_ID=12 AND COLUMN_FAV=1, using the constants' values.
        query = DBManager.COLUMN_CAT_ID + "=" + catId;
        if (isBookmark) {
            query += " AND " + DBManager.COLUMN_FAV + "=1";
        }
    }

    private void initObjects() {
        endpointInterface = AppApplication.getInstance().getNetworkObject();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        viewLoadMore = findViewById(R.id.ll_load_more);
    }


    private void fetchData(final boolean isClear) {
        // Cleared before the connectivity check, so even an offline first attempt is not repeated
        // on later onStart calls.
        isFirst = false;
        if (!SupportUtil.isNotConnected(this)) {
            // A refresh passes the fixed 100000000 and a load-more passes the last listed
            // article's id. The list.get call would fail on an empty list, but load-more runs only
            // with more than 19 items.
            long index = isClear ? 100000000 : list.get(list.size() - 1).getId();
            endpointInterface.getPreviousContentCatId(catId, index).enqueue(new Callback<List<ArticleModel>>() {
                @Override
                public void onResponse(Call<List<ArticleModel>> call, Response<List<ArticleModel>> response) {
                    swipeRefreshLayout.setRefreshing(false);
                    // Received items go through the database and are then re-read. An empty
                    // response ends the paging; "no data" shows only when nothing is listed yet.
                    if (response != null && response.body() != null && response.body().size() > 0) {
                        requestDataFromDB(response.body());
                    } else {
                        showNoData();
                    }
                }

                @Override
                public void onFailure(Call<List<ArticleModel>> call, Throwable t) {
                    stopFetching();
                }
            });
        } else {
            stopFetching();
        }

    }

    /**
     * A failed or offline request: the spinner and the load-more footer go, and "no data" shows
     * when nothing is listed yet.
     */
    private void stopFetching() {
        swipeRefreshLayout.setRefreshing(false);
        viewLoadMore.setVisibility(View.GONE);
        if (list == null || list.size() <= 0) {
            showNoData();
        }
    }

    private void loadMoreData() {
        // All must hold: no request in flight, at least 20 items and paging not ended. Example:
        // with 15 items nothing is requested.
        if (viewLoadMore.getVisibility() == View.GONE && list != null && list.size() > 19 && canLoadMore) {
            viewLoadMore.setVisibility(View.VISIBLE);
            fetchData(false);
        }

    }


    private void requestDataFromDB(final List<ArticleModel> listBeen) {
        // Starts from a copy of the current list, so the background thread never changes the list
        // the adapter holds.
        final List<ArticleModel> fetched = new ArrayList<>(list);
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                if (listBeen != null && listBeen.size() > 0) {
                    // a page of load-more keeps the pages before it
                    DBManager.insertArticle(listBeen, catId, false, viewLoadMore.getVisibility() != View.VISIBLE);
                }
                // Reads into a copy; the main thread puts it into the list the adapter holds, so
                // showData only needs to notify it.
                DBManager.fetchImpCatData(fetched, query);
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                list.clear();
                list.addAll(fetched);
                if (list != null && list.size() > 0) {
                    showData();
                } else if (isBookmark) {
                    showNoData();
                }
                if (isFirst && !isBookmark)
                    fetchData(true);
            }
        });

    }

    private void showData() {
        // After each read with results the footer goes and paging is allowed again.
        viewLoadMore.setVisibility(View.GONE);
        canLoadMore = true;
        // The adapter is created once over list itself. Later reads refill that same object, so a
        // notify is enough.
        if (adapter == null) {
            findViewById(R.id.ll_no_data).setVisibility(View.GONE);
            RecyclerView rv = (RecyclerView) findViewById(R.id.itemsRecyclerView);
            rv.setLayoutManager(new LinearLayoutManager(this));
            adapter = new ImpCatListAdapter(this, list, this, this);
            rv.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();
    }


    private void showNoData() {
        // Turning canLoadMore off stops further load-more requests until data is shown again.
        viewLoadMore.setVisibility(View.GONE);
        canLoadMore = false;
        findViewById(R.id.player_progressbar).setVisibility(View.GONE);
        findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
    }


    private void setupToolbar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title changes only when the "Title" extra is non-empty.
        if (!SupportUtil.isEmptyOrNull(title))
            getSupportActionBar().setTitle(title);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_important_notes: {
                // Opens another instance of this screen in bookmark mode for the same category,
                // carrying over the current toolbar title.
                openImpCatActivity(getSupportActionBar().getTitle().toString(), true);
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void openImpCatActivity(String title, boolean fromBookmark) {
        Intent in = new Intent(this, ImpCategoryActivity.class);
        in.putExtra("cat_id", catId);
        in.putExtra("Title", title);
        in.putExtra("type", fromBookmark);
        startActivity(in);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh fetches nothing in bookmark mode.
        if (!isBookmark)
            fetchData(true);
        else
            swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Bookmark instances get no menu, so a bookmark screen cannot open another one.
        if (!isBookmark)
            getMenuInflater().inflate(R.menu.menu_imp_notes, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCustomClick(int position, int action) {
        // Action codes from the adapter: 0 opens the article, 1 shares its title, 2 toggles
        // favourite; any other code is ignored.
        switch (action) {
            case 0: {
                openDesc(position);
                break;
            }
            case 1: {
                SupportUtil.share(list.get(position).getTitle(), this);
                break;
            }
            case 2: {
                updateFavStatus(position);
                break;
            }
        }
    }

    private void updateFavStatus(int position) {
        // The in-memory flag flips and the adapter redraws before the database write of the new
        // value (fav true writes 0).
        boolean fav = list.get(position).isFav();
        list.get(position).setFav((!fav));
        adapter.notifyDataSetChanged();
        DBManager.updateArticleFavStatus(list.get(position).getId(), fav ? 0 : 1);
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK to the calling activity.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onLoadMore() {
        loadMoreData();
    }

    private void openDesc(int position) {
        Intent in = new Intent(this, DescActivity.class);
        // The same query is passed so the detail pager holds the same set of articles and opens at
        // this one's id.
        in.putExtra("data", list.get(position).getId());
        in.putExtra("query", query);
        in.putExtra("cat_id", catId);
        in.putExtra("web_view", true);
        startActivity(in);
    }
}
