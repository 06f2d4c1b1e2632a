/*
 * Checks the performance report built from results written straight into the SDK database, with no
 * server involved. saveResult inserts a result and updates it with counts only when it is
 * finished. Unfinished attempts therefore stay stored but are left out of the report. report()
 * opens the screen and drains the main looper. row() and opened() bring a row into view or click a
 * button and read back the started intent's test property. One test checks the summary, the charts
 * and a result row's three actions; the other checks the empty state.
 */
package com.landelio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.config.config.ConfigManager;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.model.MCQReportProperty;
import com.landelio.util.database.MCQDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Await;

/**
 * The report is built from the finished results saved on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class MCQPerformanceActivityTest {

    private Application app;
    /**
     * The SDK's database is taken again in setUp for each test.
     */
    private MCQDbHelper db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = MCQSdk.getInstance().getDBObject(app);
    }

    /**
     * Serialises a result bean whose id, title and query point at the given test in category 101.
     * The same JSON is stored on insert and, for a finished result, again on update.
     */
    private void saveResult(int mockTestId, String title, int correct, boolean isFinished) {
        MCQResultDataBean data = new MCQResultDataBean();
        MCQMockHomeBean mockBean = new MCQMockHomeBean();
        mockBean.setId(mockTestId);
        mockBean.setTitle(title);
        data.setMockHomeBean(mockBean);
        data.setMockTestId(mockTestId);
        data.setTestTitle(title);
        data.setQuery("cat_id=101 AND mock_test_id=" + mockTestId);
        String json = ConfigManager.getGson().toJson(data);
        db.callDBFunction(() -> {
            long resultId = db.insertResult("1700000000000", json, mockTestId, 101, 0);
            // A finished result gets 10 questions, 0 skipped, correct right and the rest wrong.
            // Its percentage is therefore correct × 10, so 4 gives 40 %.
            if (isFinished)
                db.updateResult(resultId, 10, 0, correct, 10 - correct, 1700000090000L, json);
            // The block returns null because callDBFunction is given a function that yields a
            // value.
            return null;
        });
    }

    private RecyclerView report() {
        MCQReportProperty property = new MCQReportProperty();
        property.setTitle("My Performance");
        Intent intent = new Intent(app, MCQPerformanceActivity.class).putExtra("cat_property", property);
        MCQPerformanceActivity activity = Robolectric.buildActivity(MCQPerformanceActivity.class, intent).setup().get();
        assertEquals("My Performance", activity.getSupportActionBar().getTitle());
        // Runs the work posted to the main thread before the list is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.itemsRecyclerView);
    }

    /**
     * Unlike MCQScreens.row, this version idles the main looper once instead of polling. The
     * adapter must already hold position when it is called.
     */
    private static View row(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view and checks which screen class was started. It then returns the test property
     * stored in the intent under the given extra name.
     */
    private MCQTestProperty opened(View button, String activityClass, String extra) {
        button.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(activityClass, intent.getComponent().getClassName());
        return (MCQTestProperty) intent.getSerializableExtra(extra);
    }

    @Test
    public void theReportSumsUpTheResultsAndOpensEachOne() {
        // The three finished results score 40 %, 90 % and 80 %; the fourth, unfinished attempt is
        // not counted. Highest is 90 and lowest 40. The average is (40 + 90 + 80) / 3 = 70, and
        // two of the three pass 50.
        saveResult(5001, "History Test 1", 4, true);
        saveResult(5002, "Geography Test 1", 9, true);
        saveResult(5001, "History Test 1", 8, true);
        saveResult(5003, "Science Test 1", 0, false);
        RecyclerView rows = report();
        // The report is read only once the adapter holds every row these three finished results
        // produce.
        Await.until(() -> rows.getAdapter().getItemCount() == 7);

        View summary = row(rows, 0);
        assertEquals("Your highest percentage : 90 %", text(summary, R.id.tv_percentage_highest));
        assertEquals("Your average percentage : 70 %", text(summary, R.id.tv_percentage_average));
        assertEquals("Your lowest percentage : 40 %", text(summary, R.id.tv_percentage_lowest));
        assertEquals("You crossed 50 % in 2 of 3 tests", text(summary, R.id.tv_percentage_crossed));
        assertEquals("Average 70 % over 3 tests", text(row(rows, 1), R.id.tv_chart_bottom));
        // the retaken test's reform effect: 40 % then 80 %
        assertEquals("Reform effect of History Test 1", text(row(rows, 2), R.id.tv_header));
        // History Test 1 was taken twice, scoring 40 then 80, and (40 + 80) / 2 = 60.
        assertEquals("Average 60 % over 2 tests", text(row(rows, 2), R.id.tv_chart_bottom));
        // Row 4 is History Test 1's later attempt, the one with 8 right.
        View latest = row(rows, 4);
        assertEquals("History Test 1", text(latest, R.id.tv_performance_name));
        assertEquals("8/10 (80%)", text(latest, R.id.tv_performance_score));

        MCQTestProperty result = opened(latest, MCQResultActivity.class.getName(), "result_property");
        // The result screen gets the attempt's 8 right answers and category 101 from the saved
        // query.
        assertEquals(8, result.getCorrectAns());
        assertEquals(101, result.getCategoryProperty().getCatId());
        // Retake and solution both open the test screen; only the solution is flagged as one. Both
        // carry the saved query and test id.
        MCQTestProperty retake = opened(latest.findViewById(R.id.bt_retake), MCQTestActivity.class.getName(), "test_property");
        assertFalse(retake.isSolution());
        assertEquals(5001, retake.getTestId());
        MCQTestProperty solution = opened(latest.findViewById(R.id.bt_solution), MCQTestActivity.class.getName(), "test_property");
        assertTrue(solution.isSolution());
        assertEquals("cat_id=101 AND mock_test_id=5001", solution.getCategoryProperty().getQuery());
    }

    @Test
    public void withNoFinishedResultTheReportSaysSo() {
        // The only saved result is unfinished, so the report has nothing to show.
        saveResult(5003, "Science Test 1", 0, false);
        RecyclerView rows = report();
        // The no-data text sits in the list's parent, not in the list itself.
        TextView noData = ((View) rows.getParent()).findViewById(R.id.tv_no_data);
        Await.until(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("No Data", noData.getText().toString());
        assertEquals(0, rows.getAdapter().getItemCount());
    }
}
