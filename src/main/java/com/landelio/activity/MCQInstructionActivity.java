/*
 * A thin view for MCQInstructionPresenter, a ViewModel taken from ViewModelProvider. onCreate
 * hands it this view, the intent and the TEST_PROPERTY key. initUI, the view callback, fills the
 * toolbar title and the instruction text, and wires the start button to presenter.openMcq.
 */
package com.landelio.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.adssdk.PageAdsAppCompactActivity;
import com.landelio.R;
import com.landelio.listeners.MCQInstruction;
import com.landelio.presenter.MCQInstructionPresenter;
import com.landelio.util.MCQConstant;
import com.landelio.util.MCQTemplate;
import com.landelio.util.MCQUtil;

/**
 * The instructions of a test before it starts; Start downloads the test when it is not stored yet
 * and opens it (MCQInstructionPresenter).
 */
public class MCQInstructionActivity extends PageAdsAppCompactActivity implements MCQInstruction.View {

    private MCQInstructionPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MCQTemplate.get().getActivityLayoutInstruction());
        MCQUtil.initAds(findViewById(R.id.ll_ad), this, 0);
        // ViewModelProvider returns the same presenter for this activity across configuration
        // changes such as rotation.
        presenter = new ViewModelProvider(this).get(MCQInstructionPresenter.class);
        // Must follow setContentView, since the presenter talks back through initUI, which looks
        // up views by id.
        presenter.init(this, getIntent(), MCQConstant.TEST_PROPERTY);
    }

    @Override
    public void initUI() {
        // Without a mock bean the screen keeps no title, no text and a start button that does
        // nothing.
        if (presenter.getMockBean() == null)
            return;
        MCQUtil.setupToolBar(getSupportActionBar(), presenter.getMockBean().getTitle());
        ((TextView) findViewById(R.id.tv_instruction)).setText(MCQUtil.fromHtml(presenter.getInstruction()));
        findViewById(R.id.bt_start).setOnClickListener(v -> presenter.openMcq());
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
