/*
 * Builds the performance report from the stored test results each time the fragment resumes:
 * onResume asks MCQDbUtil for the results with this fragment as the callback, and onResultLoaded
 * turns the completed ones into rows in the list the adapter draws. Each test row is mapped back
 * to its result bean, so the three click handlers can rebuild a MCQTestProperty from it and open
 * the result screen or a mock test through MCQSdk. onCreateView must run before the first load,
 * since the callback writes into the view it inflates.
 */
package com.landelio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.config.config.ConfigManager;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.adapter.MCQPerformanceTestListAdapter;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQResultBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestEntity;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQDbUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The report of the finished tests saved on the device: a summary, the line of all percentages,
 * the reform effect of each test taken more than once, then one row per result, latest first. A
 * row opens its result, a retake or its solutions.
 */
public class MCQPerformanceFragment extends Fragment implements MCQDbUtil.ResultCallback, MCQCallback.OnItemClickListener<MCQTestEntity> {
    /**
     * Passed to getResultList on every resume; onResultLoaded reads only the list the callback
     * brings.
     */
    private final ArrayList<MCQResultBean> results = new ArrayList<>();
    /**
     * The adapter holds this very list, so it is cleared and refilled in place, never replaced.
     */
    private final List<MCQTestEntity> list = new ArrayList<>();
    /**
     * MCQTestEntity has only Lombok getters and setters, so rows are compared by identity and two
     * rows with equal values stay separate keys.
     */
    private final HashMap<MCQTestEntity, MCQResultBean> resultOfRow = new HashMap<>();
    private View view;

    /**
     * With percents null a plain row is made; otherwise average, highest, lowest and count are
     * filled. The average uses integer division: [70, 55, 40] sums to 165, average 55; [50, 51]
     * gives 50. percents must not be empty, and each caller here passes null or a list with at
     * least one entry.
     */
    private static MCQTestEntity getEntity(int itemType, String name, List<Integer> percents) {
        MCQTestEntity entity = new MCQTestEntity();
        entity.setItemType(itemType);
        entity.setTestName(name);
        if (percents != null) {
            int sum = 0;
            for (int percent : percents)
                sum += percent;
            entity.setList(percents);
            entity.setPercentageAverage(sum / percents.size());
            entity.setPercentageHighest(Collections.max(percents));
            entity.setPercentageLowest(Collections.min(percents));
            entity.setNumberOfTestCount(percents.size());
        }
        return entity;
    }

    /**
     * Null when the result has no data text; otherwise that text parsed with the shared Gson.
     */
    private static MCQResultDataBean getResultData(MCQResultBean result) {
        return MCQUtil.isEmptyOrNull(result.getData()) ? null : ConfigManager.getGson().fromJson(result.getData(), MCQResultDataBean.class);
    }

    @Override
    public void onResultLoaded(ArrayList<MCQResultBean> testResults) {
        // Clearing first keeps repeated resumes from doubling the rows.
        list.clear();
        resultOfRow.clear();
        List<MCQTestEntity> rows = new ArrayList<>();
        List<Integer> percents = new ArrayList<>();
        LinkedHashMap<Integer, List<Integer>> percentsOfTest = new LinkedHashMap<>();
        LinkedHashMap<Integer, String> titles = new LinkedHashMap<>();
        for (MCQResultBean result : testResults) {
            // Results not marked completed get no row and add to no chart.
            if (!result.isCompleted())
                continue;
            // 7 correct of 9 gives 700 / 9 = 77; a result with no questions gives 0 rather than
            // dividing by zero.
            int percent = result.getNumberQue() == 0 ? 0 : result.getCorrectAns() * 100 / result.getNumberQue();
            MCQResultDataBean resultData = getResultData(result);
            MCQTestEntity row = getEntity(0, result.getTitle(), null);
            row.setCreatedAt(result.getDate());
            row.setCorrectQuestCount(result.getCorrectAns());
            row.setTotalQuestCount(result.getNumberQue());
            row.setMarksPercent(percent);
            row.setTimeTakenFormatted(result.getTimeTaken());
            // Tens of percent: 77 gives 7, 100 gives 10.
            row.setRatingCount(percent / 10);
            // Set only when the stored data carries the mock bean, the same condition
            // onSolutionClicked needs.
            row.setDownloaded(resultData != null && resultData.getMockHomeBean() != null);
            rows.add(row);
            resultOfRow.put(row, result);
            // the results come latest first, the charts run oldest first
            percents.add(0, percent);
            // Grouped by mock test id in first-seen order; titles ends with the title of the last
            // result read for each test.
            if (!percentsOfTest.containsKey(result.getMockTestId()))
                percentsOfTest.put(result.getMockTestId(), new ArrayList<>());
            percentsOfTest.get(result.getMockTestId()).add(0, percent);
            titles.put(result.getMockTestId(), result.getTitle());
        }
        // Rows run summary (3), overall line (4), one chart (2) per test with at least two
        // results, a header (1), then the test rows (0).
        if (rows.size() > 0) {
            MCQTestEntity summary = getEntity(3, "Summary", percents);
            int crossed = 0;
            for (int percent : percents)
                crossed += percent >= 50 ? 1 : 0;
            summary.setCrossedPercentageCount(crossed);
            list.add(summary);
            list.add(getEntity(4, "Performance", percents));
            for (Integer testId : percentsOfTest.keySet()) {
                if (percentsOfTest.get(testId).size() > 1)
                    list.add(getEntity(2, titles.get(testId), percentsOfTest.get(testId)));
            }
            list.add(getEntity(1, "Tests", null));
            list.addAll(rows);
            view.findViewById(R.id.ll_no_data).setVisibility(View.GONE);
        } else {
            MCQUtil.showNoDataViews(view.findViewById(R.id.ll_no_data));
        }
        ((RecyclerView) view.findViewById(R.id.itemsRecyclerView)).getAdapter().notifyDataSetChanged();
    }

