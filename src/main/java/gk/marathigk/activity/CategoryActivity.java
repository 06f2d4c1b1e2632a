/*
 * Shows one home category in one of two modes chosen by the "data" extra. In sub-category mode, it
 * shows the stored categories at once, then again after the content API answers. In article mode,
 * it shows stored articles, asks the API for the category's newest article ids, downloads content
 * for ids not yet stored, and then reloads from the database. A date filter swaps the list for one
 * day's stored articles, and a swipe refresh clears the filter and fetches again. The adapter is
 * created once and wraps the same list field, which requestArticles refills in place.
 */
package gk.marathigk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.adssdk.PageAdsAppCompactActivity;
import com.helper.task.TaskRunner;

import gk.marathigk.AppApplication;
import gk.marathigk.R;
import gk.marathigk.adapter.ImpCatListAdapter;
import gk.marathigk.bean.ArticleModel;
import gk.marathigk.bean.CategoryModel;
import gk.marathigk.database.DBManager;
import gk.marathigk.fragment.DatePickerDialog;
import gk.marathigk.util.SupportUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A home category: its sub-categories ("data" true, the default), each opening this screen for
 * itself, or its articles, kept in the database and completed from the content API, with a date
 * filter.
 */
public class CategoryActivity extends PageAdsAppCompactActivity implements ImpCatListAdapter.OnCustomClick,
        SwipeRefreshLayout.OnRefreshListener, DatePickerDialog.DateSelectListener {

    /**
     * catId scopes every database query and API call on this screen.
     */
    private int catId;
    private boolean hasSubCategories;
    private String query;
    private String date;
    /**
     * The adapter holds this same list object, so it must be refilled in place and never replaced.
     */
    private final ArrayList<ArticleModel> list = new ArrayList<>();
    private ImpCatListAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        catId = getIntent().getIntExtra("cat_id", 0);
        // Without the extra, the screen shows sub-categories; rows opened from a sub-category list
        // pass false.
        hasSubCategories = getIntent().getBooleanExtra("data", true);
        setContentView(hasSubCategories ? R.layout.activity_title_list : R.layout.layout_article_list);
        String title = getIntent().getStringExtra("Title");
        // Opened from home with no "Title" extra, the title comes from the category name array at
        // the "position" index.
        getSupportActionBar().setTitle(title != null ? title : getResources().getStringArray(R.array.main_cat_name)[getIntent().getIntExtra("position", 0)]);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The filter string given to DBManager and DescActivity; catId 7 gives the category column
        // name followed by "=7".
        query = DBManager.COLUMN_CAT_ID + "=" + catId;
        int articleId = getIntent().getIntExtra("article_id", 0);
        // A deep link to one article opens DescActivity on top right away, with the query narrowed
        // to that article within this category; this screen still loads underneath.
        if (getIntent().getBooleanExtra("Category", false) && articleId != 0) {
            Intent in = new Intent(this, DescActivity.class);
            in.putExtra("data", articleId);
            in.putExtra("query", DBManager.COLUMN_ID + "=" + articleId + " AND " + query);
            in.putExtra("cat_id", catId);
            in.putExtra("Category", true);
            startActivity(in);
        }
        if (hasSubCategories) {
            // The first call passes null, so it only shows what is already stored; the no-data
            // view waits for the server answer.
            requestCategories(null);
            fetchCategories();
        } else {
            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
            swipeRefreshLayout.setOnRefreshListener(this);
            requestArticles(true);
        }
    }

    private void requestCategories(final List<CategoryModel> received) {
        TaskRunner.getInstance().executeAsync(() -> {
            DBManager.insertCat(received);
            return DBManager.fetchCategoryData(catId, null, 0);
        }, categories -> {
            // Stored categories win even when the server returned none.
            if (categories != null && categories.size() > 0) {
                showCategories(categories);
            } else if (received != null) {
                SupportUtil.showNoData(findViewById(R.id.ll_no_data), View.VISIBLE);
            }
        });
    }

    private void fetchCategories() {
        AppApplication.getInstance().getNetworkObject().getCatData(getPackageName(), catId).enqueue(new Callback<List<CategoryModel>>() {
            @Override
            public void onResponse(Call<List<CategoryModel>> call, Response<List<CategoryModel>> response) {
                requestCategories(response.body() != null ? response.body() : new ArrayList<>());
            }

            @Override
            public void onFailure(Call<List<CategoryModel>> call, Throwable t) {
                // A failed request passes an empty list, so an empty category can still show the
                // no-data view.
                requestCategories(new ArrayList<>());
            }
        });
    }

    private void showCategories(final List<CategoryModel> categories) {
        findViewById(R.id.ll_no_data).setVisibility(View.GONE);
        List<String> names = new ArrayList<>();
        for (CategoryModel category : categories) {
            names.add(category.getCategoryName());
        }
        ListView listView = findViewById(R.id.lv_titles);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, CategoryActivity.class);
            intent.putExtra("cat_id", categories.get(position).getCategoryId());
            intent.putExtra("Title", categories.get(position).getCategoryName());
            // Sub-categories always open in article mode.
            intent.putExtra("data", false);
            startActivity(intent);
        });
    }

    /**
     * Shows the stored articles (of the picked date, if any); the first time also asks the server
     * for the newest.
     */
    private void requestArticles(final boolean isFetch) {
        TaskRunner.getInstance().executeAsync(() -> {
            // Without a date, fetchHomeData fills the shared list itself; with a date, the list is
            // cleared and refilled from that day's rows.
            if (date == null) {
                DBManager.fetchHomeData(list, query, false);
            } else {
                List<ArticleModel> byDate = DBManager.fetchHomeDataByDate(date, query, false);
                list.clear();
                if (byDate != null) {
                    list.addAll(byDate);
                }
            }
            return null;
        }, result -> {
            swipeRefreshLayout.setRefreshing(false);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (list.size() > 0) {
                showArticles();
            } else if (!isFetch) {
                SupportUtil.showNoData(findViewById(R.id.ll_no_data), View.VISIBLE);
            }
            // Only the first load and a refresh reach the server, and each fetch ends in
            // requestArticles(false), so the loop stops there.
            if (isFetch) {
                fetchArticles();
            }
        });
    }

    /**
     * The newest article ids of the category, then the content of those not stored yet.
     */
    private void fetchArticles() {
        AppApplication.getInstance().getNetworkObject().getPreviousContentCatId(catId, 100000000).enqueue(new Callback<List<ArticleModel>>() {
            @Override
            public void onResponse(Call<List<ArticleModel>> call, final Response<List<ArticleModel>> response) {
                TaskRunner.getInstance().executeAsync(() -> {
                    if (response.body() != null) {
                        // Stores the ids returned for the category, then asks which stored ids
                        // still have no content.
                        DBManager.insertArticleId(response.body(), catId);
                    }
                    return DBManager.fetchLatestEmptyIds(query);
                }, ids -> {
                    if (ids == null) {
                        requestArticles(false);
                    } else {
                        // Missing ids are sent as one comma-separated string, for example [12, 15]
                        // as "12,15"; the list is reloaded whatever the download status.
                        SupportUtil.downloadArticle(TextUtils.join(",", ids), (status, article) -> requestArticles(false), catId, false);
                    }
                });
            }

            @Override
            public void onFailure(Call<List<ArticleModel>> call, Throwable t) {
                requestArticles(false);
            }
        });
    }

    private void showArticles() {
        findViewById(R.id.ll_no_data).setVisibility(View.GONE);
        // Only the first non-empty load builds the RecyclerView adapter; later loads rely on the
        // notify call in requestArticles.
        if (adapter == null) {
            RecyclerView recyclerView = findViewById(R.id.itemsRecyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new ImpCatListAdapter(this, list, this, null);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh drops any date filter before fetching again.
        date = null;
        requestArticles(true);
    }

    @Override
    public void onSelectDateClick(Date selected, String formattedDate) {
        date = formattedDate;
        // A date filter reads only stored articles and does not ask the server.
        requestArticles(false);
    }

    @Override
    public void onCustomClick(int position, int action) {
        ArticleModel article = list.get(position);
        // Action 0 opens the article, 1 shares its title, and any other value toggles its
        // favourite flag.
        if (action == 0) {
            Intent in = new Intent(this, DescActivity.class);
            in.putExtra("data", article.getId());
            in.putExtra("query", query);
            in.putExtra("cat_id", catId);
            startActivity(in);
        } else if (action == 1) {
            SupportUtil.share(article.getTitle(), this);
        } else {
            article.setFav(!article.isFav());
            adapter.notifyDataSetChanged();
            // The row is updated on screen first, then the new flag is written as 1 or 0.
            DBManager.updateArticleFavStatus(article.getId(), article.isFav() ? 1 : 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The date menu is only added in article mode.
        if (!hasSubCategories) {
            getMenuInflater().inflate(R.menu.menu_category, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_date) {
            DatePickerDialog.newInstance(this, null, this).show(date);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
