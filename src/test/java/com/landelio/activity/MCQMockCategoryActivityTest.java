/*
 * Walks the mock-test category screens against the stub server, starting each screen with next()
 * from the intent the previous one started. The tests cover the home tile's three-page pager and a
 * sub-category opening its own screen. They also cover design 1009 routing to a header screen with
 * a single paged list, and an empty category. Finally, they check recovery by refresh after the
 * server was down, and saved results that reopen their result or start a retake. tile() builds the
 * property the SDK opens, and tab() selects a pager page and returns that page's list.
 */
package com.landelio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.landelio.MCQSdk;
import com.landelio.MCQTheme;
import com.landelio.R;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQTestProperty;
import com.landelio.fragment.MCQMockCategoryFragment;
import com.landelio.util.database.MCQDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gk.marathigk.activity.MainActivity;
import stubserver.StubServer;
import testsupport.Await;

/**
 * The category screen of the home screen's mock-test tile, its sub-categories and saved results.
 */
@RunWith(RobolectricTestRunner.class)
public class MCQMockCategoryActivityTest extends MCQScreens {

    /**
     * Only the category id and the sub-category flag vary. The title, host, type 7 and see-answer
     * flag are the same for every tile.
     */
    private static MCQCategoryProperty tile(int catId, boolean isSubCat) {
        return new MCQCategoryProperty().setTitle("General Knowledge").setCatId(catId).setHost("gk_main_host").setType(7).setSubCat(isSubCat).setSeeAnswer(true);
    }

    /**
     * Selecting a page makes the ViewPager create it. The code waits until more than position
     * children exist and then takes the child at index position as that page.
     */
    private static RecyclerView tab(ViewPager pager, int position) {
        pager.setCurrentItem(position);
        Await.until(() -> pager.getChildCount() > position);
        return pager.getChildAt(position).findViewById(R.id.itemsRecyclerView);
    }

    @Test
    public void subCategoriesAndTestsAreListedAndASubCategoryOpensItsOwn() {
        // the home screen's first mock-test tile
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(gk.marathigk.R.id.ll_home_one).performClick();
        // next() throws unless the last started intent targets exactly this class, so this line
        // also checks which screen the tile opened.
        MCQMockCategoryActivity category = next(MCQMockCategoryActivity.class);
        assertEquals("Mock Tests", category.getSupportActionBar().getTitle());
        ViewPager pager = category.findViewById(R.id.view_pager);
        assertEquals("Category Latest Result", pager.getAdapter().getPageTitle(0) + " " + pager.getAdapter().getPageTitle(1) + " " + pager.getAdapter().getPageTitle(2));
        RecyclerView subCategories = tab(pager, 0);
        assertEquals("History", text(row(subCategories, 0), R.id.item_tv));
        // Category list: History is first of the three sub-categories served for this tile.
        assertEquals(3, subCategories.getAdapter().getItemCount());
        RecyclerView tests = tab(pager, 1);
        assertEquals("20240126", text(row(tests, 0), R.id.tv_title));
        assertEquals("Science", text(row(tests, 1), R.id.tv_category));
        // The second page lists the category's four tests, whose titles and category names come
        // from the stub server.
        assertEquals(4, tests.getAdapter().getItemCount());

        // Tapping a sub-category starts a separate screen titled with its name, which lists only
        // that sub-category's single test.
        row(subCategories, 0).performClick();
        MCQSubCategoryActivity history = next(MCQSubCategoryActivity.class);
        assertEquals("History", history.getSupportActionBar().getTitle());
        RecyclerView historyTests = tab(history.findViewById(R.id.view_pager), 0);
        assertEquals("History Test 1", text(row(historyTests, 0), R.id.tv_title));
        assertEquals(1, historyTests.getAdapter().getItemCount());
    }

