/*
 * Tests the article reader, a ViewPager of articles opened from a category row, from the
 * important-updates list or from a notification. Font size, zoom and the overlay flag are kept in
 * AppPreferences, so a later check reads them back from there. Read and favourite flags are
 * checked in the database through stored(). Some checks poll because those writes land after the
 * tap.
 */
package gk.marathigk.activity;

import static gk.marathigk.activity.CategoryActivityTest.awaitRows;
import static gk.marathigk.activity.CategoryActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelvivik.PDFViewer;
import com.pelvivik.activity.PDFViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import gk.marathigk.R;
import gk.marathigk.util.AppPreferences;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class DescActivityTest extends AppScreenTest {

    /**
     * Opens a tile's category, waits for the given row count, clicks the row and builds the reader
     * from the started intent. It returns once the pager has an adapter.
     */
    private DescActivity openArticle(int tile, int count, int position) {
        CategoryActivity category = openFromHome(tile, CategoryActivity.class);
        RecyclerView rows = awaitRows(category, count);
        row(rows, position).performClick();
        DescActivity reader = next(category, DescActivity.class);
        ViewPager pager = reader.findViewById(R.id.vp_detail);
        Await.until(() -> pager.getAdapter() != null);
        return reader;
    }

    /**
     * The pager keeps neighbouring pages as children. The current page is the one whose left edge
     * equals the pager's scrollX. If no child matches, for example before layout, the result is
     * null.
     */
    private static String pageTitle(DescActivity reader) {
        ViewPager pager = reader.findViewById(R.id.vp_detail);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX() && page.findViewById(R.id.tv_title) != null) {
                return ((TextView) page.findViewById(R.id.tv_title)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void theReaderSwipesResizesFavouritesMarksReadAndOpensItsLinks() {
        // The ll_home_six category has two rows, so clicking position 1 puts the pager on item 1,
        // article 141.
        DescActivity reader = openArticle(R.id.ll_home_six, 2, 1);
        ViewPager pager = reader.findViewById(R.id.vp_detail);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Police constable recruitment", pageTitle(reader));
        // Opening the article marks it read in the database. The flag is polled because it is set
        // after the reader opens.
        Await.until(() -> stored(141) != null && stored(141).isRead());

        // Tapping the overlay hides it and stores the choice, so later readers do not show it.
        reader.findViewById(R.id.tv_overlay).performClick();
        assertEquals(View.GONE, reader.findViewById(R.id.tv_overlay).getVisibility());
        assertFalse(AppPreferences.isDescOverlay(reader));

        // The main button expands the action buttons, which makes the font button visible.
        reader.findViewById(R.id.fb_main).performClick();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.fb_font).getVisibility());
        reader.findViewById(R.id.fb_font).performClick();
        AlertDialog fontDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // One plus step, then OK, raises the font from 16 to 17. The next test shows 16 when
        // nothing is confirmed.
        fontDialog.findViewById(R.id.dlg_plus_font).performClick();
        fontDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(17, AppPreferences.getFontSize(reader));
        // A page view the pager already holds must show the new size, so the change reaches
        // existing pages. The pixel check relies on one pixel per unit at Robolectric's default
        // density.
        TextView text = pager.getChildAt(0).findViewById(R.id.tv_desc);
        assertEquals(17f, text.getTextSize(), 0.5f);

        shadowOf(reader).clickMenuItem(R.id.action_fav);
        Await.until(() -> stored(141).isFav());

        // The apply link opens BrowserActivity with the URL in "data" and the article title in
        // "_Click_Article".
        reader.findViewById(R.id.tv_apply_online).performClick();
        Intent browser = nextIntent(reader, BrowserActivity.class);
        assertEquals("https://jobs.example/police/apply", browser.getStringExtra("data"));
        assertEquals("Police constable recruitment", browser.getStringExtra("_Click_Article"));
        reader.findViewById(R.id.tv_read_details).performClick();
        Intent pdf = nextIntent(reader, PDFViewerActivity.class);
        assertEquals("notes-1.pdf", pdf.getStringExtra(PDFViewer.EXTRA_FILE_NAME));
        // A bare file name in the article opens the PDF viewer, with the link built on the
        // server's base URL.
        assertEquals(server.url() + "/notes-1.pdf", pdf.getStringExtra(PDFViewer.EXTRA_URL));

        reader.findViewById(R.id.fb_share).performClick();
        // Share starts an activity whose text begins with the title followed by a newline.
        assertTrue(shadowOf(reader).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).startsWith("Police constable recruitment\n"));

        // Moving to item 0 marks article 142 read, and that article also shows the apply link.
        pager.setCurrentItem(0);
        Await.until(() -> stored(142).isRead());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.tv_apply_online).getVisibility());
        // a full PDF link goes to the PDF screen as it is
        reader.findViewById(R.id.tv_read_details).performClick();
        pdf = nextIntent(reader, PDFViewerActivity.class);
        assertEquals("notice.pdf", pdf.getStringExtra(PDFViewer.EXTRA_FILE_NAME));
        assertEquals("https://jobs.example/court/notice.pdf", pdf.getStringExtra(PDFViewer.EXTRA_URL));
    }

    @Test
    public void webPagesZoomAndAnAdPageShowsNoFavourite() {
        // The first page of important updates has 22 rows. Clicking row 3 opens the reader at item
        // 3. The wait for more than four pages lets items 4 and 5 exist before the pager moves to
        // them.
        ImpCategoryActivity updates = openFromHome(R.id.tv_important_updates, ImpCategoryActivity.class);
        RecyclerView rows = awaitRows(updates, 22);
        row(rows, 3).performClick();
        DescActivity reader = next(updates, DescActivity.class);
        ViewPager pager = reader.findViewById(R.id.vp_detail);
        Await.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 4);
        assertEquals(3, pager.getCurrentItem());
        // the updates show as web pages: the font button zooms them
        reader.findViewById(R.id.fb_main).performClick();
        reader.findViewById(R.id.fb_font).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dlg_plus_font).performClick();
        assertEquals(110, AppPreferences.getZoomSize(reader));
        assertEquals(16, AppPreferences.getFontSize(reader));
        // Position 4 is an ad page, with no favourite item and no action button. Position 5 is an
        // article again and shows both.
        pager.setCurrentItem(4);
        assertFalse(((Toolbar) reader.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_fav).isVisible());
        assertEquals(View.GONE, reader.findViewById(R.id.fb_main).getVisibility());
        pager.setCurrentItem(5);
        assertTrue(((Toolbar) reader.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_fav).isVisible());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.fb_main).getVisibility());
    }

    @Test
    public void whileItsArticleDownloadsTheReaderTakesTheFavouriteAndShareTaps() {
        // a notification's article the server has not got: the reader asks for it, then closes
        Intent notification = new Intent().putExtra("notification_id", "n8").putExtra("type", "2").putExtra("Category", "1630").putExtra("data", "2999");
        // Article 2999 is not on the server. Home forwards to the updates list, which forwards to
        // the reader. The taps come while the article is still being fetched, and the test ends
        // when the reader finishes.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, notification).setup().get();
        DescActivity reader = next(next(home, ImpCategoryActivity.class), DescActivity.class);
        shadowOf(reader).clickMenuItem(R.id.action_fav);
        reader.findViewById(R.id.fb_main).performClick();
        reader.findViewById(R.id.fb_share).performClick();
        Await.until(reader::isFinishing);
    }
}
