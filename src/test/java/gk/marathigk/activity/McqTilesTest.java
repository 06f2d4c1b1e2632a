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

import com.landelio.activity.MCQTestActivity;
import com.landelio.bean.MCQTestProperty;
import com.landelio.util.MCQPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import gk.marathigk.R;
import testsupport.Await;

/**
 * The training, challenge and play tiles: tests of category 806 from the MCQ host, opened in the
 * SDK's test screen.
 */
@RunWith(RobolectricTestRunner.class)
public class McqTilesTest extends AppScreenTest {

    private MCQTestProperty awaitTest(Activity from) {
        Await.until(() -> from.isFinishing());
        Intent test = nextIntent(from, MCQTestActivity.class);
        return (MCQTestProperty) test.getSerializableExtra("test_property");
    }

    @Test
    public void trainingOnOneSubCategoryTakesItsLatestTwentyQuestions() {
        MainActivity home = launchHome();
        home.findViewById(R.id.ll_home_eight).performClick();
        MCQIntermediateActivity training = next(home, MCQIntermediateActivity.class);
        assertEquals("Individual", ((TextView) training.findViewById(R.id.tv_mcq_one)).getText().toString());
        training.findViewById(R.id.ll_one).performClick();
        SelectCategoryActivity individual = next(training, SelectCategoryActivity.class);
        ListView subCategories = individual.findViewById(R.id.lv_titles);
        Await.until(() -> subCategories.getAdapter() != null && subCategories.getAdapter().getCount() == 1);
        assertEquals("Maharashtra", subCategories.getAdapter().getItem(0));
        shadowOf(subCategories).performItemClick(0);
        MCQTestProperty test = awaitTest(individual);
        assertTrue(test.getCategoryProperty().getQuery().startsWith("(mock_test_id IN ("));
        assertEquals("Individual", test.getTestTitle());
    }

    @Test
    public void aChallengeLevelTimesTheTestOfTheCategory() {
        MainActivity home = launchHome();
        home.findViewById(R.id.ll_home_nine).performClick();
        MCQIntermediateActivity challenge = next(home, MCQIntermediateActivity.class);
        assertEquals("Beginner", ((TextView) challenge.findViewById(R.id.tv_mcq_one)).getText().toString());
        challenge.findViewById(R.id.ll_two).performClick();
        MCQTestProperty test = awaitTest(challenge);
        assertEquals(15, test.getMockBean().getTestTime());
        assertEquals("cat_id=806", test.getCategoryProperty().getQuery());
        assertFalse(test.isPlay());
    }

    @Test
    public void playOpensUnlockedLevelsAndShowsTheLevelTheSdkUnlocks() {
        MainActivity home = launchHome();
        home.findViewById(R.id.ll_home_ten).performClick();
        ActivityController<LevelActivity> controller = Robolectric.buildActivity(LevelActivity.class, nextIntent(home, LevelActivity.class)).setup();
        LevelActivity levels = controller.get();
        RecyclerView grid = levels.findViewById(R.id.itemsRecyclerView);
        assertEquals("Level 2 (locked)", ((TextView) CategoryActivityTest.row(grid, 1)).getText().toString());
        CategoryActivityTest.row(grid, 1).performClick();
        assertEquals(null, shadowOf(levels).getNextStartedActivity());

        // passing a level test, the SDK unlocks the next level of the category
        MCQPreferences.setPlayLevel(app, 2, 806);
        controller.pause().resume();
        assertEquals("Level 2", ((TextView) CategoryActivityTest.row(grid, 1)).getText().toString());
        CategoryActivityTest.row(grid, 1).performClick();
        MCQTestProperty test = awaitTest(levels);
        assertTrue(test.isPlay());
        assertEquals(38, test.getMockBean().getTestTime());
        assertEquals("Level 2", test.getTestTitle());
    }
}
