/*
 * Runs the screen for taking an MCQ test as the passive view of MCQTestPresenter. onCreate gets
 * the presenter from a ViewModelProvider and passes it this activity, the intent and the root
 * layout. The presenter then drives the screen back through the MCQTest.View callbacks: timer
 * text, mark labels, bookmark icon, result counts and the sidebar adapter. A single onClick routes
 * the navigation, submit, pause, bookmark, clear and bug-report buttons to presenter methods. A
 * sidebar panel (vDlg) lists the questions through MCQCountAdapter as a grid or a list, and
 * onStart and onStop are forwarded to the presenter.
 */
package com.landelio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adssdk.PageAdsAppCompactActivity;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.adapter.MCQCountAdapter;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.listeners.MCQTest;
import com.landelio.presenter.MCQTestPresenter;
import com.landelio.util.MCQUtil;

import java.util.ArrayList;

public class MCQTestActivity extends PageAdsAppCompactActivity implements View.OnClickListener, MCQCountAdapter.OnItemClick, MCQTest.View {
    /**
     * Column count for every grid layout that switchRecyclerViewLayout and
     * updateRecyclerViewLayout install in the sidebar.
     */
    private static final int SIDE_GRID_VIEW_SPAN_COUNT = 4;
    private TextView tvTime, tvCount, tvNegativeMarks, tvQuestionMarks;
    private TextView tvDlgCorrect;
    private TextView tvDlgWrong;
    private View vDlgUnAnswer;
    private View vDlg;
    private TextView tvDlgSkipped;
    private LinearLayoutManager mLayoutManager;
    private ImageView ivPause, ivBookmark;
    private View vDlgAnswer;
    private Button ibSubmit;
    private View llBug;
    private View ibClear;
    private RecyclerView mRecyclerView;
    private MCQCountAdapter mAdapter;
    /**
     * Sidebar display mode, true for grid. initViews sets it to true, the grid and list buttons
     * change it, and every new adapter reads it, so a rebuilt sidebar keeps the mode last chosen.
     */
    private boolean isGridView;
    private MCQTestPresenter presenter;
    /**
     * Main-thread handler that delays the sidebar count refresh after the menu button toggles the
     * panel.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void initUI() {
        initViews();
    }

    @Override
    public void setDataOneTime(String negativeMark, String perQueMark) {
        tvNegativeMarks.setText(negativeMark);
        tvQuestionMarks.setText(perQueMark);
    }

    private void initViews() {
        isGridView = true;
        tvTime = findViewById(R.id.tv_time);
        tvCount = findViewById(R.id.tv_count);
        tvQuestionMarks = findViewById(R.id.tv_total_mark);
        tvNegativeMarks = findViewById(R.id.tv_negative_marks);
        llBug = findViewById(R.id.ll_bug);
        vDlg = findViewById(R.id.ll_dlg);
        vDlgAnswer = findViewById(R.id.v_dlg_answer);
        tvDlgCorrect = findViewById(R.id.tv_dlg_correct);
        tvDlgWrong = findViewById(R.id.tv_dlg_wrong);
        tvDlgSkipped = findViewById(R.id.tv_dlg_skipped);
        vDlgUnAnswer = findViewById(R.id.v_dlg_un_answer);
        ibClear = findViewById(R.id.ib_clear);
        ivBookmark = findViewById(R.id.iv_bookmark);

        // The bookmark icon is made visible only when the SDK enables it; otherwise it keeps its
        // layout visibility, though its click listener is still set below.
        if (MCQSdk.getInstance().isBookmarkViewVisible()) {
            ivBookmark.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.ll_prev).setOnClickListener(this);
        findViewById(R.id.ll_next).setOnClickListener(this);
        findViewById(R.id.iv_menu).setOnClickListener(this);
        llBug.setOnClickListener(this);
        ibClear.setOnClickListener(this);
        findViewById(R.id.ib_rough).setOnClickListener(this);
        findViewById(R.id.dlg_fb_close).setOnClickListener(this);
        ibSubmit = findViewById(R.id.ib_submit);
        ivPause = findViewById(R.id.iv_pause);
        ibSubmit.setOnClickListener(this);
        ivPause.setOnClickListener(this);
        findViewById(R.id.ll_listview).setOnClickListener(this);
        findViewById(R.id.ll_gridview).setOnClickListener(this);
        findViewById(R.id.iv_bookmark).setOnClickListener(this);
    }

    @Override
    public void updateCountViews(String correct, String wrong, String skipped) {
        tvDlgSkipped.setText(skipped);
        tvDlgCorrect.setText(correct);
        tvDlgWrong.setText(wrong);
    }

    @Override
    public void updateTime(String time) {
        tvTime.setText(time);
    }

    /**
     * Shows progress as current/total; for example, 3 and 50 give "3/50".
     */
    private void setQueCount(int currentCount, int totalCount) {
        String count = currentCount + "/" + totalCount;
        tvCount.setText(count);
    }