    @Test
    public void theHeaderDesignListsTheTestsInItsScreenPageByPage() {
        // Setting design 1009 on the theme before opening the category sends it to the header
        // screen instead of the tabbed one.
        MCQSdk.getInstance().setMcqTheme(MCQTheme.Builder().setDesign(1009)).openMockCategory(app, tile(807, false));
        MCQMockHeaderCategoryActivity category = next(MCQMockHeaderCategoryActivity.class);
        RecyclerView tests = category.findViewById(R.id.itemsRecyclerView);
        assertEquals("Maharashtra Test 1", text(row(tests, 0), R.id.tv_title));
        // Bringing row 9, the tenth and last of the first page, into view is what asks for the
        // next page; the eleventh row then appears.
        row(tests, 9);
        assertEquals("Maharashtra Quiz 1", text(row(tests, 10), R.id.tv_title));
        // The load-more footer hides once the second page has arrived. Eleven rows in total means
        // that page held a single test.
        Await.until(() -> category.findViewById(R.id.ll_load_more).getVisibility() == View.GONE);
        assertEquals(11, tests.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyCategorySaysSo() {
        // Category 999 comes back without tests, so the screen shows its no-data view.
        MCQSdk.getInstance().openMockCategory(app, tile(999, false));
        MCQMockCategoryActivity category = next(MCQMockCategoryActivity.class);
        Await.until(() -> category.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals("No Data", text(category.findViewById(R.id.ll_no_data), R.id.tv_no_data));
    }

    @Test
    public void afterAFailedFetchPullToRefreshListsAPageAndItsLastRowTheNext() throws Exception {
        // The server is stopped before the screen opens, so the first fetch fails and the screen
        // falls back to "No Data".
        server.stop();
        MCQSdk.getInstance().openMockCategory(app, tile(807, false));
        MCQMockCategoryActivity category = next(MCQMockCategoryActivity.class);
        Await.until(() -> "No Data".equals(text(category.findViewById(R.id.ll_no_data), R.id.tv_no_data)));

        // After a restart, pointAppAt sends the app's requests to the new server again.
        server = StubServer.start();
        server.pointAppAt(app);
        ((MCQMockCategoryFragment) category.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        // The refresh above is called on the screen's first fragment directly. It fetches the
        // first page again, and this time the fetch succeeds.
        RecyclerView tests = category.findViewById(R.id.itemsRecyclerView);
        assertEquals("Maharashtra Test 1", text(row(tests, 0), R.id.tv_title));
        // Once a page arrives, the no-data view is hidden again.
        assertEquals(View.GONE, category.findViewById(R.id.ll_no_data).getVisibility());
        // a page holds ten tests: its last row asks for the next page, which ends the list
        row(tests, 9);
        assertEquals("Maharashtra Quiz 1", text(row(tests, 10), R.id.tv_title));
        Await.until(() -> category.findViewById(R.id.ll_load_more).getVisibility() == View.GONE);
        assertEquals(11, tests.getAdapter().getItemCount());
    }

    @Test
    public void savedResultsAreListedAndOpenTheirResult() {
        MCQDbHelper db = MCQSdk.getInstance().getDBObject(app);
        // The saved JSON holds the query that a retake reuses. It also holds the marks the result
        // screen scores with: 1 per right answer and 0.25 off per wrong one.
        String data = "{\"testTitle\":\"History Test 1\",\"mockTestId\":5001,\"catId\":100,\"query\":\"cat_id=100 AND mock_test_id=5001\","
                + "\"mockHomeBean\":{\"id\":5001,\"title\":\"History Test 1\",\"questMarks\":1.0,\"negativeMarking\":0.25}}";
        // Inserts a result and at once updates it as finished: 6 right, 1 wrong and 3 unanswered
        // out of 10, in 95000 ms.
        db.callDBFunction(() -> db.updateResult(db.insertResult("0", data, 5001, 100, 101), 10, 3, 6, 1, 95000, data));
        // A second insert without an update stays unfinished. Being newer, it is listed above the
        // finished one.
        db.callDBFunction(() -> db.insertResult("0", data, 5001, 100, 101));

        MCQSdk.getInstance().openMockCategory(app, tile(100, false));
        MCQMockCategoryActivity category = next(MCQMockCategoryActivity.class);
        // The saved rows are read from page 1 of this category's pager.
        RecyclerView results = tab(category.findViewById(R.id.view_pager), 1);
        // latest first: the unfinished attempt, then the finished one
        assertEquals(View.VISIBLE, row(results, 0).findViewById(R.id.item_tv_not_complete).getVisibility());
        View finished = row(results, 1);
        // 95000 ms is 95 seconds, which shows as "01 min, 35 sec".
        assertEquals("History Test 1 6/10 01 min, 35 sec", text(finished, R.id.item_tv_title) + " " + text(finished, R.id.item_tv_score) + " " + text(finished, R.id.item_tv_time));
        // a retake asks the test screen for the saved test's questions
        finished.findViewById(R.id.bt_retake).performClick();
        // The retake is started from the application context, so its intent is read from the app's
        // shadow rather than the screen's.
        MCQTestProperty retake = (MCQTestProperty) shadowOf(app).getNextStartedActivity().getSerializableExtra("test_property");
        assertEquals("cat_id=100 AND mock_test_id=5001", retake.getCategoryProperty().getQuery());
        finished.performClick();
        View result = next(MCQResultActivity.class).getWindow().getDecorView();
        // 6 x 1 - 1 x 0.25
        assertEquals("6 1 3 5.75", text(result, R.id.tv_correct) + " " + text(result, R.id.tv_wrong) + " " + text(result, R.id.tv_unattempted) + " " + text(result, R.id.tv_score));
    }
}
