package gk.marathigk.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.adssdk.PageAdsAppCompactActivity;
import com.helper.task.TaskRunner;

import gk.marathigk.AppApplication;
import gk.marathigk.R;
import gk.marathigk.bean.ArticleModel;
import gk.marathigk.database.DBManager;
import gk.marathigk.util.AppPreferences;
import gk.marathigk.util.SupportUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The articles of a category ("cat_id") that are PDF files, kept in the database and completed
 * from the content API; a row opens its PDF in the PDF viewer, and a PDF already stored is marked.
 */
public class PDFListActivity extends PageAdsAppCompactActivity {

    private int catId;
    private final ArrayList<ArticleModel> list = new ArrayList<>();
    private final List<ArticleModel> shown = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_list);
        catId = getIntent().getIntExtra("cat_id", 0);
        getSupportActionBar().setTitle(getResources().getStringArray(R.array.main_cat_name)[getIntent().getIntExtra("position", 0)]);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((ListView) findViewById(R.id.lv_titles)).setOnItemClickListener((parent, view, position, id) -> openPdf(shown.get(position)));
        requestData(null);
    }

    private void requestData(final List<ArticleModel> received) {
        TaskRunner.getInstance().executeAsync(() -> {
            if (received != null) {
                DBManager.insertArticle(received, catId, true, false);
            }
            DBManager.fetchHomeData(list, DBManager.COLUMN_CAT_ID + "=" + catId, true);
            return null;
        }, result -> {
            showData(received != null);
            if (received == null) {
                fetchData();
            }
        });
    }

    private void fetchData() {
        AppApplication.getInstance().getNetworkObject().getPreviousContentCatId(catId, 100000000).enqueue(new Callback<List<ArticleModel>>() {
            @Override
            public void onResponse(Call<List<ArticleModel>> call, Response<List<ArticleModel>> response) {
                requestData(response.body() != null ? response.body() : new ArrayList<>());
            }

            @Override
            public void onFailure(Call<List<ArticleModel>> call, Throwable t) {
                requestData(new ArrayList<>());
            }
        });
    }

    private void showData(boolean isFetched) {
        shown.clear();
        List<String> titles = new ArrayList<>();
        for (ArticleModel article : list) {
            if (article.getModelId() != 1) {
                shown.add(article);
                titles.add(article.isRead() ? article.getTitle() + " (downloaded)" : article.getTitle());
            }
        }
        ((ListView) findViewById(R.id.lv_titles)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        if (shown.size() > 0) {
            findViewById(R.id.ll_no_data).setVisibility(View.GONE);
        } else if (isFetched) {
            SupportUtil.showNoData(findViewById(R.id.ll_no_data), View.VISIBLE);
        }
    }

    /**
     * The description of a PDF article is "id/file"; the file is served at the base URL.
     */
    private void openPdf(ArticleModel article) {
        String fileName = article.getDescription().substring(article.getDescription().lastIndexOf('/') + 1);
        SupportUtil.openPdfDownloadActivity(this, article.getId(), article.getTitle(), fileName,
                AppPreferences.getBaseUrl(this) + fileName, getSupportActionBar().getTitle().toString(), false, false);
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
