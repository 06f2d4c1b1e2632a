/*
 * Takes the Science test through the SDK's screens against the stub server: category list,
 * instructions, test, result. The instruction screen downloads the test and finishes itself before
 * the test screen starts. openScienceTest chains these steps through next(), which leaves
 * controller on the test screen; the pause test uses it to tear that screen down. The tests cover
 * answering and submitting, the timer running out, pausing and resuming, and a failed download.
 * They also cover bookmarking, rough work and bug reports, and a logged-in user's result being
 * synced and ranked.
 */
package com.landelio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.landelio.LoginDetail;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.util.MCQConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import testsupport.Await;

/**
 * A test taken as a user takes it: from the category tile through its instructions to the result.
 * The tile's category 100 lists 5004 first, then Science Test 1 (5003): ten questions, answers
 * b c b c b c c c a a, 2 marks each, 0.5 off for a wrong one, 12 minutes.
 */
@RunWith(RobolectricTestRunner.class)
public class MCQTestActivityTest extends MCQScreens {

    /**
     * Category 100 opens the tabbed category screen. Row 1 of its list is Science Test 1.
     */
    private RecyclerView openCategory() {
        MCQSdk.getInstance().openMockCategory(app, new MCQCategoryProperty().setTitle("General Knowledge").setCatId(100)
                .setHost("gk_main_host").setType(7).setSeeAnswer(true));
        return next(MCQMockCategoryActivity.class).findViewById(R.id.itemsRecyclerView);
    }

    /**
     * The test screen only starts after the download, so the code waits for the instruction screen
     * to finish before calling next().
     */
    private MCQTestActivity openScienceTest() {
        row(openCategory(), 1).performClick();
        MCQInstructionActivity instruction = next(MCQInstructionActivity.class);
        assertTrue(text(instruction.getWindow().getDecorView(), R.id.tv_instruction).startsWith("1. Unlimited Test Time."));
        instruction.findViewById(R.id.bt_start).performClick();
        Await.until(instruction::isFinishing);
        return next(MCQTestActivity.class);
    }

    /**
     * Option 0 is a, 1 is b and 2 is c. Tapping Next after each answer moves on, so successive
     * calls answer questions 1, 2, 3 and so on.
     */
    private static void answer(MCQTestActivity test, int option) {
        row(test.findViewById(R.id.rv_options), option).performClick();
        test.findViewById(R.id.ll_next).performClick();
    }

    private static String counts(View screen) {
        return text(screen, R.id.tv_dlg_correct) + " " + text(screen, R.id.tv_dlg_wrong) + " " + text(screen, R.id.tv_dlg_skipped);
    }

    private static String result(MCQResultActivity result) {
        View view = result.getWindow().getDecorView();
        return text(view, R.id.tv_correct) + " " + text(view, R.id.tv_wrong) + " " + text(view, R.id.tv_unattempted) + " " + text(view, R.id.tv_score) + " " + text(view, R.id.tv_out_of);
    }

