/*
 * Shows the newspaper names from a string resource and, on a tap, opens the matching site in the
 * in-app web view. Names and URLs are two parallel resource arrays, matched only by index.
 */
package gk.marathigk.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.adssdk.PageAdsAppCompactActivity;

import gk.marathigk.R;
import gk.marathigk.util.SupportUtil;

/**
 * The newspapers; each opens its web site in the app's browser.
 */
public class NewsPaperActivity extends PageAdsAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_list);
        getSupportActionBar().setTitle(getIntent().getStringExtra("Title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final String[] names = getResources().getStringArray(R.array.news_paper_name);
        final String[] urls = getResources().getStringArray(R.array.news_paper_url);
        // The list comes from resources, not a fetch, so the no-data view is hidden at once.
        findViewById(R.id.ll_no_data).setVisibility(View.GONE);
        ListView listView = findViewById(R.id.lv_titles);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // The tapped position indexes both arrays, so the name and URL arrays must keep the same
        // order and length.
        listView.setOnItemClickListener((parent, view, position, id) -> SupportUtil.openLinkInWebView(this, urls[position], names[position]));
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
