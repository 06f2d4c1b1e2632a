/*
 * Drives an MCQTestHandler built from a fresh MCQSdk against the stub server, then checks what was
 * stored by reading it back through the SDK's database helper. Each handler call reports through a
 * callback, so every helper wraps one call in an AtomicReference and Await.until. The host alias
 * gk_main_host reaches the server. The alias no_host only succeeds from rows that are already
 * stored.
 */
package com.landelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQCallback;
import com.landelio.listeners.MCQInstruction;
import com.landelio.listeners.MCQTest;
import com.prolificinteractive.materialcalendarview.CalendarDay;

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
 * The questions of a test reach mcq_list through the SDK's test handler, from the stub server's
 * MCQ host, and are read back for the test screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MCQTestHandlerTest extends ServerTest {

    /**
     * Built once per test in setUp from the application that the ServerTest base provides.
     */
    private MCQTestHandler handler;

    @Before
    public void setUp() throws Exception {
        handler = new MCQSdk().build(app).getMcqTestHandler(app);
    }

    /**
     * What the test screen reads for a category query (TaskFetchTestDetail).
     */
    private List<MCQBaseMockTestBean> storedQuestions(String query) {
        AtomicReference<List<MCQBaseMockTestBean>> loaded = new AtomicReference<>();
        // Only the query is set on the property; it selects which stored questions load.
        MCQTestProperty property = new MCQTestProperty().setCategoryProperty(new MCQCategoryProperty().setQuery(query));
        // Only onLoadTestData matters here; the other presenter callbacks are left empty.
        handler.getDbUtil().downloadTestDataFromDB(null, 0, 0, false, true, false, null, null, null, property, new MCQTest.Presenter() {
            @Override
            public void onLoadTestData(ArrayList<MCQBaseMockTestBean> questions) {
                loaded.set(questions);
            }

            @Override
            public void onInsertResult(long resultId) {
            }

            @Override
            public void onUpdateTestDetail(boolean isUpdated) {
            }
        });
        Await.until(() -> loaded.get() != null);
        return loaded.get();
    }

    /**
     * Asks for a category's latest twenty questions with the query "cat_id=N" and returns the
     * callback's open flag and query joined by a space, e.g. "true cat_id=100".
     */
    private String latestTwenty(String host, int catId) {
        AtomicReference<String> opened = new AtomicReference<>();
        handler.handleNormalMcqQue20(host, false, catId, "cat_id=" + catId, (isOpen, query) -> opened.set(isOpen + " " + query));
        Await.until(() -> opened.get() != null);
        return opened.get();
    }

    @Test
    public void latestTwentyAreStoredAsTwoTestsAndThenOpenedFromTheDatabase() {
        // For category 100 the twenty questions are stored as two tests, 2031 and 2021, and the
        // open query names both tests instead of the category.
        assertEquals("true mock_test_id IN (2031,2021)", latestTwenty("gk_main_host", 100));
        List<MCQBaseMockTestBean> questions = storedQuestions("mock_test_id IN (2031,2021)");
        assertEquals(20, questions.size());
        // The newest question, id 2040, comes first and belongs to test 2031; the last of the
        // twenty belongs to test 2021.
        assertEquals(2040, questions.get(0).getId());
        assertEquals(2031, questions.get(0).getMockTestId());
        assertEquals(2021, questions.get(19).getMockTestId());
        // A stored question can also be read alone by its id.
        assertEquals("Which planet is called the red planet?", storedQuestions("id=2022").get(0).getOptionQuestion());
        // stored: no host is needed the second time
        assertEquals("true cat_id=100", latestTwenty("no_host", 100));
    }

    @Test
    public void aShortListOrAFailedCallOpensNothing() {
        // Category 101 does not yield twenty questions, so nothing opens and the message is the
        // generic error. Category 102 through no_host fails the call itself.
        assertEquals("false Error, please try later.", latestTwenty("gk_main_host", 101));
        assertEquals("false Error, please try later.", latestTwenty("no_host", 102));
        // Neither failure leaves questions behind.
        assertTrue(storedQuestions("cat_id IN (101,102)").isEmpty());
    }

    @Test
    public void randomQuestionsForPlayComeOnlineAndFromStoredOnesOffline() {
        AtomicReference<String> outcome = new AtomicReference<>();
        AtomicReference<List<MCQBaseMockTestBean>> downloaded = new AtomicReference<>();
        MCQCallback.OnDownload callback = new MCQCallback.OnDownload() {
            @Override
            public void onDownload(List<MCQBaseMockTestBean> list, MCQResultDataBean resultDataBean) {
                downloaded.set(list);
                outcome.set("downloaded");
            }

            @Override
            public void onError(Exception e) {
                outcome.set(e.getMessage());
            }

            @Override
            public void openMCQ(boolean isOpen, String query) {
                outcome.set(isOpen + " " + query);
            }
        };
        // Online, twenty random questions are drawn from categories 101 and 102 and handed to
        // onDownload.
        handler.downloadRandomMcqQue("gk_main_host", false, "101,102", "cat_id=101", 20, callback);
        Await.until(() -> outcome.get() != null);
        assertEquals(20, downloaded.get().size());
        for (MCQBaseMockTestBean question : downloaded.get()) {
            assertTrue(question.getCatId() == 101 || question.getCatId() == 102);
            // the explanation moves to the direction, its first sentence becomes the description
            assertTrue(question.getDirection().startsWith(question.getDescription()));
        }

        // Stores category 100's latest twenty first, so the offline pass has something to use.
        latestTwenty("gk_main_host", 100);
        // A null active network makes the handler see the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (String query : new String[]{"cat_id=100", "cat_id=101"}) {
            outcome.set(null);
            handler.downloadRandomMcqQue("gk_main_host", false, "100", query, 20, callback);
            Await.until(() -> outcome.get() != null);
            // Offline, the stored category 100 opens with its query, while 101, with nothing
            // stored, reports the connection error.
            assertEquals(query.equals("cat_id=100") ? "true cat_id=100" : "No internet connection. ", outcome.get());
        }
    }

    /**
     * Returns "true" or "false" from onTestDownloaded, or the error message on failure.
     */
    private String downloadTest(int testId, int catId) {
        AtomicReference<String> downloaded = new AtomicReference<>();
        handler.getNetworkUtil().downloadNormalMockTest(testId, catId, 0, null, "gk_main_host", new MCQInstruction.Presenter() {
            @Override
            public void onTestDownloadError(Exception e) {
                downloaded.set(e.getMessage());
            }

            @Override
            public void onTestDownloaded(boolean isDownloaded) {
                downloaded.set("" + isDownloaded);
            }
        });
        Await.until(() -> downloaded.get() != null);
        return downloaded.get();
    }

    @Test
    public void aTestIsDownloadedByItsIdOnceAndReadBack() {
        assertEquals("true", downloadTest(5001, 101));
        // A second download of the already stored test still reports success.
        assertEquals("true", downloadTest(5001, 101));
        // The test's ten questions are stored under its category and test id.
        List<MCQBaseMockTestBean> questions = storedQuestions("cat_id=101 AND mock_test_id=5001");
        assertEquals(10, questions.size());
        MCQBaseMockTestBean first = questions.get(0);
        // The answer is kept as the option letter, here a.
        assertEquals("Who founded the Maratha kingdom? Shivaji Maharaj/Sambhaji a", first.getOptionQuestion() + " "
                + first.getOptionA() + "/" + first.getOptionD() + " " + first.getOptionAns());
        // test 5001 is not one of category 103's
        assertEquals("Error in downloading", downloadTest(5001, 103));
    }

    @Test
    public void theTestOfADateIsStoredAndMarkedOnTheCalendar() {
        AtomicReference<Boolean> opened = new AtomicReference<>();
        // The date's test is stored in category 102 with the date 20240126 as its mock_test_id.
        handler.handelQuizMCQForDate("20240126", 102, "20240126", "gk_main_host", opened::set);
        Await.until(() -> opened.get() != null);
        assertTrue(opened.get());
        assertEquals(10, storedQuestions("mock_test_id=20240126 AND cat_id=102").size());

        AtomicReference<String> calendar = new AtomicReference<>();
        // CalendarDay months count from 0 here, so month 0 is January, matching 20240126; the
        // titles list holds the date string.
        handler.getCalenderTestList(102, (dates, titles) -> calendar.set(dates.contains(CalendarDay.from(2024, 0, 26)) + " " + titles));
        Await.until(() -> calendar.get() != null);
        assertEquals("true [20240126]", calendar.get());

        opened.set(null);
        // The next day's date opens nothing.
        handler.handelQuizMCQForDate("20240127", 102, "20240127", "gk_main_host", opened::set);
        Await.until(() -> opened.get() != null);
        assertEquals(false, opened.get());
    }

    @Test
    public void theLatestTestOfAGrandCategoryIsStoredOnce() {
        AtomicReference<String> opened = new AtomicReference<>();
        // Grand category 100, category 101 and test 5004; the callback's query locates what was
        // stored.
        handler.downloadMCQCategoryForGrandCatID("gk_main_host", "mock_test_id=100", 101, 100, 5004, (isOpen, query) -> opened.set(isOpen + " " + query));
        Await.until(() -> opened.get() != null);
        // Drops the "true " prefix, which relies on the call having opened.
        String query = opened.get().substring(5);
        List<MCQBaseMockTestBean> questions = storedQuestions(query);
        assertEquals(10, questions.size());
        // test 5004 is the latest of grand category 100
        assertEquals(2031, questions.get(0).getId());

        opened.set(null);
        // Through no_host the stored test opens again with the same query.
        handler.downloadMCQCategoryForGrandCatID("no_host", query, 101, 100, 5004, (isOpen, openQuery) -> opened.set(isOpen + " " + openQuery));
        Await.until(() -> opened.get() != null);
        assertEquals("true " + query, opened.get());
    }
}
