/*
 * Lists the saved test results of one category and opens a result, a solution view or a retake
 * when a row is tapped. The category, its query and the load flag come from presenter, which the
 * base fragment provides. initUI builds the RecyclerView and loads at once when the category asks
 * for it; otherwise the first onRefreshFragment loads. After that, every onResume loads again.
 * MCQDbUtil reports the rows back through onResultLoaded, and each row's saved JSON is parsed into
 * an MCQResultDataBean to rebuild the test it came from.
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
import com.google.gson.Gson;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.adapter.MCQResultAdapter;
import com.landelio.bean.MCQResultBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.util.Logger;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQDbUtil;

import java.util.ArrayList;

public class MCQResultListFragment extends MCQBaseFragment implements MCQResultAdapter.OnCustomClick, MCQDbUtil.ResultCallback
{
    private Activity activity;
    private View view, llNoData;
    private TextView tvNoData;
    private MCQDbUtil dbUtil;
    private MCQResultAdapter mAdapter;
    /**
     * Given to the adapter when it is built and handed to MCQDbUtil for loading; onResultLoaded
     * replaces it with the list it receives.
     */
    private ArrayList<MCQResultBean> resultBeen = new ArrayList<>();
    /**
     * True once a load has started; it gates both the one-time load in onRefreshFragment and the
     * reload in onResume.
     */
    private boolean isLoaded = false;

    public MCQResultListFragment()
    {
    }

    private String getQuery(int pos)
    {
        return "cat_id=" + presenter.getCategoryProperty().getCatId() + " AND mock_test_id=" + resultBeen.get(pos).getMockTestId();
    }

    private void initObjects()
    {
        if (dbUtil == null)
            dbUtil = MCQDbUtil.getInstance(activity);
    }

    private void initView(View view)
    {
        RecyclerView recyclerView = view.findViewById(R.id.itemsRecyclerView);
        // Any exception thrown while laying out children is caught and logged, so it does not
        // propagate out of layout.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity)
        {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state)
            {
                try
                {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e)
                {
                    Logger.d(Logger.getClassPath(getClass(), "initViews"), e.toString());
                }
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        SwipeRefreshLayout swipe = view.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is turned off; the list is loaded again by onRefreshFragment and
        // onResume instead.
        swipe.setEnabled(false);
        llNoData = view.findViewById(R.id.ll_no_data);
        tvNoData = view.findViewById(R.id.tv_no_data);
        // The adapter needs a category property here, unlike loadData, which returns early when
        // the property is null.
        mAdapter = new MCQResultAdapter(resultBeen, this, presenter.getCategoryProperty().getTitle());
        recyclerView.setAdapter(mAdapter);
    }

    private void loadData()
    {
        // Without a property nothing is queried and the list stays as it was.
        if (presenter.getCategoryProperty() == null)
            return;
        initObjects();
        // Results are filtered by the category's saved query, and the rows arrive through
        // onResultLoaded.
        dbUtil.getResultList(resultBeen, presenter.getCategoryProperty().getQuery(), this);
    }

    /**
     * isOpenResult true opens the result screen built from the stored counts. false reopens the
     * stored mock test for another attempt.
     */
    private void onCustomItemClick(int pos, boolean isOpenResult)
    {
        // Only the upper bound is checked; a position past the end does nothing.
        if (resultBeen.size() > pos)
        {
            MCQResultBean resultBean = resultBeen.get(pos);
            MCQTestProperty property = null;
            if (isOpenResult)
            {
                // The result screen is rebuilt from the saved counts, title, id and time, with
                // update set. When JSON is present, its parsed data adds the detailed results and
                // the mock settings.
                property = new MCQTestProperty();
                property.setCategoryProperty(presenter.getCategoryProperty());
                property.setCorrectAns(resultBean.getCorrectAns()).
                        setNumberOfQue(resultBean.getNumberQue()).
                        setWrongAns(resultBean.getWrongAns()).
                        setTestTitle(resultBeen.get(pos).getTitle()).
                        setTestId(resultBean.getId()).
                        setTimeTaken(resultBeen.get(pos).getTimeTaken()).
                        setUpdate(true);
                if (!MCQUtil.isEmptyOrNull(resultBeen.get(pos).getData()))
                {
                    Gson gson = new Gson();
                    MCQResultDataBean resultDataBean = gson.fromJson(resultBeen.get(pos).getData(), MCQResultDataBean.class);
                    property.setResultDataBean(resultDataBean);
                    property.setMockBean(resultDataBean.getMockHomeBean());
                }
            } else
            {
                if (!MCQUtil.isEmptyOrNull(resultBeen.get(pos).getData()))
                {
                    Gson gson = new Gson();
                    MCQResultDataBean resultDataBean = gson.fromJson(resultBeen.get(pos).getData(), MCQResultDataBean.class);
                    if (resultDataBean != null && resultDataBean.getMockHomeBean() != null)
                    {
                        // A retake turns solution mode off, sets time to -1 and keeps the original
                        // mock test id, so the same test opens again.
                        MCQTestProperty retakeProperty = new MCQTestProperty().setMockBean(resultDataBean.getMockHomeBean()).setSolution(false).
                                setTestId(resultBeen.get(pos).getMockTestId()).setTime(-1).setTestTitle(resultBeen.get(pos).getTitle());
                        retakeProperty.setCategoryProperty(MCQUtil.getCatProperty(presenter.getCategoryProperty(), presenter.getCategoryProperty().getCatId(), resultDataBean.getQuery()));
                        // Marks the mock test as attempted in the database for this test id and
                        // category before opening it.
                        dbUtil.upDateMockDb("is_attempted", resultDataBean.getMockTestId(), presenter.getCategoryProperty().getCatId());
                        MCQSdk.getInstance().openMockTest(getActivity(), retakeProperty);
                    } else
                    {
                        MCQUtil.showToastCentre(activity, "Sorry, This feature is not available on this.");
                        return;
                    }
                } else
                    MCQUtil.showToastCentre(activity, "Sorry, This feature is not available on this.");
            }
            // Only the result branch sets property; the retake branch has already opened its own
            // screen.
            if (property != null)
                MCQSdk.getInstance().openResultActivity(activity, property);
        }
    }

    private void openMCQSolution(int pos)
    {
        if (resultBeen.size() > pos && !MCQUtil.isEmptyOrNull(resultBeen.get(pos).getData()))
        {
            Gson gson = new Gson();
            MCQResultDataBean resultDataBean = gson.fromJson(resultBeen.get(pos).getData(), MCQResultDataBean.class);
            if (resultDataBean != null && resultDataBean.getMockHomeBean() != null)
            {
                // Solution mode reuses the saved time and result data, and the category property
                // is narrowed to the query saved with the result.
                MCQTestProperty property = new MCQTestProperty().setTestId(resultDataBean.getMockTestId()).setTestTitle(resultDataBean.getTestTitle()).
                        setSolution(true).setTime(resultDataBean.getTime()).
                        setResultDataBean(resultDataBean).setMockBean(resultDataBean.getMockHomeBean());
                property.setCategoryProperty(MCQUtil.getCatProperty(presenter.getCategoryProperty(), presenter.getCategoryProperty().getCatId(), resultDataBean.getQuery()));
                MCQSdk.getInstance().openMockTest(activity, property);
            } else
                MCQUtil.showToastCentre(activity, "Sorry, This feature is not available on this.");
        } else
            MCQUtil.showToastCentre(activity, "Sorry, This feature is not available on this.");
    }

    @Override
    public void initUI()
    {
        // dbUtil is set directly here, and initObjects keeps it later because it only fills a null
        // field.
        dbUtil = MCQDbUtil.getInstance(activity);
        initView(view);
        // isLoadUI decides whether the list loads now or waits for onRefreshFragment.
        isLoaded = presenter.getCategoryProperty().isLoadUI();
        if (isLoaded)
            loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.mcq_layout_article_list, container, false);
        activity = getActivity();
        return view;
    }

    @Override
    public void onCustomItemClick(int pos, int type)
    {
        // Being offline only shows a toast; the chosen action still runs.
        if (!SupportUtil.isConnected(activity))
            MCQUtil.showToastInternet(activity);
        // Any type other than TYPE_SOLUTION or TYPE_RESULT goes to the retake path.
        if (type == TYPE_SOLUTION)
            openMCQSolution(pos);
        else
            onCustomItemClick(pos, type == TYPE_RESULT);
    }

    @Override
    public void onRefreshFragment()
    {
        // Loads only once; after that, onResume loads again whenever isLoaded is true.
        if (!isLoaded)
        {
            loadData();
            isLoaded = true;
        }
    }

    @Override
    public void onResultLoaded(ArrayList<MCQResultBean> list)
    {
        resultBeen = list;
        // View changes are skipped when the fragment is not attached, but the new list is still
        // kept.
        if (isAdded())
        {
            // A null or empty list shows the no-data views and hides the progress bar; a non-empty
            // list hides the no-data layout and redraws the adapter.
            if (resultBeen != null && mAdapter != null && resultBeen.size() > 0)
            {
                if (llNoData != null)
                    llNoData.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            } else
            {
                MCQUtil.showNoDataViews(llNoData);
                if (view != null && view.findViewById(R.id.player_progressbar) != null)
                    view.findViewById(R.id.player_progressbar).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Loads again on each resume once loading has started; before that, loading waits for
        // initUI or onRefreshFragment.
        if (isLoaded)
            loadData();
    }
}
