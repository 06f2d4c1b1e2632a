/*
 * Exercises the SDK's SQLite database through MCQDbUtil, its tasks and MCQDbHelper. Test titles
 * fetched from the stub server are stored for category 100 and read back with their downloaded,
 * attempted, synced and resume flags. A result goes from its start to saved progress, completion
 * and listing. A question is bookmarked, listed and removed. A hand-made version-11 database is
 * upgraded. The calls run off the main thread, so each helper or assertion polls with Await until
 * a callback has set its AtomicReference or a helper query agrees.
 */
package com.landelio.util.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.database.sqlite.SQLiteDatabase;

import com.config.config.ConfigManager;
import com.landelio.MCQSdk;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQMockBean;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.listeners.MCQResult;
import com.landelio.listeners.MCQTest;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.tasks.TaskBookmarkCheck;
import com.landelio.tasks.TaskBookmarkFetch;
import com.landelio.tasks.TaskBookmarkUpdate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.Await;
import testsupport.ServerTest;

/**
 * The tests of a category, the results of the tests taken and the bookmarks, kept in the SDK's
 * SQLite database through MCQDbUtil and its tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class MCQDbUtilTest extends ServerTest {

    private MCQDbUtil dbUtil;
    private MCQNetworkUtil networkUtil;
    private MCQDbHelper dbHelper;

    @Before
    public void setUp() throws Exception {
        // The SDK must be built before MCQSdk.getInstance returns the instance that supplies the
        // database util.
        dbHelper = new MCQSdk().build(app).getDBObject(app);
        dbUtil = MCQSdk.getInstance().getMCQDatabaseUtil(app);
        networkUtil = MCQNetworkUtil.getInstance(app);
    }

    /**
     * A failed fetch yields an empty list, so a failure and a page with no titles look alike to
     * the caller.
     */
    private List<MCQMockBean> fetchTitles(int catId, long maxContentId) {
        AtomicReference<List<MCQMockBean>> titles = new AtomicReference<>();
        networkUtil.fetchMockTests(catId, "gk_main_host", maxContentId, new MCQNetworkUtil.MockTest() {
            @Override
            public void onFetchedMockTest(List<MCQMockBean> mockList) {
                titles.set(mockList);
            }

            @Override
            public void onFetchedMockTestException(Exception e) {
                titles.set(new ArrayList<>());
            }
        });
        Await.until(() -> titles.get() != null);
        return titles.get();
    }

    /**
     * Stores the given titles under category 100, then reads the stored tests that match the
     * query. With null titles it only reads.
     */
    private List<MCQMockHomeBean> storeAndRead(List<MCQMockBean> titles, String query) {
        AtomicReference<List<MCQMockHomeBean>> tests = new AtomicReference<>();
        dbUtil.fetchMockTest(titles, 100, query, tests::set);
        Await.until(() -> tests.get() != null);
        return tests.get();
    }

    /**
     * Encodes a test's id and its set flags as one string, so a whole list can be compared with a
     * single assertion.
     */
    private String flags(MCQMockHomeBean test) {
        return test.getId() + (test.getDownload() == 1 ? " downloaded" : "") + (test.isAttempted() ? " attempted" : "")
                + (test.isSync() ? " synced" : "") + (test.isResume() ? " resume" : "");
    }

    @Test
    public void testTitlesArePagedStoredAndReadBackWithTheirFlags() {
        // 999999999 is above every id, so this page starts from the newest titles and returns all
        // four.
        List<MCQMockBean> firstPage = fetchTitles(100, 999999999);
        assertEquals(4, firstPage.size());
        List<MCQMockHomeBean> tests = storeAndRead(firstPage, null);
        // Stored tests read back newest first, by descending id.
        assertEquals("[5004, 5003, 5002, 5001]", tests.stream().map(this::flags).toList().toString());
        MCQMockHomeBean science = tests.get(1);
        // Science Test 1 is sub-category 103. It has time 12, 2.0 marks a question and 0.5
        // negative marking, as the server sent them.
        assertEquals("Science Test 1 103 12 2.0 0.5", science.getTitle() + " " + science.getSubCatId() + " " + science.getTestTime()
                + " " + science.getQuestMarks() + " " + science.getNegativeMarking());
        // With 5003 as the upper bound only the two titles below it return, so paging is by id
        // below the given one.
        assertEquals(2, fetchTitles(100, 5003).size());
        assertTrue(fetchTitles(101, 5001).isEmpty());

        // The overload taking two column names sets both flags on 5002. The other overload sets
        // is_sync on 5001.
        dbUtil.upDateMockDb(5002, 100, "is_downloaded", "is_attempted");
        dbUtil.upDateMockDb("is_sync", 5001, 100);
        // With a null presenter the insert runs without a callback. It leaves an unfinished result
        // for 5001, which is what makes it resumable.
        dbUtil.insertTestResult("1000", null, 5001, 100, 0, null);
        // The three updates are asynchronous, so the test polls the helper until all of them are
        // visible.
        Await.until(() -> dbHelper.callDBFunction(() -> dbHelper.fetchMockTestList(100, "is_downloaded=1 OR is_sync=1").size() == 2
                && dbHelper.isResumeAvailable(5001)));
        // stored again from the server: the flags stay
        assertEquals("[5002 downloaded attempted, 5001 synced resume]",
                storeAndRead(firstPage, "id<5003").stream().map(this::flags).toList().toString());
        // Null titles store nothing, so this read returns only the stored test whose attempted
        // flag was set.
        assertEquals("[5002]", storeAndRead(null, "is_attempted=1").stream().map(MCQMockHomeBean::getId).toList().toString());
    }

    @Test
    public void aResultIsStartedSavedFinishedAndListed() {
        AtomicReference<Long> resultId = new AtomicReference<>();
        AtomicReference<Boolean> saved = new AtomicReference<>();
        // The first callback is never used here. The other two set the references the test waits
        // on.
        MCQTest.Presenter testPresenter = new MCQTest.Presenter() {
            @Override
            public void onLoadTestData(ArrayList<MCQBaseMockTestBean> questions) {
            }

            @Override
            public void onInsertResult(long id) {
                resultId.set(id);
            }

            @Override
            public void onUpdateTestDetail(boolean isUpdated) {
                saved.set(isUpdated);
            }
        };
        AtomicReference<String> resume = new AtomicReference<>();
        AtomicReference<String> finished = new AtomicReference<>();
        MCQResult.Presenter resultPresenter = new MCQResult.Presenter() {
            @Override
            public void isResumeAvailable(boolean isResume) {
                resume.set("" + isResume);
            }

            @Override
            public void onUpdateResult(long totalTime, String timeTaken) {
                finished.set(totalTime + " " + timeTaken);
            }
        };
        MCQResultDataBean answers = new MCQResultDataBean();
        answers.setTestTitle("History Test 1");
        long start = 1700000000000L;
        // The start time is stored as a string, and the end time given later is measured from it.
        dbUtil.insertTestResult("" + start, ConfigManager.getGson().toJson(answers), 5001, 101, 0, testPresenter);
        Await.until(() -> resultId.get() != null);
        assertTrue(resultId.get() > 0);
        dbUtil.resumeTestTask(5001, resultPresenter);
        Await.until(() -> resume.get() != null);
        // A result that is started but not finished makes test 5001 resumable.
        assertEquals("true", resume.get());

        answers.setPosition(4);
        // Saves progress, here answer position 4, into the stored result while the test is still
        // running.
        dbUtil.updateTestDetail(answers, resultId.get(), testPresenter);
        Await.until(() -> saved.get() != null);
        assertTrue(saved.get());

        // The end time is 125000 after the start, so the total is 125000 and the text is 125
        // seconds, that is 02 min, 05 sec.
        dbUtil.updateTestResult(resultId.get(), 10, 2, 6, 2, start + 125000, ConfigManager.getGson().toJson(answers), resultPresenter);
        Await.until(() -> finished.get() != null);
        assertEquals("125000 02 min, 05 sec", finished.get());
        resume.set(null);
        dbUtil.resumeTestTask(5001, resultPresenter);
        Await.until(() -> resume.get() != null);
        // Once the result is finished, the test can no longer be resumed.
        assertEquals("false", resume.get());

        ArrayList<MCQResultBean> results = new ArrayList<>();
        AtomicReference<ArrayList<MCQResultBean>> listed = new AtomicReference<>();
        // Fills the given list in place, so the test reads results rather than the callback's
        // value.
        dbUtil.getResultList(results, "cat_id=101", listed::set);
        Await.until(() -> listed.get() != null);
        MCQResultBean result = results.get(0);
        assertEquals("History Test 1 10 6 2 2 true 02 min, 05 sec", result.getTitle() + " " + result.getNumberQue() + " " + result.getCorrectAns()
                + " " + result.getWrongAns() + " " + result.getSkipQue() + " " + result.isCompleted() + " " + result.getTimeTaken());
        // The JSON saved with the result keeps the last position that updateTestDetail stored.
        assertEquals(4, ConfigManager.getGson().fromJson(result.getData(), MCQResultDataBean.class).getPosition());
        listed.set(null);
        dbUtil.getResultList(results, "cat_id=102", listed::set);
        Await.until(() -> listed.get() != null);
        // The list is filled again for another category. Nothing there matches, so it comes back
        // empty, which shows the list is cleared before filling.
        assertTrue(results.isEmpty());
    }

    /**
     * With toggle true the bookmark is flipped and the new state is returned. Otherwise the
     * current state is only checked. Both use test 5002 in category 102.
     */
    private boolean bookmark(MCQBaseMockTestBean question, boolean toggle) {
        AtomicReference<Boolean> isBookmark = new AtomicReference<>();
        if (toggle) {
            new TaskBookmarkUpdate(dbHelper, question, 5002, 102, 0, isBookmark::set).execute();
        } else {
            new TaskBookmarkCheck(dbHelper, question, 5002, 102, isBookmark::set).execute();
        }
        Await.until(() -> isBookmark.get() != null);
        return isBookmark.get();
    }

    private List<MCQBaseMockTestBean> bookmarks() {
        AtomicReference<List<MCQBaseMockTestBean>> list = new AtomicReference<>();
        new TaskBookmarkFetch(dbHelper, list::set).execute();
        Await.until(() -> list.get() != null);
        return list.get();
    }

    @Test
    public void aQuestionIsBookmarkedListedAndRemoved() {
        MCQBaseMockTestBean question = new MCQBaseMockTestBean();
        question.setId(2011);
        question.setOptionQuestion("What is the capital of Maharashtra?");
        question.setOptionAns("c");
        // Not bookmarked, then added, then seen by the check. The final toggle removes it again.
        assertEquals(false, bookmark(question, false));
        assertEquals(true, bookmark(question, true));
        assertEquals(true, bookmark(question, false));
        List<MCQBaseMockTestBean> list = bookmarks();
        assertEquals(1, list.size());
        assertEquals("What is the capital of Maharashtra? c 5002 102", list.get(0).getOptionQuestion() + " " + list.get(0).getOptionAns()
                + " " + list.get(0).getMockTestId() + " " + list.get(0).getCatId());
        // The date reads as a two-digit day, a three-letter month, a four-digit year, a bar, and a
        // two-digit 12-hour time with AM or PM.
        assertTrue(list.get(0).getDate().matches("\\d\\d \\w{3} \\d{4} \\| \\d\\d:\\d\\d [AP]M"));
        assertEquals(false, bookmark(question, true));
        assertTrue(bookmarks().isEmpty());
    }

    @Test
    public void aDatabaseOfVersion11IsUpgradedToKeepBookmarks() {
        // Creates the database file with only an mcq_list table and version 11 before the helper
        // opens it. Opening it therefore has to upgrade the file before bookmarks can be stored.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("mcq.sdk.database"), null);
        old.execSQL("CREATE TABLE mcq_list (id INTEGER, que VARCHAR, opt_e VARCHAR)");
        old.setVersion(11);
        old.close();
        MCQBaseMockTestBean question = new MCQBaseMockTestBean();
        question.setId(2011);
        assertEquals(true, dbHelper.callDBFunction(() -> dbHelper.toggleBookmark(question, 5002, 102, 0)));
        assertEquals(1, dbHelper.callDBFunction(dbHelper::fetchBookmarks).size());
    }
}
