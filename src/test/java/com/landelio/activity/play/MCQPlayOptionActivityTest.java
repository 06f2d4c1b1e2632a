/*
 * Checks the screen that offers a category's six ways to play, using "General Knowledge" (category
 * 100) stored at play level 3. Each tile is clicked, and the test reads the intent it started from
 * the activity shadow. For the picker screens, the test builds the picked activity from that
 * intent, waits for the server's three sub-categories, clicks one and reads the MCQTestProperty
 * handed to MCQTestActivity. The asserted times follow (20 − level) × 2, and the speed test halves
 * that figure.
 */
package com.landelio.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.activity.MCQMockCategoryActivity;
import com.landelio.activity.MCQScreens;
import com.landelio.activity.MCQTestActivity;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQTestProperty;
import com.landelio.util.MCQPreferences;
import com.landelio.util.PlayData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import testsupport.Await;

/**
 * The six play options of a category, and the play rounds timed by the category's play level.
 */
@RunWith(RobolectricTestRunner.class)
public class MCQPlayOptionActivityTest extends MCQScreens {

    /**
     * Category 100 on host "gk_main_host". This is the category whose sub-categories and questions
     * the server returns to both pickers and to the play round.
     */
    static MCQCategoryProperty generalKnowledge() {
        return new MCQCategoryProperty().setCatId(100).setTitle("General Knowledge").setHost("gk_main_host");
    }

    /**
     * The test the screen opens once its questions are downloaded.
     */
    static MCQTestProperty openedTest(Activity activity) {
        // The lambda can only store a value in an effectively final holder, so the AtomicReference
        // carries the intent out of the poll.
        AtomicReference<Intent> started = new AtomicReference<>();
        Await.until(() -> {
            // getNextStartedActivity removes each intent as it reads it. An intent for another
            // screen is therefore dropped, and the poll goes on until one for MCQTestActivity
            // shows up.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && intent.getComponent().getClassName().equals(MCQTestActivity.class.getName()))
                started.set(intent);
            return started.get() != null;
        });
        // The screen finishes itself as it hands off to the test.
        assertTrue(activity.isFinishing());
        return (MCQTestProperty) started.get().getSerializableExtra("test_property");
    }

    /**
     * Returns the intent of the click. If the click started nothing, the result is null, and the
     * caller's getComponent then fails.
     */
    private Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * A row of the picker for "cat_id" 100, once the server's sub-categories are in.
     */
    static RecyclerView pickerRows(Activity picker) {
        RecyclerView rows = picker.findViewById(R.id.itemsRecyclerView);
        // The rows appear only after the sub-categories arrive, so the wait is on exactly three
        // children: 101, 102 and 103.
        Await.until(() -> rows.getChildCount() == 3);
        return rows;
    }

    @Test
    public void theTilesOpenEachWayToPlayAndPlayTakesTwentyQuestionsTimedByTheLevel() {
        // Level 3 is stored for category 100 before the screen opens, because the screen reads it
        // while it is created.
        MCQPreferences.setPlayLevel(app, 3, 100);
        MCQSdk.getInstance().openMockPlayActivity(app, generalKnowledge());
        MCQPlayOptionActivity activity = Robolectric.buildActivity(MCQPlayOptionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Runs the main-looper work that setup queued, such as the title and the level label,
        // before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("General Knowledge", activity.getSupportActionBar().getTitle());
        assertEquals("Current level : 3", ((TextView) activity.findViewById(R.id.play_game)).getText().toString());

        assertEquals(MCQMockCategoryActivity.class.getName(), tap(activity, R.id.ll_study).getComponent().getClassName());
        Intent training = tap(activity, R.id.ll_training);
        assertEquals(MCQIntermediateActivity.class.getName(), training.getComponent().getClassName());
        // The default passed to getBooleanExtra is the opposite of the expected value, so a
        // missing "data" extra fails the assertion. Training sends true and the challenge sends
        // false.
        assertTrue(training.getBooleanExtra("data", false));
        assertEquals(false, tap(activity, R.id.ll_challenge).getBooleanExtra("data", true));

        // play by category: a round of the picked sub-category, timed by its own level
        Intent byCategory = tap(activity, R.id.ll_play_by_cat);
        assertEquals(MCQSelectCategoryActivity.class.getName(), byCategory.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(MCQSelectCategoryActivity.class, byCategory).setup().get();
        RecyclerView rows = pickerRows(picker);
        // The second row is 102, Geography. No level is stored for it, and it shows level 1.
        assertEquals("Current level : 1", ((TextView) rows.getChildAt(1).findViewById(R.id.item_cat_play_level)).getText().toString());
        rows.getChildAt(1).performClick();
        MCQTestProperty geography = openedTest(picker);
        // Geography is at level 1, so its time is (20 − 1) × 2 = 38.
        assertEquals(38, geography.getMockBean().getTestTime());
        assertTrue(geography.isPlay());
        // The round is limited to the picked sub-category alone, not to parent category 100.
        assertEquals("cat_id IN (102)", geography.getCategoryProperty().getQuery());

        // the speed test: the same round in half the time
        Intent speedTest = tap(activity, R.id.ll_speed_test);
        assertEquals(MCQSpeedTestActivity.class.getName(), speedTest.getComponent().getClassName());
        Activity speed = Robolectric.buildActivity(MCQSpeedTestActivity.class, speedTest).setup().get();
        pickerRows(speed).getChildAt(1).performClick();
        // The same Geography row opened from the speed test gets half of 38, which is 19.
        assertEquals(19, openedTest(speed).getMockBean().getTestTime());

        activity.findViewById(R.id.ll_play).performClick();
        MCQTestProperty play = openedTest(activity);
        assertTrue(play.isPlay());
        // Play on the parent uses the parent's level 3: (20 − 3) × 2 = 34.
        assertEquals((20 - 3) * 2, play.getMockBean().getTestTime());
        // The questions of the round are handed over through PlayData, not through the intent, and
        // there are twenty of them.
        assertEquals(20, PlayData.getList().size());
        assertEquals(100, play.getCategoryProperty().getCatId());
    }
}
