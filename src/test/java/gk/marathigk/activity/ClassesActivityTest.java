/*
 * Tests the books tile: a subject list whose entries either open the PDF viewer directly or open a
 * nested list of books. After a book is downloaded, a fresh list from the same intent marks it
 * "(downloaded)". The awaitTitles helper waits for the adapter, then checks every title in order.
 */
package gk.marathigk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.pelvivik.PDFViewer;
import com.pelvivik.activity.PDFViewerActivity;
import com.pelvivik.util.PDFFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gk.marathigk.R;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class ClassesActivityTest extends AppScreenTest {

    private static ListView awaitTitles(ClassesActivity screen, String... titles) {
        ListView list = screen.findViewById(R.id.lv_titles);
        // Matching the last title as well as the count makes the wait hold until the list carries
        // the expected texts. This matters when a marked title replaces a plain one in a list of
        // the same length.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == titles.length
                && titles[titles.length - 1].equals(list.getAdapter().getItem(titles.length - 1)));
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], list.getAdapter().getItem(i));
        }
        return list;
    }

    @Test
    public void theBookTileListsSubjectsAndBooksThatOpenInTheViewerAndShowDownloaded() {
        ClassesActivity books = openFromHome(R.id.ll_home_16, ClassesActivity.class);
        ListView subjects = awaitTitles(books, "History", "Geography", "Science");
        // The third subject, Science, opens the viewer directly with the file notes-1.pdf, whereas
        // History opens a nested list.
        shadowOf(subjects).performItemClick(2);
        assertEquals("notes-1.pdf", nextIntent(books, PDFViewerActivity.class).getStringExtra(PDFViewer.EXTRA_FILE_NAME));

        shadowOf(subjects).performItemClick(0);
        ClassesActivity history = next(books, ClassesActivity.class);
        shadowOf(awaitTitles(history, "History part 1")).performItemClick(0);
        Intent viewer = nextIntent(history, PDFViewerActivity.class);
        // The book URL is the server's base URL with the file name appended.
        assertEquals(server.url() + "book-1.pdf", viewer.getStringExtra(PDFViewer.EXTRA_URL));
        // Setting up the viewer starts the download. The wait holds until the file appears in the
        // app's PDF storage list.
        Robolectric.buildActivity(PDFViewerActivity.class, viewer).setup();
        Await.until(() -> PDFFileUtil.getStorageFileList(app).contains("book-1.pdf"));
        // A new list built from the history screen's own intent reads storage again and shows the
        // book with the "(downloaded)" suffix.
        awaitTitles(Robolectric.buildActivity(ClassesActivity.class, history.getIntent()).setup().get(), "History part 1 (downloaded)");
    }
}
