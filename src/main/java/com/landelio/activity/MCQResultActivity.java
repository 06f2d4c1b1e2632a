/*
 * A passive view for MCQResultPresenter, a ViewModel taken from ViewModelProvider. onCreate wires
 * the three buttons and hands the presenter this view, the intent and the RESULT_PROPERTY key.
 * From then on the presenter drives the screen through the MCQResult.View callbacks, which only
 * set texts, visibilities, adapters and chart data on views found by id. onResume is forwarded to
 * the presenter each time the screen comes back.
 */
package com.landelio.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.adssdk.PageAdsAppCompactActivity;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.landelio.R;
import com.landelio.adapter.MCQCountAdapter;
import com.landelio.listeners.MCQResult;
import com.landelio.presenter.MCQResultPresenter;
import com.landelio.util.MCQConstant;
import com.landelio.util.MCQTemplate;
import com.landelio.util.MCQUtil;
import com.landelio.util.piechart.PieHelper;
import com.landelio.util.piechart.PieView;

import java.util.ArrayList;

/**
 * The result of a test, shown as MCQResultPresenter tells it: counts, score, time, charts, the
 * questions by state (a tap opens that question's solution) and the rank; retake, solution and
 * resume go back to the test.
 */
public class MCQResultActivity extends PageAdsAppCompactActivity implements MCQResult.View, View.OnClickListener {

    private MCQResultPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MCQTemplate.get().getActivityLayoutResult());
        // The title reuses TAG_CATEGORY_RESULT, the same text the category screen uses for its
        // results tab.
        MCQUtil.setupToolBar(getSupportActionBar(), MCQConstant.TAG_CATEGORY_RESULT);
        findViewById(R.id.bt_retake).setOnClickListener(this);
        findViewById(R.id.bt_solution).setOnClickListener(this);
        findViewById(R.id.bt_resume).setOnClickListener(this);
        MCQUtil.initAds(findViewById(R.id.ll_ad), this, 0);
        // The same presenter comes back after a configuration change, so its state survives
        // rotation.
        presenter = new ViewModelProvider(this).get(MCQResultPresenter.class);
        presenter.init(this, getIntent(), MCQConstant.RESULT_PROPERTY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded on every resume, including the return from a retaken or resumed test.
        presenter.onResume();
    }

    @Override
    public void onClick(View v) {
        // Only bt_solution is told apart. Retake and resume both end up in openMCQ(false).
        if (v.getId() == R.id.bt_solution)
            presenter.openSolution();
        else
            presenter.openMCQ(false);
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    public void onStartShimmerAnimation() {
        // Shown for the loading phase. onStopShimmerAnimation hides it again.
        ShimmerFrameLayout shimmer = findViewById(R.id.shimmer_view_container);
        shimmer.setVisibility(View.VISIBLE);
        shimmer.startShimmer();
    }

    @Override
    public void onStopShimmerAnimation() {
        ShimmerFrameLayout shimmer = findViewById(R.id.shimmer_view_container);
        shimmer.stopShimmer();
        // Set to GONE after stopping, so the placeholder no longer takes up space.
        shimmer.setVisibility(View.GONE);
    }

    @Override
    public void onHandleRanking(String rank, String outOf) {
        // The rank block stays hidden until the presenter reports a rank.
        findViewById(R.id.ll_rank).setVisibility(View.VISIBLE);
        setText(R.id.tv_rank, rank);
        setText(R.id.tv_rank_out_of, outOf);
    }

    @Override
    public void handleQueData(ArrayList<Integer> dataAns) {
        ((RecyclerView) findViewById(R.id.rv_que)).setAdapter(new MCQCountAdapter(this, true, null, 0, dataAns.size(), presenter::openSolution, dataAns, true));
    }

    @Override
    public void onPlayingMode() {
        // Retake and solution are hidden in playing mode. Resume is handled on its own by
        // isResumeAvailable.
        findViewById(R.id.bt_retake).setVisibility(View.GONE);
        findViewById(R.id.bt_solution).setVisibility(View.GONE);
    }

    @Override
    public void setChartAccuracy(ArrayList<PieHelper> pieHelpers, String label) {
        ((PieView) findViewById(R.id.pie_accuracy)).setData(pieHelpers);
        setText(R.id.tv_chart_accuracy, label);
    }

    @Override
    public void setChartBrief(ArrayList<PieHelper> pieHelpers) {
        ((PieView) findViewById(R.id.pie_brief)).setData(pieHelpers);
    }

    @Override
    public void setChartScore(boolean isVisible, ArrayList<PieHelper> pieHelpers, String label) {
        // When not visible, the whole score chart block is gone and its data is left unset.
        findViewById(R.id.ll_chart_score).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible) {
            ((PieView) findViewById(R.id.pie_score)).setData(pieHelpers);
            setText(R.id.tv_chart_score, label);
        }
    }

    @Override
    public void setDataInViews(String title, String correct, String wrong, String unattempted, String outOf, String score) {
        setText(R.id.tv_title, title);
        setText(R.id.tv_correct, correct);
        setText(R.id.tv_wrong, wrong);
        setText(R.id.tv_unattempted, unattempted);
        setText(R.id.tv_out_of, outOf);
        setText(R.id.tv_score, score);
    }

    @Override
    public void setTime(String time) {
        setText(R.id.tv_time, time);
    }

    @Override
    public void isResumeAvailable(boolean isResume) {
        // The resume button shows only while the presenter reports a test that can be resumed.
        findViewById(R.id.bt_resume).setVisibility(isResume ? View.VISIBLE : View.GONE);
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