    /**
     * Built from the result's category id and, when the data holds one, the query saved with the
     * attempt.
     */
    private MCQCategoryProperty getCategoryProperty(MCQResultBean result, MCQResultDataBean resultData) {
        return MCQUtil.getCatProperty(null, result.getCatID(), resultData != null ? resultData.getQuery() : null);
    }

    @Override
    public void onItemClicked(View view, MCQTestEntity entity) {
        // The row maps back to the result bean it was built from in onResultLoaded.
        MCQResultBean result = resultOfRow.get(entity);
        MCQResultDataBean resultData = getResultData(result);
        // Counts and time come from the stored result; mock bean and data are null when the result
        // has no data text.
        MCQTestProperty property = new MCQTestProperty().setCorrectAns(result.getCorrectAns()).setNumberOfQue(result.getNumberQue())
                .setWrongAns(result.getWrongAns()).setTestTitle(result.getTitle()).setTestId(result.getId()).setTimeTaken(result.getTimeTaken())
                .setResultDataBean(resultData).setMockBean(resultData != null ? resultData.getMockHomeBean() : null)
                .setCategoryProperty(getCategoryProperty(result, resultData));
        MCQSdk.getInstance().openResultActivity(getActivity(), property);
    }

    @Override
    public void onRetakeClicked(View view, MCQTestEntity entity) {
        MCQResultBean result = resultOfRow.get(entity);
        MCQResultDataBean resultData = getResultData(result);
        // setTime(-1) makes MCQTestPresenter use the test's own time, as it takes the property's
        // time only when it is 0 or more.
        MCQSdk.getInstance().openMockTest(getActivity(), new MCQTestProperty().setMockBean(resultData.getMockHomeBean()).setSolution(false)
                .setTestId(result.getMockTestId()).setTime(-1).setTestTitle(result.getTitle())
                .setCategoryProperty(getCategoryProperty(result, resultData)));
    }

    @Override
    public void onSolutionClicked(View view, MCQTestEntity entity) {
        MCQResultBean result = resultOfRow.get(entity);
        MCQResultDataBean resultData = getResultData(result);
        // A solution needs the saved answers and the test's bean; without them only the toast is
        // shown.
        if (resultData == null || resultData.getMockHomeBean() == null) {
            MCQUtil.showToastCentre(getActivity(), "Sorry, This feature is not available on this.");
            return;
        }
        // The time and title come from the saved data, so the solution matches that attempt.
        MCQSdk.getInstance().openMockTest(getActivity(), new MCQTestProperty().setTestId(resultData.getMockTestId()).setTestTitle(resultData.getTestTitle())
                .setSolution(true).setTime(resultData.getTime()).setResultDataBean(resultData).setMockBean(resultData.getMockHomeBean())
                .setCategoryProperty(getCategoryProperty(result, resultData)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mcq_layout_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.itemsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // This fragment is the adapter's click listener for the three handlers above.
        recyclerView.setAdapter(new MCQPerformanceTestListAdapter(getActivity(), list, this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // read again on every return, so a retaken test shows at once
        MCQDbUtil.getInstance(getActivity()).getResultList(results, "", this);
    }
}