    /**
     * Called by MCQCountAdapter when a sidebar entry is tapped. It writes the index into the
     * presenter's count field, closes the panel, and only then calls setData, so the new count is
     * already in place when setData runs.
     */
    @Override
    public void onItemClick(int count) {
        presenter.count = count;
        vDlg.setVisibility(View.GONE);
        presenter.setData();
    }

    @Override
    public void setupToolbar(String title) {
        final TextView tvTestName = findViewById(R.id.tv_test_name);
        final TextView tvTitle = findViewById(R.id.tv_title_sidebar);
        tvTestName.setText(title);
        tvTitle.setText(title);

        MCQUtil.initAds(findViewById(R.id.ll_ad), this, 0);
    }

    @Override
    public void setSidebarAdapter(ArrayList<MCQBaseMockTestBean> queBeanList, int currentCount, int maxCount, ArrayList<Integer> selectedAnsList, final boolean isSeeAnswer) {
        mRecyclerView = findViewById(R.id.rv_dlg);
        // The layout that actually takes effect comes from updateRecyclerViewLayout below, which
        // installs a 4-column grid or a vertical list according to isGridView.
        mLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MCQCountAdapter(this, isGridView, queBeanList, currentCount, maxCount, this, selectedAnsList, isSeeAnswer);
        mRecyclerView.setAdapter(mAdapter);
        updateRecyclerViewLayout();
    }

    @Override
    public void updateBookmarkIcon(boolean isBookmark) {
        if (isBookmark) {
            ivBookmark.setImageResource(R.drawable.ic_bookmark_fill_dark);
        } else {
            ivBookmark.setImageResource(R.drawable.ic_bookmark_not_fill_dark);
        }
    }

    @Override
    public void refreshSidebarAdapter(ArrayList<MCQBaseMockTestBean> queBeanList, int currentCount, int maxCount, ArrayList<Integer> selectedAnsList, final boolean isSeeAnswer) {
        // A new adapter is built on every refresh, and its see-answer flag is read from the
        // presenter's mock bean.
        mAdapter = new MCQCountAdapter(this, isGridView, queBeanList, currentCount, maxCount, this, selectedAnsList, presenter.getMockBean().isSeeAnswer());
        mRecyclerView.setAdapter(mAdapter);
        updateRecyclerViewLayout();
        // Keeps the current question in view: for currentCount 10 the list scrolls to position 7,
        // while at 7 or below it stays where it is.
        if (currentCount > 7)
            mRecyclerView.scrollToPosition(currentCount - 3);
        setQueCount(currentCount, maxCount);
    }

