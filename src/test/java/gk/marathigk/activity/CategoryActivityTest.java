/*
 * Tests the category screens opened from the home tiles against the stub server's content. Each
 * step waits on an adapter, because lists fill asynchronously after the activity is set up. Each
 * screen is rebuilt from the intent the previous one started. A sub-category list leads to a
 * second CategoryActivity, whose rows lead to DescActivity. Other test classes reuse the static
 * helpers awaitRows, row and title.
 */
package gk.marathigk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import gk.marathigk.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest extends AppScreenTest {

    /**
     * Waits for an exact count. A list that grows past the count before it is checked never
     * satisfies the wait.
     */
    static RecyclerView awaitRows(android.app.Activity activity, int count) {
        RecyclerView rows = activity.findViewById(R.id.itemsRecyclerView);
        Await.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count);
        return rows;
    }

    /**
     * The row at a position, all rows laid out (binding the last one asks for more).
     */
    static View row(RecyclerView rows, int position) {
        // Measuring and laying out at exactly 480 by 4000 pixels creates view holders for every
        // row that fits in that height. Without this, findViewHolderForAdapterPosition returns
        // null. A position beyond that height still returns null, and reading itemView then
        // throws.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 4000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    static String title(RecyclerView rows, int position) {
        return ((TextView) row(rows, position).findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Opens the ll_home_five tile and waits for its four sub-category titles. It checks that entry
     * 1 is "Geography", so the stub's list is known, then clicks the given position. The click
     * starts another CategoryActivity, which is built from that intent.
     */
    private CategoryActivity openSubCategory(int position) {
        CategoryActivity category = openFromHome(R.id.ll_home_five, CategoryActivity.class);
        ListView subCategories = category.findViewById(R.id.lv_titles);
        Await.until(() -> subCategories.getAdapter() != null && subCategories.getAdapter().getCount() == 4);
        assertEquals("Geography", subCategories.getAdapter().getItem(1));
        shadowOf(subCategories).performItemClick(position);
        return next(category, CategoryActivity.class);
    }

    @Test
    public void aTileListsSubCategoriesWhoseArticlesOpenInTheReader() {
        // Position 0 opens the History sub-category, whose list has two articles.
        CategoryActivity history = openSubCategory(0);
        assertEquals("History", history.getSupportActionBar().getTitle().toString());
        RecyclerView rows = awaitRows(history, 2);
        assertEquals("Samyukta Maharashtra movement", title(rows, 0));
        // The second row's article id reaches the reader as the int extra "data". The default of 0
        // makes a missing extra fail the check.
        row(rows, 1).performClick();
        assertEquals(111, nextIntent(history, DescActivity.class).getIntExtra("data", 0));
    }

    @Test
    public void anEmptyCategorySaysNoData() {
        // The fourth sub-category has no articles in the stub, so the list shows the no-data text
        // instead of rows.
        CategoryActivity polity = openSubCategory(3);
        TextView noData = polity.findViewById(R.id.tv_no_data);
        Await.until(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("No Data", noData.getText().toString());
    }

    @Test
    public void theDateFilterKeepsTheArticlesOfThePickedDay() {
        CategoryActivity currentAffairs = openFromHome(R.id.ll_home_two, CategoryActivity.class);
        awaitRows(currentAffairs, 4);
        // The date menu item opens a DatePickerDialog. updateDate takes a zero-based month, as
        // Calendar does.
        shadowOf(currentAffairs).clickMenuItem(R.id.action_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 4, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the date is confirmed, the four current-affairs rows narrow to the two dated that
        // day.
        RecyclerView rows = awaitRows(currentAffairs, 2);
        assertEquals("Monsoon reaches Kerala", title(rows, 0));
        assertEquals("New metro line opens", title(rows, 1));
    }

    @Test
    public void aCategoryAsksOnlyForItsOwnMissingArticles() {
        // The route handler runs on the server's thread while the test polls on its own, so the
        // list must be safe for concurrent use.
        List<String> asked = new CopyOnWriteArrayList<>();
        // For every by-id request, this handler records the "id" parameter and answers with one
        // article whose title is empty.
        server.route("get-content-by-id", request -> {
            asked.add(request.param("id"));
            return StubServer.Reply.json("[{\"id\": 104, \"title\": \"\"}]");
        });
        openFromHome(R.id.ll_home_two, CategoryActivity.class);
        // Each category opening makes exactly one by-id request here.
        Await.until(() -> asked.size() == 1);
        openFromHome(R.id.ll_home_six, CategoryActivity.class);
        Await.until(() -> asked.size() == 2);
        // The second request from ll_home_six names only that category's ids, 142 and 141,
        // comma-separated in that order. Ids the first category asked for are not repeated.
        assertEquals("142,141", asked.get(1));
    }
}
