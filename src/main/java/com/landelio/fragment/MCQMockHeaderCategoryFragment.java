/*
 * Shows a category's mock tests as a paged list, either the not-attempted tab or the attempted tab
 * depending on whether the category query mentions is_attempted. initUI prepares the utilities and
 * views, and onRefreshFragment or onResume then call init. init loads category names and images
 * once through onCategoryLoaded, then asks the database utility for the stored tests, which arrive
 * in onLoadMockTestList. On the first load that method also requests the first server page. Server
 * pages come back through onFetchedMockTest and go back through the database utility, so the list
 * is always redrawn from onLoadMockTestList. Row clicks are routed by customItemClick to
 * instructions, solutions, ranks, a server result, or a download followed by the test itself.
 */
package com.landelio.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.adapter.MCQMockHeaderHomeAdapter;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockBean;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQInstruction;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.util.Logger;
import com.landelio.util.MCQClassUtil;
import com.landelio.util.MCQConstant;
import com.landelio.util.MCQMockTestRankUtil;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQDbUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as its own callback for three sources: server page results, category names and images,
 * and stored mock test lists.
 */
public class MCQMockHeaderCategoryFragment extends MCQBaseFragment implements
        MCQNetworkUtil.MockTest, MCQDbUtil.CategoryCallback, MCQDbUtil.MockTestCallback {

    //object of MCQNetworkUtil to hit for server
    private MCQNetworkUtil networkUtil;
    //object of MCQDbUtil to interact with database
    private MCQDbUtil dbUtil;
    /**
     * Root view from onCreateView; init does nothing while it is still null.
     */
    private View view;
    private RecyclerView mRecyclerView;
    private ShimmerFrameLayout mShimmerViewContainer;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * viewLoadMore is the footer shown while a page request is pending, and loadMoreData only
     * fires while it is hidden, so a second page is never requested over a pending one.
     */
    private View llNoData, viewLoadMore;
    private TextView tvNoData;
    private MCQMockHeaderHomeAdapter mAdapter;
    /**
     * The one list the adapter is bound to; updateListAdapter swaps its contents in place, and
     * click positions index into it.
     */
    private ArrayList<MCQMockHomeBean> arrLocal = new ArrayList<>();
    private Activity activity;
    //check if load more option should be visible or not
    private boolean canLoadMore = true;
    private View pbLoader;
    /**
     * Set in initUI; only this tab gets a load more listener and a refresh that reaches the
     * server.
     */
    private boolean isNotAttemptedTab = true;
    /**
     * Stays true until the first server fetch is attempted or a download finishes; while true, an
     * empty stored list on the not-attempted tab shows no message, and onLoadMockTestList issues
     * the first server request.
     */
    private boolean isFirstHit = true;
    /**
     * When false, onRefreshFragment runs init and sets it; when true, onResume re-runs init. A
     * fetch error or missing category names clears it, so the next onRefreshFragment tries again.
     */
    private boolean isLoaded = false;
    /**
     * Filled by onCategoryLoaded; a non-null image map tells init the category lookup is already
     * done.
     */
    private HashMap<Integer, String> hashMapCategoryNames = null;
    private HashMap<Integer, String> hashMapCategoryImages = null;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public MCQMockHeaderCategoryFragment() {
    }


    /**
     * 0 click for arrow button
     * 1 click for show instruction
     * 2 click for show solution
     * 3 show rank for global test
     */
    private void customItemClick(int position, int action) {
        // A position outside arrLocal, or a missing category property, makes the click do nothing;
        // the see-answer flag is copied onto the row before any action.
        if (presenter.getCategoryProperty() != null && arrLocal != null && arrLocal.size() > position) {

            arrLocal.get(position).setSeeAnswer(presenter.getCategoryProperty().isSeeAnswer());
            // On an attempted test, action 0 opens the server result only when the row is synced
            // and the device is online; otherwise it opens or downloads the test. An unattempted
            // test needs a connection and then falls through to the instruction screen, just like
            // action 1.
            if (action == 0) {
                if (arrLocal.get(position).isAttempted()) {
                    if (arrLocal.get(position).isSync() && MCQUtil.isConnected(activity)) {
                        openGlobalResult(position);
                        return;
                    }
                    onCustomItemClick(position, false);
                    return;
                }
                if (!MCQUtil.isConnected(activity)) {
                    MCQUtil.showToastInternet(activity);
                    return;
                }

            } else if (action == 2) {
                openSolution(position);
                return;
            } else if (action != 1) {
                if (action == 3) {
                    onCustomItemClick(position, true);
                }
                return;
            }
            openInstruction(position);
        }

    }

    private void customLoadMore() {
        // Offline, a load-more request from the adapter is simply dropped, and the footer stays
        // hidden so a later scroll can retry.
        if (MCQUtil.isConnected(activity))
            loadMoreData();
    }

    //downloading mcqs for particular id
    private void downloadMocTest(int position) {
        // An offline category skips the download and leaves the row in state 2. On success the row
        // becomes 1 and the test opens; on error the row returns to 0 so the user can tap again.
        if (presenter != null && presenter.getCategoryProperty() != null &&
                !presenter.getCategoryProperty().isCategoryOffline()) {
            networkUtil.downloadNormalMockTest(arrLocal.get(position).getId(),
                    presenter.getCategoryProperty().getCatId(),
                    presenter.getCategoryProperty().getSubCatId(),

                    activity, MCQUtil.getCatHostForDownloading(presenter.getCategoryProperty().getHost(),
                            arrLocal.get(position).getSubCatId()),
                    new MCQInstruction.Presenter() {
                        @Override
                        public void onTestDownloaded(boolean isDownloaded) {
                            // Any download reply ends the first-hit state, even one that did not
                            // complete.
                            isFirstHit = false;
                            if (isDownloaded) {
                                arrLocal.get(position).setDownload(1);
                                openMcqPage(position);
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onTestDownloadError(Exception ex) {
                            MCQUtil.showToastCentre(activity, "Error in downloading");
                            arrLocal.get(position).setDownload(0);
                            mAdapter.notifyDataSetChanged();
                        }
                    });

        }
    }

    private void fetchMockTests(long id) {
        if (presenter != null && presenter.getCategoryProperty() != null &&
                !presenter.getCategoryProperty().isCategoryOffline()) {
            // The id is the paging cursor: MCQConstant.MAX_VALUE for the first page or a refresh,
            // the last row's id for later pages. Replies arrive in onFetchedMockTest or
            // onFetchedMockTestException.
            networkUtil.fetchMockTests(this.getCatId(), this.getApiHost(), id, this);
        }
        // Cleared even when nothing is sent, so onLoadMockTestList never retries the first fetch.
        isFirstHit = false;
    }

    private String getApiHost() {
        if (presenter.getCategoryProperty() != null)
            return presenter.getCategoryProperty().getHost();
        // Used only when the category property is missing.
        return "gk_main_host";
    }

    private int getCatId() {
        // Prefers the sub-category: catId 5 with subCatId 0 gives 5, and subCatId 12 gives 12.
        if (presenter.getCategoryProperty().getSubCatId() == 0)
            return presenter.getCategoryProperty().getCatId();
        return presenter.getCategoryProperty().getSubCatId();
    }

    private void getMockTestTask(List<MCQMockBean> arrList) {
        // loadData passes null and server replies pass their list; in both cases the resulting
        // list comes back through onLoadMockTestList.
        dbUtil.fetchMockTest(arrList, presenter.getCategoryProperty().getCatId(),
                presenter.getCategoryProperty().getQuery(), this);
    }

    private String getQuery(int position) {
        // For catId 4 and test id 77 this gives "cat_id=4 AND mock_test_id=77".
        return "cat_id=" + presenter.getCategoryProperty().getCatId()
                + " AND mock_test_id=" + arrLocal.get(position).getId();
    }


    private MCQResultDataBean getResultDataBean() {
        return null;
    }

    private MCQTestProperty getTestProperty(int position, boolean isSolution) {
        // The category property is rebuilt around the row's query and sub-category; isSolution
        // picks solution mode over a fresh attempt.
        MCQCategoryProperty property = MCQUtil.getCatProperty(presenter.getCategoryProperty(),
                presenter.getCategoryProperty().getCatId(), getQuery(position));
        property.setSubCatId(arrLocal.get(position).getSubCatId());

        return MCQUtil.getTestProperty(arrLocal.get(position).getId(), arrLocal.get(position).getTitle(),
                isSolution, arrLocal.get(position), getResultDataBean(), property);
    }

    private void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void init() {
        // Stops if the view is gone or the fragment is detached, since callbacks can arrive after
        // the fragment has left its activity.
        if (view == null || activity == null || !isAdded()) {
            return;
        }
        startShimmerAnimation();
        initObjects();
        // The category lookup runs once; after that init goes straight to the stored list, and the
        // first time onCategoryLoaded calls loadData itself.
        if (hashMapCategoryImages != null) {
            loadData();
        } else {
            initCategoryNames();
        }
    }

    private void initCategoryNames() {
        dbUtil.fetchCategoryData(presenter.getCategoryProperty(),
                presenter.getCategoryProperty().getImageResId(), this);
    }

    private void initObjects() {
        // initUI normally sets this; it is recreated here only if it is still null.
        if (dbUtil == null) {
            dbUtil = MCQDbUtil.getInstance(activity);
        }
    }

    private void initViews() {

        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container2);
        mRecyclerView = view.findViewById(R.id.itemsRecyclerView);
        // Predictive animations are off, and an exception thrown while laying out children is
        // logged instead of propagating.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    Logger.d(Logger.getClassPath(getClass(), "initViews"), e.toString());
                }
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();

            }
        });
        llNoData = view.findViewById(R.id.ll_no_data);
        viewLoadMore = view.findViewById(R.id.ll_load_more);
        tvNoData = view.findViewById(R.id.tv_no_data);
        pbLoader = view.findViewById(R.id.player_progressbar);
        pbLoader.setVisibility(View.GONE);
    }

    private void insertMockList(List<MCQMockBean> arrList) {
        getMockTestTask(arrList);
    }

    private void loadData() {
        if (presenter.getCategoryProperty() == null) {
            return;
        }

        getMockTestTask(null);
    }

    private void loadMoreData() {
        // arrLocal must be non-empty, because the cursor is the last row's id; canLoadMore is
        // false after an error or an empty page.
        if (viewLoadMore != null && viewLoadMore.getVisibility() == View.GONE && canLoadMore) {

            if (presenter != null && presenter.getCategoryProperty() != null
                    && !presenter.getCategoryProperty().isCategoryOffline()) {
                fetchMockTests(arrLocal.get(arrLocal.size() - 1).getId());
            }
            showView(viewLoadMore);
        }
    }

    private void openGlobalResult(int position) {
        // Shows the server result for a synced attempted test, found by its test id.
        MCQTestProperty testProperty = new MCQTestProperty()
                .setGlobalResult(true)
                .setTestId(arrLocal.get(position).getId())
                .setCategoryProperty(MCQUtil.getCatProperty(presenter.getCategoryProperty(), presenter.getCategoryProperty().getCatId()));
        MCQSdk.getInstance().openResultActivity(activity, testProperty);
    }

    private void openInstruction(int position) {
        MCQTestProperty testProperty = new MCQTestProperty()
                .setCategoryProperty(MCQUtil.getCatProperty(presenter.getCategoryProperty(),
                        presenter.getCategoryProperty().getCatId()))
                .setMockBean(arrLocal.get(position));
        // The row's sub-category overrides the category one, so the instruction screen matches
        // that test.
        testProperty.getCategoryProperty().setSubCatId(arrLocal.get(position).getSubCatId());
        MCQClassUtil.openInstructionActivity(activity, testProperty);
    }

    private void openMcqPage(int position) {
        MCQTestProperty testProperty = getTestProperty(position, false);
        // Timer categories open with time 0.
        if (presenter.getCategoryProperty().isTimer()) {
            testProperty.setTime(0);
        }
        MCQSdk.getInstance().openMockTest(activity, testProperty);

        // After launch, the test id, the category id and the column names is_attempted and
        // is_downloaded are passed to upDateMockDb.
        dbUtil.upDateMockDb(arrLocal.get(position).getId(),
                presenter.getCategoryProperty().getCatId(),
                "is_attempted",
                "is_downloaded");
    }

    private void openSolution(int position) {
        // Same test setup as a fresh attempt, but in solution mode.
        MCQSdk.getInstance().openMockTest(activity, getTestProperty(position, true));
    }

    /**
     * The attempted tab and an offline category have nothing to fetch, so refreshing there only
     * stops the spinner.
     */
    private void refresh() {
        if (isNotAttemptedTab) {

            if (presenter != null && presenter.getCategoryProperty() != null && !presenter.getCategoryProperty().isCategoryOffline()) {
                // Refresh sends this fixed id instead of a last-item cursor, and lets the list
                // page again.
                canLoadMore = true;
                fetchMockTests(MCQConstant.MAX_VALUE);
            } else if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void setupList() {
        // Created once, on the first non-empty list; later lists only notify it. The attempted tab
        // gets a null load more listener, so it never pages.
        mAdapter = new MCQMockHeaderHomeAdapter(arrLocal, new MCQMockHeaderHomeAdapter.OnClick() {
            @Override
            public void onCustomItemClick(int position, int action) {
                customItemClick(position, action);
            }
        }, isNotAttemptedTab ? new MCQMockHeaderHomeAdapter.OnLoadMore() {
            @Override
            public void onCustomLoadMore() {
                customLoadMore();
            }
        } : null, activity, hashMapCategoryNames, hashMapCategoryImages);
        mAdapter.setImageRes(presenter.getCategoryProperty().getImageResId());
        mAdapter.setUseImageResId(presenter.getCategoryProperty().isUseImageResId());
        mAdapter.setImageUrl(presenter.getCategoryProperty().getImageUrl());
        mRecyclerView.setAdapter(mAdapter);
    }

    private void showNoData() {
        // Reached on a fetch error; the footer hides and paging stops until refresh sets
        // canLoadMore again.
        hideView(viewLoadMore);
        // A failed fetch, or the empty page past the last one, stops load more until a refresh.
        canLoadMore = false;
        // Before the first server attempt, or while rows exist, the error leaves the screen as it
        // is.
        if (!isFirstHit && arrLocal.size() < 1) {
            showNoDataViews("No Data");
            stopShimmerAnimation();

        }
    }

    private void showNoDataViews(String message) {
        showView(llNoData);
        showView(tvNoData);
        // The "No Data" key becomes an internet message when offline; any other message is shown
        // unchanged.
        if (message.equalsIgnoreCase("No Data")) {
            tvNoData.setText(MCQUtil.getValidString(
                    MCQUtil.isConnected(activity) ? "No Data" : "No internet connection. "));
        } else {
            tvNoData.setText(message);
        }
        hideView(pbLoader);
    }

    private void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void startShimmerAnimation() {
        // Runs while stored or server data is loading, and covers the empty list.
        mShimmerViewContainer.startShimmer();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
    }


    private void stopShimmerAnimation() {
        mShimmerViewContainer.stopShimmer();
        mShimmerViewContainer.setVisibility(View.GONE);
    }

    @Override
    public void initUI() {
        networkUtil = MCQNetworkUtil.getInstance(activity);
        dbUtil = MCQDbUtil.getInstance(activity);
        initViews();
        // A query containing is_attempted marks the attempted tab.
        isNotAttemptedTab = !presenter.getCategoryProperty().getQuery()
                .contains("is_attempted");
        // With isLoadUI, onResume runs init at once; otherwise loading waits for
        // onRefreshFragment.
        if (presenter.getCategoryProperty().isLoadUI()) {
            isLoaded = true;
        }
    }

    @Override
    public void onCategoryLoaded(ArrayList<MCQCategoryBean> model
            , HashMap<Integer, String> hashMapCategoryNames, HashMap<Integer, String> hashMapCategoryImages) {
        this.hashMapCategoryNames = hashMapCategoryNames;
        this.hashMapCategoryImages = hashMapCategoryImages;
        // Missing names clear isLoaded so a later onRefreshFragment repeats the lookup, but the
        // stored list still loads now.
        if (hashMapCategoryNames == null) {
            isLoaded = false;
        }
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.mcq_layout_header_article_list, container, false);
        // Cached here and used by the network, database and navigation calls that follow.
        activity = getActivity();
        return view;
    }

    public void onCustomItemClick(int position, boolean showRank) {
        if (!showRank) {
            // A download value of 1 opens the test directly. Otherwise the row is set to 2 and
            // redrawn before the download is attempted; offline it goes back to 0.
            if (arrLocal.get(position).getDownload() == 1) {
                openMcqPage(position);
            } else {
                arrLocal.get(position).setDownload(2);
                mAdapter.notifyDataSetChanged();
                if (!MCQUtil.isConnected(activity)) {
                    MCQUtil.showToastInternet(activity);
                    arrLocal.get(position).setDownload(0);
                    mAdapter.notifyDataSetChanged();
                } else
                    downloadMocTest(position);
            }

        } else {

            // Shows the rank for this test, built from the category id, test id and title; the
            // object is not kept.
            new MCQMockTestRankUtil(activity, presenter.getCategoryProperty().getCatId(),
                    arrLocal.get(position).getId(),
                    arrLocal.get(position).getTitle());
        }
    }

    @Override
    public void onFetchedMockTest(List<MCQMockBean> arrList) {
        // Replies arriving after the fragment is detached are dropped, and the spinner is left as
        // it is.
        if (isAdded()) {
            insertMockList(arrList);
            if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onFetchedMockTestException(Exception ex) {
        // isLoaded is cleared so the next onRefreshFragment runs init again.
        showNoData();
        isLoaded = false;
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMockTestList(ArrayList<MCQMockHomeBean> arrList) {
        // Trace: a first call with 3 stored rows shows them and fetches the first page; the server
        // reply comes back here with isFirstHit already false, so it is shown without another
        // fetch.
        hideView(viewLoadMore);
        if (arrList != null && arrList.size() > 0) {
            hideView(llNoData);
            updateListAdapter(arrList);
        } else if (!isFirstHit || !isNotAttemptedTab) {
            showNoDataViews("No Data");
        }
        stopShimmerAnimation();
        if (isFirstHit) {
            fetchMockTests(MCQConstant.MAX_VALUE);
            // With no rows, the shimmer comes back until the server replies.
            if (arrLocal.size() == 0) {
                startShimmerAnimation();
            }
        }
    }

    @Override
    public void onRefreshFragment() {
        // Runs init only once until isLoaded is cleared by an error or missing names.
        if (!isLoaded) {
            init();
            isLoaded = true;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the list each time the fragment resumes after loading has started.
        if (isLoaded) {
            init();
        }

    }

    public void updateListAdapter(ArrayList<MCQMockHomeBean> arrList) {
        // A null or empty list keeps the current rows; a non-empty one replaces them all rather
        // than adding to them.
        if (arrList != null && arrList.size() > 0) {
            arrLocal.clear();
            arrLocal.addAll(arrList);
            if (mAdapter == null) {
                setupList();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
        stopShimmerAnimation();
    }
}