    @Override
    public void isSeeAnswer(boolean isFullReview, boolean isSeeAnswer) {
        // Full review always hides the clear button. Otherwise the button is shown only when
        // answers are not revealed; when they are revealed, its visibility is left unchanged.
        if (isFullReview) {
            ibClear.setVisibility(View.GONE);
        } else if (!isSeeAnswer) {
            ibClear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MCQUtil.setFullScreenActivity(getWindow());
        setContentView(R.layout.mcq_activity_without_swipe);
        // ViewModelProvider returns the same presenter across configuration changes of this
        // activity, so init runs again on each onCreate with the new view and layout.
        presenter = new ViewModelProvider(this).get(MCQTestPresenter.class);
        presenter.init(this, getIntent(), "test_property", findViewById(R.id.ll_mcq));
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.ib_submit) {
            presenter.onSubmitClicked();
        } else if (id == R.id.iv_pause) {
            // With a pause option the pause button opens the pause dialog; without one, or when
            // there is no mock bean yet, it opens the close dialog.
            if (presenter.getMockBean() != null && presenter.getMockBean().isPauseOption()) {
                presenter.openDialog(MCQTestPresenter.TestState.PAUSE);
            } else {
                presenter.openDialog(MCQTestPresenter.TestState.CLOSE);
            }
        } else if (id == R.id.iv_bookmark) {
            presenter.updateQuestionBookmarkStatus();
        } else if (id == R.id.ll_gridview) {
            switchRecyclerViewLayout(true);
        } else if (id == R.id.ll_listview) {
            switchRecyclerViewLayout(false);
        } else if (id == R.id.ib_rough) {
            startActivity(new Intent(this, MCQRoughEditorActivity.class));
        } else if (id == R.id.ib_clear) {
            presenter.clearAnswerSelection();
        } else if (id == R.id.dlg_fb_close) {
            vDlg.setVisibility(View.GONE);
        } else if (id == R.id.ll_bug) {
            presenter.openBugReportActivity();
        } else if (id == R.id.iv_menu) {
            // Toggles the sidebar panel, then after 400 ms on the main thread asks the presenter
            // to update the total count. The refresh runs whether the panel was opened or closed.
            vDlg.setVisibility(vDlg.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.updateTotalCount();
                }
            }, 400);
        } else if (id == R.id.ll_prev) {
            presenter.onPreviousClicked();
        } else if (id == R.id.ll_next) {
            presenter.onNextClicked();
        }
    }

    /**
     * Called by the grid and list buttons. It records the mode, tells the current adapter, and
     * installs a fresh layout manager, so mAdapter must already have been set by
     * setSidebarAdapter.
     */
    private void switchRecyclerViewLayout(boolean isGrid) {
        isGridView = isGrid;
        mAdapter.setGridView(isGrid);
        if (isGrid) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, SIDE_GRID_VIEW_SPAN_COUNT));
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
    }

    /**
     * Reapplies the stored mode after a new adapter is set, using the same managers as
     * switchRecyclerViewLayout.
     */
    private void updateRecyclerViewLayout() {
        if (isGridView) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, SIDE_GRID_VIEW_SPAN_COUNT));
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
    }

    @Override
    public void onBackPressed() {
        // Solution and play modes always leave directly and take precedence over isResult. Only a
        // test that gives a result (isResult, a mock test's default) with a pause option opens the
        // pause dialog instead.
        if (presenter.isSolution || presenter.isPlay) {
            super.onBackPressed();
        } else if (presenter.isResult) {
            if ((presenter.getMockBean() != null && presenter.getMockBean().isPauseOption())) {
                presenter.openDialog(MCQTestPresenter.TestState.PAUSE);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void handleViewVisible(boolean isResult, boolean isPause) {
        // When answers are not revealed, the correct count is relabelled as attempted with the
        // selection circle and the unanswered marker is hidden. Otherwise it keeps the correct
        // label with the green circle.
        if (!presenter.getMockBean().isSeeAnswer()) {
            tvDlgCorrect.setText(getString(R.string.attempted));
            vDlgAnswer.setBackgroundResource(R.drawable.bg_mcq_circle_mcq_select);
            vDlgUnAnswer.setVisibility(View.GONE);
        } else {
            tvDlgCorrect.setText(getString(R.string.correct));
            vDlgAnswer.setBackgroundResource(R.drawable.bg_mcq_circle_mcq_green);
        }
        // In result mode the submit button becomes a close button and pause is hidden.
        if (isResult) {
            ibSubmit.setText(getString(R.string.close));
            ivPause.setVisibility(View.GONE);
        }
        if (presenter.getMockBean() != null) {
            // Pause is also hidden when the mock bean allows no pause or the test is already
            // paused.
            if (!presenter.getMockBean().isPauseOption() || isPause) {
                ivPause.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }


}