    @Test
    public void answeredAndSubmittedTestShowsItsCountsScoreAndSolutions() {
        MCQTestActivity test = openScienceTest();
        View screen = test.getWindow().getDecorView();
        assertEquals("1. What is the chemical formula of water?", text(screen, R.id.tv_question));
        // The 12-minute limit is shown as 12:00 before any time passes.
        assertEquals("Marks : 2.0 Negative Marks : 0.5 12:00", text(screen, R.id.tv_total_mark) + " " + text(screen, R.id.tv_negative_marks) + " " + text(screen, R.id.tv_time));
        // right b, c, b; wrong a, a; five left
        for (int option : new int[]{1, 2, 1, 0, 0})
            answer(test, option);
        // After five answers the screen shows question 6.
        assertEquals("6/10", text(screen, R.id.tv_count));
        assertEquals("Correct : 3 Incorrect : 2 Not Attempted : 5", counts(screen));
        // Going back to question 5 and tapping another option is refused: an answer cannot be
        // changed once it is given.
        test.findViewById(R.id.ll_prev).performClick();
        row(test.findViewById(R.id.rv_options), 1).performClick();
        assertEquals(MCQConstant.TEST_CAN_NOT_CHANGE_ANSWER, ShadowToast.getTextOfLatestToast());
        // the sidebar as a list: each question with its state; a tap goes to it
        test.findViewById(R.id.iv_menu).performClick();
        // Switches the sidebar to its list view, where each row shows the question number, its
        // text and a state tag.
        test.findViewById(R.id.ll_listview).performClick();
        RecyclerView sidebar = test.findViewById(R.id.rv_dlg);
        assertEquals("2 Which planet is called the red planet? Correct", text(row(sidebar, 1), R.id.tv_count) + " " + text(row(sidebar, 1), R.id.tv_question) + " " + text(row(sidebar, 1), R.id.tv_tag));
        // Question 4 was answered a, but its answer is c.
        assertEquals(MCQConstant.INCORRECT, text(row(sidebar, 3), R.id.tv_tag));
        // Sidebar row 7 is question 8, so tapping it jumps the screen to 8/10.
        row(sidebar, 7).performClick();
        assertEquals("8/10", text(screen, R.id.tv_count));
        test.findViewById(R.id.ib_submit).performClick();
        assertTrue(test.isFinishing());

        MCQResultActivity result = next(MCQResultActivity.class);
        assertEquals("Science Test 1", text(result.getWindow().getDecorView(), R.id.tv_title));
        // 3 x 2 - 2 x 0.5
        assertEquals("3 2 5 5.00 Out of 20.0", result(result));
        // Accuracy is taken over attempted questions: 3 right of 5 answered is 60 %.
        assertEquals("Accuracy : 60 %", text(result.getWindow().getDecorView(), R.id.tv_chart_accuracy));

        result.findViewById(R.id.bt_solution).performClick();
        MCQTestActivity solution = next(MCQTestActivity.class);
        View solutionScreen = solution.getWindow().getDecorView();
        // In solution mode the submit button reads Close, and the counts from the attempt are
        // kept.
        assertEquals("Close", ((android.widget.Button) solution.findViewById(R.id.ib_submit)).getText().toString());
        assertEquals("Correct : 3 Incorrect : 2 Not Attempted : 5", counts(solutionScreen));
        assertEquals(View.VISIBLE, solution.findViewById(R.id.tv_solution).getVisibility());
    }

