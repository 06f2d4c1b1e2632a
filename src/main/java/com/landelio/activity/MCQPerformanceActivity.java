/*
 * Shows the performance screen for one MCQ report. onCreate inflates a holder layout. initFragment
 * then reads the MCQReportProperty passed under "cat_property", keeps its title for the action
 * bar, and adds MCQPerformanceFragment into R.id.content with the whole intent extras as its
 * arguments. The toolbar's up arrow behaves like back.
 */
package com.landelio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.landelio.R;
import com.landelio.fragment.MCQPerformanceFragment;
import com.landelio.model.MCQReportProperty;
import com.landelio.util.Logger;
import com.landelio.util.MCQUtil;

public class MCQPerformanceActivity extends AppCompatActivity {
    private String title;

    /**
     * The fragment transaction is posted to a Handler created on the calling thread instead of
     * being committed at once, so it runs after onCreate returns. setUpToolBar below therefore
     * runs before the fragment is added. Without a matching extra, no fragment is added and
     * MCQUtil.showErrorToastAndFinish is called instead.
     */
    private void initFragment() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null && bundle.getSerializable("cat_property") instanceof MCQReportProperty) {
            this.title = ((MCQReportProperty)bundle.getSerializable("cat_property")).getTitle();

            try {
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        Fragment fragment = new MCQPerformanceFragment();
                        fragment.setArguments(bundle);
                        FragmentTransaction transaction = MCQPerformanceActivity.this.getSupportFragmentManager().beginTransaction();
                        transaction.add(R.id.content, fragment);
                        transaction.commit();
                    }
                };
                (new Handler()).post(run);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.setUpToolBar();
        } else {
            MCQUtil.showErrorToastAndFinish(this, Logger.getClassPath(this.getClass(), "setArguments"), Logger.leak("categoryProperty", "Or miss match intent.putExtra flag of categoryProperty, Must be use MCQConstant.CAT_PROPERTY"));
        }

    }

    /**
     * Does nothing when there is no action bar. The title is replaced only when the report title
     * is non-empty; otherwise the layout's default stays.
     */
    private void setUpToolBar() {
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (!TextUtils.isEmpty(this.title)) {
                actionBar.setTitle(this.title);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mcq_activity_frag_holder);
        this.initFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
