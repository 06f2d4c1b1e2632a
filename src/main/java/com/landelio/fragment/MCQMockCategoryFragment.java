/*
 * Shows one category's mock tests in a list, filling it from the local database first and then
 * from the network, and opens instructions, tests, solutions, results or ranks when a row is
 * tapped. After onCreateView inflates the layout and initUI binds the views, init asks the
 * database helper for category names and images, and its callback onCategoryLoaded then calls
 * loadData. loadData and every network page both end in onLoadMockTestList, which fills the shared
 * homeBeen list and, on the first pass while online, starts a network fetch. Paging, refresh and
 * download progress are steered by the flags canLoadMore, isFirstHit and isLoaded and by each
 * row's download value.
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

import com.config.util.SupportUtil;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.adapter.MCQMockEnglishVocubAdapter;
import com.landelio.adapter.MCQMockHomeAdapter;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockBean;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQCallback;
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
 * The fragment is its own listener for swipe refresh, row clicks, load-more requests and both
 * database callbacks, so every result comes back into the methods below.
 */
public class MCQMockCategoryFragment extends MCQBaseFragment implements SwipeRefreshLayout.OnRefreshListener, MCQCallback.OnClick, MCQCallback.OnLoadMore, MCQDbUtil.CategoryCallback, MCQDbUtil.MockTestCallback {

    private View pbLoader;
    private View view;
    private Activity activity;
    private View viewLoadMore;
    private TextView tvNoData;
    private View llNoData;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private MCQNetworkUtil networkUtil;
    private MCQDbUtil dbUtil;
    private RecyclerView.Adapter mAdapter;
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Rows shown by the adapter; this same list object is cleared and refilled, never replaced, so
     * the adapter only has to be told to redraw.
     */
    private final ArrayList<MCQMockHomeBean> homeBeen = new ArrayList<>();
    /**
     * Cleared by showNoData after a failed fetch and set again only by onRefresh.
     */
    private boolean canLoadMore = true;
    /**
     * Set in initUI: false when the category query mentions is_attempted.
     */
    private boolean isNotAttemptedTab = true;
    /**
     * True until a fetch is sent or a download completes; while true, a database answer received
     * online triggers a first-page fetch.
     */
    private boolean isFirstHit = true;
    /**
     * Set by the first onRefreshFragment or taken from the category's isLoadUI flag; once true,
     * every resume reloads.
     */
    private boolean isLoaded = false;

    /**
     * Both maps stay null until onCategoryLoaded; init uses the image map to decide whether
     * category data still has to be loaded.
     */
    private HashMap<Integer, String> hashMapCategoryNames = null;
    private HashMap<Integer, String> hashMapCategoryImages = null;

