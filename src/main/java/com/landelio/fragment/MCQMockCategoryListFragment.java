/*
 * Shows a grid or list of MCQ categories and opens a sub-category screen when one is tapped.
 * onRefreshFragment triggers loadData, which reads categories from the local database and reports
 * them to onCategoryLoaded. For a category that is not offline, that callback makes one network
 * fetch per fragment instance, and a successful fetch re-runs loadData so the fresh rows arrive
 * through the same callback. The shimmer, the adapter and the no-data view are all driven from
 * these callbacks. categoryBeen is shared by the adapter and the click handler.
 */
package com.landelio.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.config.util.SupportUtil;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.activity.MCQSubCategoryActivity;
import com.landelio.adapter.MCQCategoryAdapter;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.listeners.MCQCallback;
import com.landelio.listeners.database.MCQDbCallback;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.util.Logger;
import com.landelio.util.MCQClassUtil;
import com.landelio.util.MCQCustomData;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQDbUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MCQMockCategoryListFragment extends MCQBaseFragment implements MCQCallback.OnCustomClick, MCQDbUtil.CategoryCallback {


    private ShimmerFrameLayout mShimmerViewContainer;
    private RecyclerView mRecyclerView;
    /**
     * Latest list from the database callback; click positions index into it, and
     * startShimmerAnimation checks whether it is empty.
     */
    private ArrayList<MCQCategoryBean> categoryBeen;
    private Activity activity;
    private MCQDbUtil dbUtil;
    private View view;
    /**
     * Cleared by the first call to handleCat, so at most one network fetch happens per fragment
     * instance.
     */
    private boolean isFirstHit = true;
    private View llNoData;
    private TextView tvNoData;
    private MCQNetworkUtil networkUtil;

    /**
     * Set after the first refresh, so later onResume calls reload from the database.
     */
    private boolean isLoaded = false;

    @Override
    public void initUI() {
        initializeUi();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // design type 191 is the grid layout
        view = inflater.inflate(MCQClassUtil.getMCQDesignType(presenter.getCategoryProperty().getType()) == 191 ?R.layout.mcq_layout_category_list_grid: R.layout.mcq_layout_category_list, container, false);
        activity = getActivity();
        return view;
    }

    /**
     * Falls back to a fixed host key when there is no category property.
     */
    private String getApiHost(){

        if(presenter.getCategoryProperty() != null) {
            return presenter.getCategoryProperty().getHost();
        }
        return "gk_main_host";
    }

    private void handleCat() {
        if (isFirstHit) {
            isFirstHit = false;
            // On success the database is re-read through loadData, and the result reaches
            // onCategoryLoaded again. isFirstHit is already false by then, so no second fetch
            // starts.
            networkUtil.fetchCategoryList(presenter.getCategoryProperty().getCatId(), getApiHost(), activity.getPackageName(), new MCQDbCallback<Boolean>() {
                @Override
                public void onFailure(Exception e) {
                    stopShimmerAnimation();
                    // A failure shows the no-data view only when nothing was shown from the
                    // database.
                    if (categoryBeen == null || categoryBeen.size() < 1) {
                        MCQUtil.showNoDataViews(llNoData);
                    }
                    Logger.e(e.getMessage());
                }

                @Override
                public void onSuccess(Boolean isInserted) {
                    loadData();

                }
            });
        }
    }

    private void initViews() {
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container2);
        mRecyclerView = view.findViewById(R.id.itemsRecyclerView);
        GridLayoutManager layoutManager;
        if(MCQClassUtil.getMCQDesignType(presenter.getCategoryProperty().getType()) == 191){
            // Design type 191 gets three columns, so seven categories fill rows of 3, 3 and 1;
            // other types use a single column.
            layoutManager = new GridLayoutManager(activity, 3);
        } else {
            layoutManager = new GridLayoutManager(activity, 1);
        }
        mRecyclerView.setLayoutManager(layoutManager);

        //disable swipe to refresh
        SwipeRefreshLayout pullToRefresh = view.findViewById(R.id.swipeRefreshLayout);
        pullToRefresh.setEnabled(false);

        llNoData = view.findViewById(R.id.ll_no_data);
        ProgressBar mProgressBar = view.findViewById(R.id.player_progressbar);
        mProgressBar.setVisibility(View.GONE);
        tvNoData = view.findViewById(R.id.tv_no_data);
        llNoData.setVisibility(View.GONE);

    }
    
    /**
     * Must run after onCreateView, because initViews reads views from the inflated layout and the
     * singletons are built with activity.
     */
    private void initializeUi() {
        networkUtil = MCQNetworkUtil.getInstance(activity);
        dbUtil = MCQDbUtil.getInstance(activity);
        initViews();
    }

    private void loadData() {
        // Without a category property there is nothing to query, so the shimmer is never started.
        if (presenter.getCategoryProperty() == null)
            return;
        
        startShimmerAnimation();
        // Results arrive through onCategoryLoaded, because this fragment passes itself as the
        // callback.
        dbUtil.fetchCategoryData(presenter.getCategoryProperty(), presenter.getCategoryProperty().getImageResId(), this);
    }


    /**
     * Builds a new adapter on each load. The item layout matches the grid or list choice made in
     * initViews.
     */
    private void setUpList() {
        if (mRecyclerView != null) {
            MCQCategoryAdapter mAdapter;
            if (MCQClassUtil.getMCQDesignType(presenter.getCategoryProperty().getType()) == 191){
                mAdapter = new MCQCategoryAdapter(categoryBeen, this, R.layout.mcq_item_list_image_text_grid, presenter.getCategoryProperty().isUseImageResId(), presenter.getCategoryProperty().getImageResId());
            } else {
                mAdapter = new MCQCategoryAdapter(categoryBeen, this, R.layout.mcq_item_list_image_text, presenter.getCategoryProperty().isUseImageResId(), presenter.getCategoryProperty().getImageResId());
            }
            mRecyclerView.setAdapter(mAdapter);
            stopShimmerAnimation();
        }
    }

    @Override
    public void onCategoryLoaded(ArrayList<MCQCategoryBean> categoryBeen, HashMap<Integer, String> categoryNames, HashMap<Integer, String> categoryImages) {
        this.categoryBeen = categoryBeen;
        if (llNoData != null)
            llNoData.setVisibility(View.GONE);
        if (categoryBeen != null && categoryBeen.size() > 0) {
            for (MCQCategoryBean bean : categoryBeen) {
                // A category with neither an image URL nor an image resource inherits the parent
                // property's image URL.
                if(TextUtils.isEmpty(bean.getImageUrl()) && bean.getCategoryImage() == 0) {
                    bean.setImageUrl(presenter.getCategoryProperty().getImageUrl());
                }
            }
            setUpList();
        }
        // An empty result stops the shimmer only once the single network attempt has started. An
        // offline category makes no attempt, so its empty result shows the no-data view at once.
        if (!isFirstHit && (categoryBeen == null || categoryBeen.size() == 0)) {
            stopShimmerAnimation();
        } else if (presenter.getCategoryProperty().isCategoryOffline() && (categoryBeen == null || categoryBeen.size() == 0)) {
            stopShimmerAnimation();
            MCQUtil.showNoDataViews(llNoData);
        }
        // Runs on every load, but handleCat only acts on its first call.
        if (presenter != null && presenter.getCategoryProperty() != null && !presenter.getCategoryProperty().isCategoryOffline()) {
            handleCat();
        }
    }


    @Override
    public void onCustomItemClick(int position) {
        // Being offline only shows a toast; the sub-category screen still opens.
        boolean isConnected = SupportUtil.isConnected(activity);
        if (!isConnected) {
            MCQUtil.showToastInternet(activity);
        }
        Intent intent = new Intent(activity, MCQSubCategoryActivity.class);
        // Clones the parent property so the parent is left unchanged. It keeps the parent catId,
        // sets subCatId and the title from the tapped item, and carries over the image resource.
        MCQCategoryProperty property = presenter.getCategoryProperty().getClone().setCatId(presenter.getCategoryProperty().getCatId()).setSubCatId(categoryBeen.get(position).getCategoryId()).setTitle(categoryBeen.get(position).getCategoryName()).setImageResId(presenter.getCategoryProperty().getImageResId());
        // When the SDK mixes content in one category, a non-empty host mapped to this sub-category
        // id replaces the cloned host.
        if(MCQSdk.getInstance() != null && MCQSdk.getInstance().isMixContentInSingleCategory() && MCQCustomData.getInstance().getCatHostMap() != null && !TextUtils.isEmpty(MCQCustomData.getInstance().getCatHostMap().get(property.getSubCatId()))){
            property.setHost(MCQCustomData.getInstance().getCatHostMap().get(property.getSubCatId()));
        }
        property.setImageUrl(!TextUtils.isEmpty(categoryBeen.get(position).getImageUrl()) ? categoryBeen.get(position).getImageUrl() : presenter.getCategoryProperty().getImageUrl());
        intent.putExtra("cat_property", property);
        activity.startActivity(intent);
        // Assumes the hosting activity is an AppCompatActivity; the action bar title is sent with
        // the category name to generateGASub.
        androidx.appcompat.app.ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        CharSequence c;
        String parentTitle = "";
        // parentTitle stays empty when there is no action bar or its title is null.
        if (actionBar != null && (c = actionBar.getTitle()) != null) {
            parentTitle = c.toString();
        }
        MCQUtil.generateGASub(parentTitle, categoryBeen.get(position).getCategoryName());
    }

    private void startShimmerAnimation() {
        // The shimmer starts only when no list is shown, so reloads from onResume do not cover
        // existing items.
        if (categoryBeen == null || categoryBeen.size() == 0) {
            mShimmerViewContainer.startShimmer();
            mShimmerViewContainer.setVisibility(View.VISIBLE);
        }
    }

    private void stopShimmerAnimation() {
        // Runs whatever the list state, because every path that ends a load calls it.
        mShimmerViewContainer.stopShimmer();
        mShimmerViewContainer.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshFragment() {
        // Only the first refresh while attached loads data; later refreshes do nothing. The
        // no-data view is shown until onCategoryLoaded hides it.
        if(!isLoaded && isAdded()){
            if (llNoData != null)
                llNoData.setVisibility(View.VISIBLE);
            loadData();
            isLoaded = true;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the database on each resume after the first refresh, which picks up rows
        // written while the fragment was paused.
        if(isLoaded){
            loadData();
        }
    }
}
