/*
 * Its layout comes from the current MCQTemplate, and the up arrow closes the screen rather than
 * navigating to a parent.
 */
package com.landelio.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adssdk.PageAdsAppCompactActivity;
import com.landelio.R;
import com.landelio.util.MCQTemplate;

/**
 * Shows the page at the "data" URL, with "Title" in the action bar; links open in the same view.
 */
public class MCQBrowserActivity extends PageAdsAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MCQTemplate.get().getActivityLayoutBrowser());
        if (getSupportActionBar() != null) {
            // A missing Title extra leaves the action bar title empty.
            getSupportActionBar().setTitle(getIntent().getStringExtra("Title"));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, WebView hands link navigation to another app. Setting a plain
        // client keeps pages here.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("data"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the up arrow set by setDisplayHomeAsUpEnabled. finish returns to whatever screen
        // opened this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
