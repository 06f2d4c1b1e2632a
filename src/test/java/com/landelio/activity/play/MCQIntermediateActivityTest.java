/*
 * Opens the intermediate screen directly with a training or challenge intent for category 100 and
 * checks what each tile starts. In training, the first two tiles open the category picker without
 * is_play. There, one tile starts a test on a single tapped row, and the other ticks checkboxes
 * and starts with the ticked sub-categories when Start is pressed. The third training tile starts
 * a test directly. In a challenge, the level tile starts a test timed by that level.
 * generalKnowledge, openedTest and pickerRows are shared from MCQPlayOptionActivityTest.
 */
package com.landelio.activity.play;

import static com.landelio.activity.play.MCQPlayOptionActivityTest.generalKnowledge;
import static com.landelio.activity.play.MCQPlayOptionActivityTest.openedTest;
import static com.landelio.activity.play.MCQPlayOptionActivityTest.pickerRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landelio.R;
import com.landelio.activity.MCQScreens;
import com.landelio.bean.MCQTestProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Await;

/**
 * Training picks one sub-category, several or all of them; a challenge's level sets its time.
 */
@RunWith(RobolectricTestRunner.class)
public class MCQIntermediateActivityTest extends MCQScreens {

    /**
     * The "data" extra carries the mode: true for training, false for challenge. The title follows
     * the mode.
     */
    private Activity intermediate(boolean isTraining) {
        Intent intent = new Intent(app, MCQIntermediateActivity.class).putExtra("data", isTraining).putExtra("cat_id", 100)
                .putExtra("cat_property", generalKnowledge()).putExtra("Title", isTraining ? "Training" : "Challenge");
        return Robolectric.buildActivity(MCQIntermediateActivity.class, intent).setup().get();
    }

    /**
     * Clicks a tile and builds the picker from the intent it started, after checking that the
     * intent carries no is_play extra.
     */
    private Activity picker(Activity training, int tile) {
        training.findViewById(tile).performClick();
        Intent intent = shadowOf(training).getNextStartedActivity();
        assertFalse(intent.hasExtra("is_play"));
        return Robolectric.buildActivity(MCQSelectCategoryActivity.class, intent).setup().get();
    }

    @Test
    public void individualStartsOnATapAndGroupOnStartWithTheTickedOnes() {
        Activity training = intermediate(true);
        assertEquals("Individual", ((TextView) training.findViewById(R.id.tv_mcq_one)).getText().toString());

        Activity individual = picker(training, R.id.ll_one);
        // Individual mode hides Start, so a tap on a row starts the test.
        assertEquals(View.GONE, individual.findViewById(R.id.bt_start).getVisibility());
        // Row 1 is Geography (102). The query is limited to that sub-category, and the category id
        // becomes 102.
        pickerRows(individual).getChildAt(1).performClick();
        MCQTestProperty geography = openedTest(individual);
        assertEquals("cat_id IN (102)", geography.getCategoryProperty().getQuery());
        assertEquals(102, geography.getCategoryProperty().getCatId());
        assertEquals(20, geography.getMockBean().getTestTime());
        assertFalse(geography.isPlay());

        Activity group = picker(training, R.id.ll_two);
        RecyclerView rows = pickerRows(group);
        group.findViewById(R.id.bt_start).performClick();
        // Start with nothing ticked is refused with a toast.
        assertEquals("Please select a category", ShadowToast.getTextOfLatestToast());
        // Taps rows 0, 2, 2 and 1. Row 2 is tapped twice and ends unticked, leaving rows 0 and 1
        // (101 and 102) ticked.
        for (int position : new int[]{0, 2, 2, 1}) {
            row(rows, position).performClick();
        }
        assertTrue(((CheckBox) row(rows, 0).findViewById(R.id.item_cat_cb)).isChecked());
        assertFalse(((CheckBox) row(rows, 2).findViewById(R.id.item_cat_cb)).isChecked());
        // ticking opens nothing
        assertNull(shadowOf(group).getNextStartedActivity());
        group.findViewById(R.id.bt_start).performClick();
        MCQTestProperty historyAndGeography = openedTest(group);
        // The IN list is built from the ticked ids, while the category id stays the parent's 100.
        assertEquals("cat_id IN (101,102)", historyAndGeography.getCategoryProperty().getQuery());
        assertEquals(100, historyAndGeography.getCategoryProperty().getCatId());

        training.findViewById(R.id.ll_three).performClick();
        // The third training tile starts a test directly, with 20 as its time.
        assertEquals(20, openedTest(training).getMockBean().getTestTime());
    }

    @Test
    public void aChallengeIsTimedByItsLevel() {
        Activity challenge = intermediate(false);
        assertEquals("Advanced", ((TextView) challenge.findViewById(R.id.tv_mcq_three)).getText().toString());
        challenge.findViewById(R.id.ll_three).performClick();
        MCQTestProperty advanced = openedTest(challenge);
        // The Advanced level gives 10 as the test time. Its query covers the whole of category 100
        // rather than a sub-category.
        assertEquals(10, advanced.getMockBean().getTestTime());
        assertEquals("cat_id=100", advanced.getCategoryProperty().getQuery());
        assertFalse(advanced.isPlay());
    }
}
