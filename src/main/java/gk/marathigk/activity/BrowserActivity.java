package gk.marathigk.activity;

import android.os.Bundle;

import com.landelio.activity.MCQBrowserActivity;

/**
 * The SDK's browser: the web page of "data", titled "Title" (or, from an article, its title in
 * "_Click_Article").
 */
public class BrowserActivity extends MCQBrowserActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra("Title") == null) {
            getSupportActionBar().setTitle(getIntent().getStringExtra("_Click_Article"));
        }
    }
}