    public MCQMockCategoryFragment() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Before the first load nothing happens here, so the first load comes from
        // onRefreshFragment unless isLoadUI already marked the fragment loaded.
        if (isLoaded) {
            init();
        }
    }

    @Override
    public void onRefreshFragment() {
        // The first call loads and marks the fragment loaded; later calls reload only when rows
        // are shown but the category names never arrived, and init then asks for category data
        // again if the image map is also still null.
        if (!isLoaded)
        {
            init();
            isLoaded = true;
        } else if (hashMapCategoryNames == null && homeBeen != null && homeBeen.size() > 0) {
            init();
        }
    }

    private void downloadMocTest(final int position) {
        // No download for a position past the list end or for an offline category.
        if (presenter == null || homeBeen.size() <= position || presenter.getCategoryProperty() == null || presenter.getCategoryProperty().isCategoryOffline())
            return;

        // The host comes from the category host and the row's sub category; the callbacks set the
        // row's download value, 0 on error and 1 on success, and redraw the list.
        networkUtil.downloadNormalMockTest(homeBeen.get(position).getId(), presenter.getCategoryProperty().getCatId(), presenter.getCategoryProperty().getSubCatId(), activity,
                MCQUtil.getCatHostForDownloading(presenter.getCategoryProperty().getHost(), homeBeen.get(position).getSubCatId()), new MCQInstruction.Presenter() {
                    @Override
                    public void onTestDownloadError(Exception e) {
                        MCQUtil.showToastCentre(activity, "Error in downloading");
                        // Back to 0, the not-downloaded value, so the next tap tries again.
                        homeBeen.get(position).setDownload(0);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onTestDownloaded(boolean success) {
                        // A completed download also ends the first-hit phase, so a later database
                        // answer does not start a first-page fetch.
                        isFirstHit = false;
                        if (success) {
                            homeBeen.get(position).setDownload(1);
                            // On success the test opens at once for the row that was tapped.
                            openMcqPage(position);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * lastId picks the page: MCQConstant.MAX_VALUE asks for the first page, the last row's id for
     * the next one.
     */
    private void fetchMockTests(long lastId, boolean isRefresh) {
        if (presenter == null || presenter.getCategoryProperty() == null || presenter.getCategoryProperty().isCategoryOffline())
            return;
        // The fetched page is not shown directly; insertMockList hands it to the database helper,
        // which answers through onLoadMockTestList.
        networkUtil.fetchMockTests(getCatId(), 0, getApiHost(),
                lastId, isRefresh, new MCQNetworkUtil.MockTest() {
                    @Override
                    public void onFetchedMockTest(List<MCQMockBean> mockList) {
                        // A page arriving after the fragment is detached is dropped.
                        if (isAdded()) {
                            insertMockList(mockList);
                            if (swipeRefreshLayout != null)
                                swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFetchedMockTestException(Exception e) {
                        // A failed fetch removes the shimmer, stops paging and shows the empty
                        // state only if no rows are shown.
                        stopShimmerAnimation();
                        showNoData();
                        if (swipeRefreshLayout != null)
                            swipeRefreshLayout.setRefreshing(false);
                    }
                });
        // Cleared as soon as the request is sent, not when it answers, so onLoadMockTestList sends
        // its first-page fetch at most once.
        isFirstHit = false;
    }

    private String getApiHost() {
        // Falls back to the host name gk_main_host when there is no category property.
        return presenter.getCategoryProperty() != null ? presenter.getCategoryProperty().getHost() : "gk_main_host";
    }

    private int getCatId() {
        // The sub category wins when set: with cat id 5 and sub cat id 0 the request uses 5, with
        // sub cat id 12 it uses 12.
        return presenter.getCategoryProperty().getSubCatId() == 0 ? presenter.getCategoryProperty().getCatId() : presenter.getCategoryProperty().getSubCatId();
    }

    private void getMockTestTask(List<MCQMockBean> mockList) {
        // loadData passes null and a network page passes its list; both calls name the same cat id
        // and query, and the answer comes back through onLoadMockTestList.
        dbUtil.fetchMockTest(mockList, presenter.getCategoryProperty().getCatId(), presenter.getCategoryProperty().getQuery(), this);
    }

    private String getQuery(int position) {
        // For cat id 5 and a row with id 42 this gives cat_id=5 AND mock_test_id=42, naming that
        // one test.
        return "cat_id=" + presenter.getCategoryProperty().getCatId() + " AND mock_test_id=" + homeBeen.get(position).getId();
    }

    private MCQResultDataBean getResultDataBean() {
        return null;
    }

    private MCQTestProperty getTestProperty(int position, boolean isSolution) {
        // The category property is built from the current one with this test's query and given the
        // row's sub category; no result data is attached.
        MCQCategoryProperty categoryProperty = MCQUtil.getCatProperty(presenter.getCategoryProperty(), presenter.getCategoryProperty().getCatId(), getQuery(position));
        categoryProperty.setSubCatId(homeBeen.get(position).getSubCatId());
        return MCQUtil.getTestProperty(homeBeen.get(position).getId(), homeBeen.get(position).getTitle(), isSolution, homeBeen.get(position), getResultDataBean(), categoryProperty);
    }

    private void hideView(View v) {
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    private void init() {
        // Does nothing before the view is inflated or while the fragment is detached.
        if (view != null && activity != null && isAdded()) {
            // The shimmer container exists only after initViews, so init must not run before
            // initUI.
            startShimmerAnimation();
            initObjects();
            // The image map marks category data as loaded: the first init goes through
            // initCategoryNames, later ones go straight to loadData.
            if (hashMapCategoryImages != null)
                loadData();
            else
                initCategoryNames();
        }
    }

    private void initCategoryNames() {
        startShimmerAnimation();

        // The helper answers through onCategoryLoaded, which then loads the list.
        dbUtil.fetchCategoryData(presenter.getCategoryProperty(), presenter.getCategoryProperty().getImageResId(), this);
    }

    private void initObjects() {
        networkUtil = MCQNetworkUtil.getInstance(activity);
        dbUtil = MCQDbUtil.getInstance(activity);
    }

    private void initViews() {
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        mRecyclerView = view.findViewById(R.id.itemsRecyclerView);
        // Predictive item animations are off, and an exception thrown while laying out children is
        // logged instead of propagating.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {

                    Logger.d(Logger.getClassPath(MCQMockCategoryFragment.this.getClass(),"initViews"),e.toString());
                }
            }
        };

        mRecyclerView.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        llNoData = view.findViewById(R.id.ll_no_data);
        viewLoadMore = view.findViewById(R.id.ll_load_more);
        tvNoData = view.findViewById(R.id.tv_no_data);
        pbLoader = view.findViewById(R.id.player_progressbar);
        pbLoader.setVisibility(View.GONE);
        startShimmerAnimation();
    }

    private void insertMockList(List<MCQMockBean> mockList) {
        getMockTestTask(mockList);
    }

    private void loadData() {
        if (presenter.getCategoryProperty() == null) {
            return;
        }
        if (dbUtil == null) {
            dbUtil = MCQDbUtil.getInstance(activity);
        }

        getMockTestTask(null);

    }

    private void loadMoreData() {
        // A visible load-more view means a page request is still running, so no second one starts;
        // paging is also off after a failed fetch and for offline categories.
        if (viewLoadMore != null && viewLoadMore.getVisibility() == View.GONE && canLoadMore && presenter != null && presenter.getCategoryProperty() != null && !presenter.getCategoryProperty().isCategoryOffline()) {
            // Paging continues from the id of the last row, so the list must hold at least one row
            // here.
            fetchMockTests(homeBeen.get(homeBeen.size() - 1).getId(), false);
            // Stays visible until onLoadMockTestList or showNoData hides it.
            showView(viewLoadMore);
        }
    }

    /**
     * With isRank the rank view opens for the row; otherwise a downloaded row, download value 1,
     * opens and any other row is downloaded first.
     */
    private void onCustomItemClick(int position, boolean isRank) {
        if (!isRank) {
            if (homeBeen.size() > position) {
                if (homeBeen.get(position).getDownload() == 1)
                    openMcqPage(position);
                else {
                    // The row is set to 2 and redrawn before the connection check; offline it goes
                    // back to 0. Only 1 lets a test open straight away.
                    homeBeen.get(position).setDownload(2);
                    mAdapter.notifyDataSetChanged();
                    if (!MCQUtil.isConnected(activity)) {
                        MCQUtil.showToastInternet(activity);
                        homeBeen.get(position).setDownload(0);
                        mAdapter.notifyDataSetChanged();
                    } else
                        downloadMocTest(position);
                }
            }

        } else
            new MCQMockTestRankUtil(activity, presenter.getCategoryProperty().getCatId(), homeBeen.get(position).getId(), homeBeen.get(position).getTitle());
    }

    private void openGlobalResult(int position) {
        if (homeBeen.size() > position) {
            // The result view gets only the test id and a category property, with the
            // global-result flag set.
            MCQTestProperty testProperty = new MCQTestProperty().setGlobalResult(true).setTestId(homeBeen.get(position).getId())
                    .setCategoryProperty(MCQUtil.getCatProperty(presenter.getCategoryProperty(), presenter.getCategoryProperty().getCatId()));
            MCQSdk.getInstance().openResultActivity(activity, testProperty);
        }
    }

    private void openInstruction(int position) {
        if (homeBeen.size() > position) {
            MCQTestProperty testProperty = new MCQTestProperty().setCategoryProperty(MCQUtil.getCatProperty(presenter.getCategoryProperty(), presenter.getCategoryProperty().getCatId())).setMockBean(homeBeen.get(position));
            // The instruction screen gets the row itself as mock bean, plus the row's sub
            // category.
            testProperty.getCategoryProperty().setSubCatId(homeBeen.get(position).getSubCatId());
            MCQClassUtil.openInstructionActivity(activity, testProperty);
        }
    }

    private void openMcqPage(int position) {
        if (homeBeen.size() > position) {
            MCQTestProperty testProperty = getTestProperty(position, false);
            // With the category timer on, the test's time is set to 0 before it opens.
            if (presenter.getCategoryProperty().isTimer())
                testProperty.setTime(0);
            MCQSdk.getInstance().openMockTest(activity, testProperty);
            // After opening, the database helper gets the test id, cat id and the column names
            // is_attempted and is_downloaded for this row.
            dbUtil.upDateMockDb(homeBeen.get(position).getId(), presenter.getCategoryProperty().getCatId(), "is_attempted", "is_downloaded");
        }
    }

    private void openSolution(int position) {
        // Same property as a normal open but with the solution flag set, and without the download
        // check or the database update.
        MCQSdk.getInstance().openMockTest(activity, getTestProperty(position, true));
    }

    /**
     * Created once, on the first non-empty list, with the category maps as they are then; maps
     * that arrive later are pushed in by onCategoryLoaded. Only the not-attempted tab passes the
     * fragment a second time; the attempted tab gets null there.
     */
    private void setupList() {
        // Design type 191 uses the English vocabulary layout
        mAdapter = MCQClassUtil.getMCQDesignType(presenter.getCategoryProperty().getType()) == 191 ?
                new MCQMockEnglishVocubAdapter(activity, homeBeen, this,
                        (isNotAttemptedTab ? this : null), activity,
                        hashMapCategoryNames, hashMapCategoryImages,
                        presenter.getCategoryProperty().isUseImageResId(),
                        presenter.getCategoryProperty().getImageResId(),
                        presenter.getCategoryProperty().getImageUrl()) :
                new MCQMockHomeAdapter(activity, homeBeen, this,
                        (isNotAttemptedTab ? this : null), activity,
                        hashMapCategoryNames, hashMapCategoryImages,
                        presenter.getCategoryProperty().isUseImageResId(),
                        presenter.getCategoryProperty().getImageResId(),
                        presenter.getCategoryProperty().getImageUrl());

        mRecyclerView.setAdapter(mAdapter);
    }

    private void showNoData() {
        hideView(viewLoadMore);
        // A failed fetch, or the empty page past the last one, stops paging until a refresh.
        canLoadMore = false;
        // Rows already on screen stay; the empty state shows only when there are none.
        if (homeBeen.size() < 1) {
            showNoDataViews();
        }
    }

    private void showNoDataViews() {
        showView(llNoData);
        showView(tvNoData);
        // The message depends on connectivity at the moment it is shown.
        tvNoData.setText(MCQUtil.isConnected(activity) ? "No Data" : "No internet connection. ");
        hideView(pbLoader);
    }

    private void showView(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    private void startShimmerAnimation() {
        // Needs the container bound by initViews.
        mShimmerViewContainer.startShimmer();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
    }

    private void stopShimmerAnimation() {
        mShimmerViewContainer.stopShimmer();
        mShimmerViewContainer.setVisibility(View.GONE);
    }

    @Override
    public void initUI() {
        // A query that contains is_attempted makes this the attempted tab.
        isNotAttemptedTab = !presenter.getCategoryProperty().getQuery().contains("is_attempted");
        // With isLoadUI set the fragment counts as loaded, so onResume starts loading and
        // onRefreshFragment only retries.
        isLoaded = presenter.getCategoryProperty().isLoadUI();
        // Needs the view from onCreateView, because every lookup goes through it.
        initViews();
    }

    /**
     * Category Implementation
     * Start
     */
    @Override
    public void onCategoryLoaded(ArrayList<MCQCategoryBean> categoryBeans, HashMap<Integer, String> hashMapCategoryNames, HashMap<Integer, String> hashMapCategoryImages) {
        this.hashMapCategoryNames = hashMapCategoryNames;
        this.hashMapCategoryImages = hashMapCategoryImages;

        // An adapter built before the maps arrived gets them here; with no adapter yet, setupList
        // reads the fields later.
        if (mAdapter != null && mAdapter instanceof MCQMockHomeAdapter) {
            ((MCQMockHomeAdapter) mAdapter).setCategoryNames(hashMapCategoryNames);
            ((MCQMockHomeAdapter) mAdapter).setCategoryImages(hashMapCategoryImages);
        } else if (mAdapter != null && mAdapter instanceof MCQMockEnglishVocubAdapter) {
            ((MCQMockEnglishVocubAdapter) mAdapter).setCategoryNames(hashMapCategoryNames);
            ((MCQMockEnglishVocubAdapter) mAdapter).setCategoryImages(hashMapCategoryImages);
        }

        // The list load starts next; the shimmer stops here, and onLoadMockTestList may start it
        // again.
        loadData();
        stopShimmerAnimation();
    }

    /**
     * End
     * Category Implementation
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.mcq_layout_category, container, false);
        activity = getActivity();
        return view;
    }

    @Override
    public void onCustomItemClick(int position, int type) {
        // Being offline only shows a toast; the click is still handled, and the branches below
        // check the connection again where it matters.
        if (!SupportUtil.isConnected(activity))
            MCQUtil.showToastInternet(activity);
        if ((presenter.getCategoryProperty() != null && homeBeen != null && homeBeen.size() > position)) {
            // Each clicked row takes the category's see-answer setting before any screen opens.
            homeBeen.get(position).setSeeAnswer(presenter.getCategoryProperty().isSeeAnswer());
            // Type 1 opens instructions, 0 depends on attempt state, 2 opens solutions and 3 the
            // rank view; other values do nothing.
            switch (type) {
                case 1:
                    openInstruction(position);
                    break;
                case 0:
                    // An attempted row shows the global result only when synced and online;
                    // otherwise it goes through the local open or download path.
                    if (homeBeen.get(position).isAttempted()) {
                        if (homeBeen.get(position).isSync() && MCQUtil.isConnected(activity))
                            openGlobalResult(position);
                        else
                            onCustomItemClick(position, false);
                    } else {
                        // An unattempted row needs a connection to reach its instructions.
                        if (!MCQUtil.isConnected(activity))
                            MCQUtil.showToastInternet(activity);
                        else
                            openInstruction(position);
                    }
                    break;
                case 2:
                    openSolution(position);
                    break;
                case 3:
                    onCustomItemClick(position, true);
                    break;
            }
        }
    }

    @Override
    public void onCustomLoadMore() {
        // Load-more requests while offline are ignored.
        if (MCQUtil.isConnected(activity))
            loadMoreData();
    }

    @Override
    public void onLoadMockTestList(ArrayList<MCQMockHomeBean> mockBeans) {
        // Any database answer ends a pending load-more, so the next one can start.
        hideView(viewLoadMore);
        // An empty answer shows the empty state after the first fetch, on the attempted tab or
        // offline; on the first pass of the not-attempted tab while online it waits for the
        // network instead.
        if (mockBeans != null && mockBeans.size() > 0 && llNoData != null) {
            hideView(llNoData);
            updateListAdapter(mockBeans);
        } else if (!isFirstHit || !isNotAttemptedTab || !SupportUtil.isConnected(activity))
            showNoDataViews();

        stopShimmerAnimation();

        // Only the first answer while online starts a first-page fetch, and the shimmer comes back
        // if there is nothing to show yet.
        if (isFirstHit && SupportUtil.isConnected(activity)) {
            if (homeBeen.size() == 0) {
                startShimmerAnimation();
            }
            fetchMockTests(MCQConstant.MAX_VALUE, true);
        }
    }

    @Override
    public void onRefresh() {
        // The attempted tab never fetches, so the spinner is just stopped. A refresh starts the
        // list again, so its last row may ask for the next page again.
        if (isNotAttemptedTab) {
            canLoadMore = true;
            fetchMockTests(MCQConstant.MAX_VALUE, true);
        } else if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
    }

    public void updateListAdapter(ArrayList<MCQMockHomeBean> homeBeans) {
        // A null or empty list leaves the rows as they are, but the shimmer still stops.
        if (homeBeans != null && homeBeans.size() > 0) {
            homeBeen.clear();
            homeBeen.addAll(homeBeans);
            // setupList waits until there is data to show; later calls only redraw.
            if (mAdapter == null) {
                setupList();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
        stopShimmerAnimation();
    }

}
