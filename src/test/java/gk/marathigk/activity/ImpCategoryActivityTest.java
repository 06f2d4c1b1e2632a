/*
 * Tests the important-updates list against the stub's 24 articles. The first page of 20 gets two
 * ad slots, giving 22 rows. Binding the last row loads the next page of 4, giving 26 rows. The
 * home badge counts unread articles and is recounted when the list returns RESULT_OK. Favourites
 * open as a second ImpCategoryActivity, which fetches nothing.
 */
package gk.marathigk.activity;

import static gk.marathigk.activity.CategoryActivityTest.awaitRows;
import static gk.marathigk.activity.CategoryActivityTest.row;
import static gk.marathigk.activity.CategoryActivityTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gk.marathigk.R;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class ImpCategoryActivityTest extends AppScreenTest {

    /**
     * Waits until the badge view exists and shows exactly the given count, then returns it.
     */
    private static TextView awaitBadge(MainActivity home, String count) {
        Await.until(() -> home.findViewById(R.id.tv_menu_imp_update) != null
                && count.equals(((TextView) home.findViewById(R.id.tv_menu_imp_update)).getText().toString()));
        return home.findViewById(R.id.tv_menu_imp_update);
    }

    @Test
    public void theListPagesTheBadgeCountsWhatIsLeftUnreadAndRefreshStops() {
        MainActivity home = launchHome();
        // All 24 articles start unread.
        awaitBadge(home, "24");
        home.findViewById(R.id.tv_important_updates).performClick();
        // The started intent is kept so the result can later be delivered to home against the same
        // request.
        Intent listIntent = nextIntent(home, ImpCategoryActivity.class);
        ImpCategoryActivity updates = Robolectric.buildActivity(ImpCategoryActivity.class, listIntent).setup().get();
        // the first page of 20, with ad slots at rows 4 and 12; binding the last row loads the 4 older ones
        RecyclerView rows = awaitRows(updates, 22);
        // The ad slot at row 4 has no ad loaded here, so its row has zero height.
        assertEquals(0, row(rows, 4).getHeight());
        // row() lays out all 22 rows. Binding the last one requests the next page, so the count
        // becomes 22 plus 4, which is 26.
        rows = awaitRows(updates, 26);
        assertEquals("Final selection list", title(rows, 0));
        assertEquals("Exam calendar published", title(rows, 25));
        // the page after the last one is empty: no more loading
        Await.until(() -> updates.findViewById(R.id.ll_load_more).getVisibility() == View.GONE);
        assertEquals(26, rows.getAdapter().getItemCount());

        row(rows, 0).performClick();
        DescActivity reader = next(updates, DescActivity.class);
        Await.until(() -> reader.getSupportActionBar() != null && ((androidx.viewpager.widget.ViewPager) reader.findViewById(R.id.vp_detail)).getAdapter() != null);
        // After one article is read, RESULT_OK makes home recount, and the badge drops from 24 to
        // 23.
        shadowOf(home).receiveResult(listIntent, Activity.RESULT_OK, null);
        awaitBadge(home, "23");

        SwipeRefreshLayout refresh = updates.findViewById(R.id.swipeRefreshLayout);
        refresh.setRefreshing(true);
        // setRefreshing does not call the refresh listener, so onRefresh is called directly. The
        // wait checks that the spinner stops once the reload ends.
        updates.onRefresh();
        Await.until(() -> !refresh.isRefreshing());
    }

    @Test
    public void favouritesAreListedAsImportantNotes() {
        ImpCategoryActivity updates = openFromHome(R.id.tv_important_updates, ImpCategoryActivity.class);
        RecyclerView rows = awaitRows(updates, 22);
        // This call only lays out the rows so that the last one is bound and the second page
        // loads.
        row(rows, 0);
        awaitRows(updates, 26);
        Await.until(() -> updates.findViewById(R.id.ll_load_more).getVisibility() == View.GONE);
        row(rows, 0).findViewById(R.id.iv_share).performClick();
        assertTrue(shadowOf(updates).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).startsWith("Final selection list"));
        // The first row is made a favourite, then the notes menu opens a list containing only that
        // article. Its own menu has no notes item.
        row(rows, 0).findViewById(R.id.iv_fav).performClick();
        shadowOf(updates).clickMenuItem(R.id.action_important_notes);
        ImpCategoryActivity notes = next(updates, ImpCategoryActivity.class);
        RecyclerView favourites = awaitRows(notes, 1);
        assertEquals("Final selection list", title(favourites, 0));
        assertFalse(shadowOf(notes).getOptionsMenu() != null && shadowOf(notes).getOptionsMenu().findItem(R.id.action_important_notes) != null);
        assertEquals(View.GONE, notes.findViewById(R.id.ll_no_data).getVisibility());
        // the favourites fetch nothing: a pull stops at once
        SwipeRefreshLayout refresh = notes.findViewById(R.id.swipeRefreshLayout);
        refresh.setRefreshing(true);
        // The favourites list has nothing to fetch, so the spinner is off as soon as onRefresh
        // returns, with no wait.
        notes.onRefresh();
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void aFailedPageLetsTheListAskAgain() {
        ImpCategoryActivity updates = openFromHome(R.id.tv_important_updates, ImpCategoryActivity.class);
        RecyclerView rows = awaitRows(updates, 22);
        // With the server stopped, the page request fails. Load-more shows, then hides, and the
        // count stays at 22.
        server.stop();
        row(rows, 0);
        assertEquals(View.VISIBLE, updates.findViewById(R.id.ll_load_more).getVisibility());
        Await.until(() -> updates.findViewById(R.id.ll_load_more).getVisibility() == View.GONE);
        assertEquals(22, rows.getAdapter().getItemCount());
    }
}
