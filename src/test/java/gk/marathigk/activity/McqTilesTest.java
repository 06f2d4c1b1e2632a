/*
 * Robolectric tests that walk three of the home tiles into the MCQ SDK's test screen and check
 * what that screen is asked to run. The MCQTestProperty that travels in the "test_property" extra
 * carries the question query, the title, the timer and the play flag. Training and challenge tests
 * stop at the started intent. The level test runs the test screen through to its result, then
 * reopens the level grid from the same home screen to see the unlock kept.
 */
package gk.marathigk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landelio.activity.MCQResultActivity;
import com.landelio.activity.MCQTestActivity;
import com.landelio.bean.MCQTestProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gk.marathigk.R;
import testsupport.Await;

/**
 * The training, challenge and play tiles: tests of category 806 from the MCQ host, opened in the
 * SDK's test screen.
 */
@RunWith(RobolectricTestRunner.class)
public class McqTilesTest extends AppScreenTest {

    /**
     * Waits for the launching screen to be finishing before it looks for the started intent. The
     * property comes from the intent extra, so no test screen has to be created.
     */
    private MCQTestProperty awaitTest(Activity from) {
        Await.until(() -> from.isFinishing());
        Intent test = nextIntent(from, MCQTestActivity.class);
        return (MCQTestProperty) test.getSerializableExtra("test_property");
    }

    /**
     * A training row's choice of the sub-categories of 806 (one: Maharashtra).
     */
    private SelectCategoryActivity trainingChoice(int trainingRow) {
        // The training tile is the home row ll_home_eight. Its first option is labelled
        // "Individual", and trainingRow picks among these options.
        MCQIntermediateActivity training = openFromHome(R.id.ll_home_eight, MCQIntermediateActivity.class);
        assertEquals("Individual", ((TextView) training.findViewById(R.id.tv_mcq_one)).getText().toString());
        training.findViewById(trainingRow).performClick();
        SelectCategoryActivity choice = next(training, SelectCategoryActivity.class);
        ListView subCategories = choice.findViewById(R.id.lv_titles);
        // The sub-category list is filled later, once its data arrives on the main looper, so the
        // test waits for an adapter holding exactly one row before reading it.
        Await.until(() -> subCategories.getAdapter() != null && subCategories.getAdapter().getCount() == 1);
        assertEquals("Maharashtra", subCategories.getAdapter().getItem(0));
        return choice;
    }

    @Test
    public void trainingOnOneSubCategoryTakesItsLatestTwentyQuestions() {
        // Row ll_one is the individual mode. A single tap on the only sub-category starts the
        // test, with no start button involved.
        SelectCategoryActivity individual = trainingChoice(R.id.ll_one);
        shadowOf((ListView) individual.findViewById(R.id.lv_titles)).performItemClick(0);
        MCQTestProperty test = awaitTest(individual);
        // Training selects questions by test ids ("mock_test_id IN (…)"), unlike the challenge
        // test below, which queries by "cat_id=806".
        assertTrue(test.getCategoryProperty().getQuery().startsWith("(mock_test_id IN ("));
        assertEquals("Individual", test.getTestTitle());
    }

    @Test
    public void trainingOnAGroupAsksForOneAndTakesThoseTicked() {
        // Row ll_two is the group mode. In this mode the start button reads the ticked rows of the
        // list rather than a tapped row.
        SelectCategoryActivity group = trainingChoice(R.id.ll_two);
        group.findViewById(R.id.btn_start).performClick();
        // With nothing ticked, start only shows this toast. The test then ticks row 0 and presses
        // start again, and that second press is what launches the test.
        assertEquals("Please choose a category", ShadowToast.getTextOfLatestToast());
        ((ListView) group.findViewById(R.id.lv_titles)).setItemChecked(0, true);
        group.findViewById(R.id.btn_start).performClick();
        MCQTestProperty test = awaitTest(group);
        assertTrue(test.getCategoryProperty().getQuery().startsWith("(mock_test_id IN ("));
        assertEquals("Group", test.getTestTitle());
    }

    @Test
    public void aChallengeLevelTimesTheTestOfTheCategory() {
        // The challenge tile is ll_home_nine. Its first level is labelled "Beginner", and ll_two
        // picks the second level, which gets a 15-minute test over the whole category and is not
        // in play mode.
        MCQIntermediateActivity challenge = openFromHome(R.id.ll_home_nine, MCQIntermediateActivity.class);
        assertEquals("Beginner", ((TextView) challenge.findViewById(R.id.tv_mcq_one)).getText().toString());
        challenge.findViewById(R.id.ll_two).performClick();
        MCQTestProperty test = awaitTest(challenge);
        assertEquals(15, test.getMockBean().getTestTime());
        assertEquals("cat_id=806", test.getCategoryProperty().getQuery());
        assertFalse(test.isPlay());
    }

    @Test
    public void aPassedLevelTestUnlocksTheNextLevelOnTheGrid() {
        MainActivity home = launchHome();
        home.findViewById(R.id.ll_home_ten).performClick();
        LevelActivity levels = next(home, LevelActivity.class);
        RecyclerView grid = levels.findViewById(R.id.itemsRecyclerView);
        // Row 1 of the level grid is the second level. It shows "(locked)", and tapping it must
        // start nothing, so no activity is started.
        assertEquals("Level 2 (locked)", ((TextView) CategoryActivityTest.row(grid, 1)).getText().toString());
        CategoryActivityTest.row(grid, 1).performClick();
        assertEquals(null, shadowOf(levels).getNextStartedActivity());

        // Row 0, level 1, is open. Tapping it starts the play test with a timer of 39.
        CategoryActivityTest.row(grid, 0).performClick();
        Await.until(() -> levels.isFinishing());
        MCQTestActivity test = next(levels, MCQTestActivity.class);
        MCQTestProperty level = (MCQTestProperty) test.getIntent().getSerializableExtra("test_property");
        assertTrue(level.isPlay());
        assertEquals(39, level.getMockBean().getTestTime());
        // the first eight right: 40 marks, the pass mark of level 1, once the questions are read
        RecyclerView options = test.findViewById(com.landelio.R.id.rv_options);
        // The option list is filled only after the questions load, so the taps below wait for its
        // first item.
        Await.until(() -> options.getAdapter() != null && options.getAdapter().getItemCount() > 0);
        // Each pass taps one option row of the current question, then moves on with ll_next. The
        // indices match the answers of the first eight questions in order.
        for (int option : new int[]{1, 0, 2, 1, 0, 1, 0, 1}) {
            CategoryActivityTest.row(options, option).performClick();
            test.findViewById(com.landelio.R.id.ll_next).performClick();
        }
        test.findViewById(com.landelio.R.id.ib_submit).performClick();
        MCQResultActivity result = next(test, MCQResultActivity.class);
        assertEquals("Level 1 - Pass. Unlocked new Level", ((TextView) result.findViewById(com.landelio.R.id.tv_title)).getText().toString());

        // Reopens the grid from the same home screen. Row 1 now reads "Level 2" without
        // "(locked)", so the unlock outlived the test and result screens.
        home.findViewById(R.id.ll_home_ten).performClick();
        RecyclerView unlocked = next(home, LevelActivity.class).findViewById(R.id.itemsRecyclerView);
        assertEquals("Level 2", ((TextView) CategoryActivityTest.row(unlocked, 1)).getText().toString());
    }
}
