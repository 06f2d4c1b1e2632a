/*
 * Hosts MCQPlayOptionFragment for a category whose MCQCategoryProperty arrives in the intent under
 * "cat_property". onCreate sets the layout and checks that extra, showing a toast and finishing
 * when it is absent. It then adds the fragment with the intent's full extras as its arguments and
 * sets the action bar title from the property. The options menu handles Up by finishing and offers
 * share.
 */
package com.landelio.activity.play;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.adssdk.PageAdsAppCompactActivity;
import com.landelio.R;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.fragment.MCQPlayOptionFragment;
import com.landelio.util.MCQUtil;

public class MCQPlayOptionActivity extends PageAdsAppCompactActivity {
    private String title;

    private void initDataFromArg() {
        // The extra is checked again after the cast below, and either failure shows the same toast
        // and ends the activity.
        if (getIntent() == null || getIntent().getSerializableExtra("cat_property") == null) {
            MCQUtil.showToastCentre(this, "Invalid category property");
            finish();
            return;
        }
        final MCQCategoryProperty property = (MCQCategoryProperty) getIntent().getSerializableExtra("cat_property");
        if (property != null) {
            title = property.getTitle();
            initFragment();
        } else {
            MCQUtil.showToastCentre(this, "Invalid category property");
            finish();
        }
    }

    private void initFragment() {
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The fragment transaction is posted to the main looper, so it runs after onCreate
            // returns and adds the fragment to R.id.content. The whole extras bundle, including
            // cat_property, becomes the fragment's arguments.
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    final Fragment fragment = new MCQPlayOptionFragment();
                    fragment.setArguments(bundle);
                    final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.content, fragment);
                    transaction.commit();
                }
            };
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
            setUpToolBar();
        } else {
            // With no extras there is nothing to pass to the fragment, so the activity closes.
            finish();
        }
    }

    private void setUpToolBar() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // A null or empty property title leaves the action bar's existing title.
            if (!TextUtils.isEmpty(title)) {
                actionBar.setTitle(title);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcq_activity_play_opt);
        initDataFromArg();
        MCQUtil.initAds(findViewById(R.id.ll_ad), this, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mcq_menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == R.id.action_share) {
            MCQUtil.share("", this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
