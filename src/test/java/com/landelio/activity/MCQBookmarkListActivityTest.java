/*
 * Drives the SDK's bookmark screens under Robolectric. Bookmarks are toggled straight through
 * MCQDbHelper, the list activity is built from the intent the SDK starts, and its rows and the
 * viewer's views are read back. The list shows the latest bookmark first and reloads on resume.
 * The viewer moves between bookmarks with the next and previous buttons.
 */
package com.landelio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.util.database.MCQDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testsupport.Await;

/**
 * Questions bookmarked in tests are listed, and each opens at its place among them.
 */
@RunWith(RobolectricTestRunner.class)
public class MCQBookmarkListActivityTest {

    /**
     * A question with four fixed options, the given answer letter and the given description; the
     * description decides whether the viewer shows an explanation.
     */
    private static MCQBaseMockTestBean question(int id, String que, String ans, String description) {
        MCQBaseMockTestBean bean = new MCQBaseMockTestBean();
        bean.setId(id);
        bean.setOptionQuestion(que);
        bean.setOptionA("one");
        bean.setOptionB("two");
        bean.setOptionC("three");
        bean.setOptionD("four");
        bean.setOptionAns(ans);
        bean.setDescription(description);
        return bean;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void bookmarksAreListedAndViewedOneByOneUntilUnBookmarked() {
        Application app = RuntimeEnvironment.getApplication();
        MCQSdk sdk = MCQSdk.getInstance();
        MCQDbHelper db = sdk.getDBObject(app);
        // Toggling a question that is not bookmarked adds it; both questions go under test 5001
        // and category 101.
        db.callDBFunction(() -> db.toggleBookmark(question(2001, "First question?", "a", "Because."), 5001, 101, 0));
        db.callDBFunction(() -> db.toggleBookmark(question(2002, "Second question?", "c", ""), 5001, 101, 0));

        sdk.openBookmarkActivity(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        // The list is built from the very intent that openBookmarkActivity started.
        ActivityController<MCQBookmarkListActivity> list = Robolectric.buildActivity(MCQBookmarkListActivity.class, started).setup();
        assertEquals("Bookmark Questions", list.get().getSupportActionBar().getTitle());
        RecyclerView recyclerView = list.get().findViewById(R.id.itemsRecyclerView);
        // Rows load asynchronously, so the test waits for both.
        Await.until(() -> recyclerView.getChildCount() == 2);
        // latest first
        assertEquals("Second question?", text(recyclerView.getChildAt(0), R.id.item_tv_question));
        // Clicks the older bookmark, which sits second.
        recyclerView.getChildAt(1).performClick();

        Intent view = shadowOf(list.get()).getNextStartedActivity();
        // The viewer receives the clicked row's zero-based index.
        assertEquals(1, view.getIntExtra("position", -1));
        MCQBookmarkViewActivity viewer = Robolectric.buildActivity(MCQBookmarkViewActivity.class, view).setup().get();
        // The counter is one-based over all bookmarks, so index 1 of 2 reads (2/2).
        assertEquals("(2/2)", text(viewer.getWindow().getDecorView(), R.id.tv_total_que));
        // the answer a is marked right, the explanation shown
        assertEquals(R.drawable.bg_mcq_correct, shadowOf(viewer.findViewById(R.id.ll_option_a).getBackground()).getCreatedFromResId());
        // Visible because this question has the description "Because.".
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.ll_explanation).getVisibility());
        viewer.findViewById(R.id.ll_next).performClick();
        // Next at the last bookmark stays on it and only toasts.
        assertEquals("Last question", ShadowToast.getTextOfLatestToast());
        viewer.findViewById(R.id.ll_pre).performClick();
        assertEquals("(1/2)", text(viewer.getWindow().getDecorView(), R.id.tv_total_que));
        assertEquals(R.drawable.bg_mcq_correct, shadowOf(viewer.findViewById(R.id.ll_option_c).getBackground()).getCreatedFromResId());
        // Hidden because this question's description is empty.
        assertEquals(View.GONE, viewer.findViewById(R.id.ll_explanation).getVisibility());
        viewer.findViewById(R.id.ll_pre).performClick();
        // Previous at the first bookmark only toasts.
        assertEquals("No previous question", ShadowToast.getTextOfLatestToast());

        ImageView bookmark = viewer.findViewById(R.id.iv_bookmark);
        // Waits for the filled icon, the sign that the shown question is bookmarked, before
        // toggling it off.
        Await.until(() -> shadowOf(bookmark.getDrawable()).getCreatedFromResId() == R.drawable.ic_bookmark_fill_dark);
        bookmark.performClick();
        Await.until(() -> shadowOf(bookmark.getDrawable()).getCreatedFromResId() == R.drawable.ic_bookmark_not_fill_dark);
        // Pausing and resuming the list reloads it, leaving only the other bookmark.
        list.pause().resume();
        Await.until(() -> recyclerView.getChildCount() == 1);
        assertEquals("First question?", text(recyclerView.getChildAt(0), R.id.item_tv_question));
    }

    @Test
    public void theListFollowsBookmarksChangedWhileAnotherScreenWasOnTop() {
        MCQDbHelper db = MCQSdk.getInstance().getDBObject(RuntimeEnvironment.getApplication());
        // Built without the SDK's intent; with no bookmarks the empty view says No Data.
        ActivityController<MCQBookmarkListActivity> list = Robolectric.buildActivity(MCQBookmarkListActivity.class).setup();
        RecyclerView recyclerView = list.get().findViewById(R.id.itemsRecyclerView);
        Await.until(() -> text(list.get().getWindow().getDecorView(), R.id.tv_no_data).equals("No Data"));

        db.callDBFunction(() -> db.toggleBookmark(question(2001, "First question?", "a", ""), 5001, 101, 0));
        db.callDBFunction(() -> db.toggleBookmark(question(2002, "Second question?", "c", ""), 5001, 101, 0));
        // Bookmarks added while the list was paused show up after it resumes.
        list.pause().resume();
        Await.until(() -> recyclerView.getChildCount() == 2);
        // The empty view hides once rows exist.
        assertEquals(View.GONE, list.get().findViewById(R.id.ll_no_data).getVisibility());

        // one removed and another added: as many as before
        db.callDBFunction(() -> db.toggleBookmark(question(2001, "First question?", "a", ""), 5001, 101, 0));
        db.callDBFunction(() -> db.toggleBookmark(question(2003, "Third question?", "b", ""), 5001, 101, 0));
        list.pause().resume();
        // Waits on the first row's text instead of the count, since the count is unchanged; the
        // newest bookmark, 2003, now leads.
        Await.until(() -> text(recyclerView.getChildAt(0), R.id.item_tv_question).equals("Third question?"));
        assertEquals("Second question?", text(recyclerView.getChildAt(1), R.id.item_tv_question));
    }
}