    @Test
    public void theTestIsSubmittedWhenItsTimeRunsOut() {
        MCQTestActivity test = openScienceTest();
        answer(test, 1);
        // After 360.5 seconds of the 12-minute limit, the clock reads 06:00 left. The extra half
        // second lets the tick at six minutes run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(360).plusMillis(500));
        assertEquals("06:00", text(test.getWindow().getDecorView(), R.id.tv_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertTrue(test.isFinishing());
        assertEquals("Time is up", ShadowToast.getTextOfLatestToast());
        MCQResultActivity result = next(MCQResultActivity.class);
        // Only question 1 was answered, correctly: 1 × 2 = 2.00, with nine questions left
        // unattempted.
        assertEquals("1 0 9 2.00 Out of 20.0", result(result));
        // A test that runs out of time is recorded as taking the full 12 minutes.
        assertEquals("12 min, 00 sec", text(result.getWindow().getDecorView(), R.id.tv_time));
    }

    @Test
    public void aPausedTestResumesWhereItWasLeft() {
        MCQTestActivity test = openScienceTest();
        answer(test, 1);
        // Question 1 is answered b (right) and question 2 is answered a (wrong, its answer is c).
        // The resumed test should therefore stand at question 3 with one right and one wrong.
        answer(test, 0);
        test.findViewById(R.id.iv_pause).performClick();
        // The pause dialog's negative button leaves the test, which saves where it was.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Await.until(test::isFinishing);
        // Destroys the test screen, so the resumed screen has to rebuild itself from what was
        // saved.
        controller.pause().stop().destroy();

        RecyclerView tests = openCategory();
        // The row's status changes to the resume label once a paused attempt exists.
        Await.until(() -> MCQConstant.HomeAdapter.RESUME.equals(text(row(tests, 1), R.id.tv_status)));
        row(tests, 1).performClick();
        View resumed = next(MCQTestActivity.class).getWindow().getDecorView();
        Await.until(() -> text(resumed, R.id.tv_question).startsWith("3."));
        assertEquals("Correct : 1 Incorrect : 1 Not Attempted : 8", counts(resumed));
    }

    @Test
    public void aFailedDownloadKeepsTheInstructions() {
        row(openCategory(), 1).performClick();
        MCQInstructionActivity instruction = next(MCQInstructionActivity.class);
        // The server is stopped after the instructions appear and before Start is pressed, so only
        // the download fails.
        server.stop();
        instruction.findViewById(R.id.bt_start).performClick();
        Await.until(() -> "Error in downloading".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(instruction.isFinishing());
    }

    @Test
    public void aQuestionIsBookmarkedWorkedOnRoughAndReported() {
        // The bookmark view is enabled on the SDK before the test screen opens.
        MCQSdk.getInstance().setBookmarkViewVisible(true);
        MCQTestActivity test = openScienceTest();
        ImageView bookmark = test.findViewById(R.id.iv_bookmark);
        bookmark.performClick();
        Await.until(() -> shadowOf(bookmark.getDrawable()).getCreatedFromResId() == R.drawable.ic_bookmark_fill_dark);
        test.findViewById(R.id.ib_rough).performClick();
        assertEquals("Rough Work", next(MCQRoughEditorActivity.class).getSupportActionBar().getTitle());

        test.findViewById(R.id.ll_bug).performClick();
        MCQBugReportActivity report = next(MCQBugReportActivity.class);
        assertEquals("What is the chemical formula of water?", text(report.getWindow().getDecorView(), R.id.tv_question));
        // Submitting with empty fields is refused with a message. The filled-in report is accepted
        // and the screen finishes.
        report.findViewById(R.id.bt_submit).performClick();
        assertEquals(MCQConstant.BUG_REPORT_MESSAGE, ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.et_report)).setText("Two options are right.");
        ((EditText) report.findViewById(R.id.et_email)).setText("reader@example.org");
        report.findViewById(R.id.bt_submit).performClick();
        Await.until(report::isFinishing);
        assertEquals(MCQConstant.BUG_REPORT_SUBMIT_MESSAGE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSignedInUsersResultIsSyncedRankedAndThenOpenedFromTheServer() {
        // Logging in as user 7 first makes the result screen sync the result and show a rank.
        MCQSdk.getInstance().setLoginDetail(LoginDetail.getInstance(app).setUserId("7").setLoginComplete(true));
        MCQTestActivity test = openScienceTest();
        answer(test, 1);
        // One right and one wrong: 2 − 0.5 = 1.50.
        answer(test, 0);
        test.findViewById(R.id.ib_submit).performClick();
        MCQResultActivity result = next(MCQResultActivity.class);
        View view = result.getWindow().getDecorView();
        Await.until(() -> view.findViewById(R.id.ll_rank).getVisibility() == View.VISIBLE);
        assertEquals("1 Out of 1", text(view, R.id.tv_rank) + " " + text(view, R.id.tv_rank_out_of));

        RecyclerView tests = openCategory();
        // After the sync, the test's row status changes to the result label.
        Await.until(() -> MCQConstant.HomeAdapter.RESULT.equals(text(row(tests, 1), R.id.tv_status)));
        // Tapping the rank opens a dialog showing the rank fetched for this test.
        row(tests, 1).findViewById(R.id.tv_rank).performClick();
        Await.until(() -> "1/1".equals(((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_tv_rank)).getText().toString()));
        // Opening the row shows the result fetched from the server: 1 right, 1 wrong, 8
        // unattempted and 1.50.
        row(tests, 1).performClick();
        MCQResultActivity synced = next(MCQResultActivity.class);
        Await.until(() -> "1 1 8 1.50 Out of 20.0".equals(result(synced)));
    }
}
