/*
 * Checks the PDF viewer library against files served by the stub server, each screen started from
 * a plain host activity. A download writes the file to app storage and a row to the Room database,
 * then appears in the downloaded list. A bookmark made in the viewer is kept in the database and
 * appears in the bookmark list, where a click reopens that page. A failed download and a missing
 * local file each show their own message and leave nothing stored.
 */
package com.pelvivik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvivik.activity.PDFFileListActivity;
import com.pelvivik.activity.PDFViewerActivity;
import com.pelvivik.database.PDFDatabase;
import com.pelvivik.model.PDFModel;
import com.pelvivik.util.PDFFileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.FutureTask;

import gk.marathigk.R;
import stubserver.StubServer;
import testsupport.Await;
import testsupport.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class PDFViewerTest extends ServerTest {

    private Activity host;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private PDFViewerActivity startViewer() {
        // Each call starts the screen from the host's latest started intent, so it must follow the
        // PDFViewer call that opened it.
        PDFViewerActivity viewer = Robolectric.buildActivity(PDFViewerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView tvPage = viewer.findViewById(R.id.pdf_tv_page);
        // The page label leaves the "downloading" text only when the download ends, whether it
        // succeeds or fails.
        Await.until(() -> !tvPage.getText().toString().equals(viewer.getString(R.string.pdf_downloading)));
        return viewer;
    }

    private ListView startList() {
        PDFFileListActivity list = Robolectric.buildActivity(PDFFileListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView listView = list.findViewById(R.id.pdf_list);
        // The list has an adapter only after its rows are loaded.
        Await.until(() -> listView.getAdapter() != null);
        return listView;
    }

    /**
     * Room refuses queries on the main thread, where the test runs.
     */
    private PDFModel fetch(String fileName) {
        FutureTask<PDFModel> query = new FutureTask<>(() -> PDFDatabase.getInstance(app).pdfViewerDAO().fetchPdf(fileName));
        // The query runs on a new thread, and get blocks until its row or null returns.
        new Thread(query).start();
        try {
            return query.get();
        } catch (Exception e) {
            // Checked exceptions from get are rethrown unchecked, so callers need no throws
            // clause.
            throw new RuntimeException(e);
        }
    }

    @Test
    public void downloadsABookIntoStorageTheDatabaseAndTheDownloadedList() throws Exception {
        PDFViewer.openPdfDownloadActivity(host, 7, "Book 1", "book-1.pdf", server.url() + "book-1.pdf", "Read", true, false);
        PDFViewerActivity viewer = startViewer();

        assertEquals("Book 1", viewer.getSupportActionBar().getTitle());
        // Robolectric has no PdfRenderer: the viewer reports it and keeps the rest of the job
        assertEquals(viewer.getString(R.string.pdf_open_error), ((TextView) viewer.findViewById(R.id.pdf_tv_page)).getText().toString());
        // The storage folder lists only this file, and its bytes match the served file.
        assertEquals(Collections.singletonList("book-1.pdf"), PDFFileUtil.getStorageFileList(app));
        assertArrayEquals(Files.readAllBytes(StubServer.dataFile("pdf/book-1.pdf").toPath()),
                Files.readAllBytes(new File(PDFFileUtil.getStorageFolder(app), "book-1.pdf").toPath()));
        PDFModel model = fetch("book-1.pdf");
        assertEquals(7, model.getId());
        assertEquals("Book 1", model.getTitle());

        PDFViewer.openPdfDownloadedListActivity(host);
        ListView listView = startList();
        // The row shows the title stored with the file, not the file name.
        assertEquals("Book 1", listView.getAdapter().getItem(0));
        shadowOf(listView).performItemClick(0);
        Intent open = shadowOf(host).getNextStartedActivity();
        // A click on a row starts the viewer again for that file through the host.
        assertEquals("book-1.pdf", open.getStringExtra(PDFViewer.EXTRA_FILE_NAME));
    }

    @Test
    public void bookmarksThePageShownAndOpensItFromTheBookmarkList() throws Exception {
        PDFViewer.openPdf(host, 7, "Book 1", "book-1.pdf", server.url() + "book-1.pdf", "Read", 1);
        PDFViewerActivity viewer = startViewer();
        viewer.findViewById(R.id.pdf_btn_bookmark).performClick();
        // The button text switches to "remove", which shows that the page is now bookmarked.
        assertEquals(viewer.getString(R.string.pdf_remove_bookmark), ((Button) viewer.findViewById(R.id.pdf_btn_bookmark)).getText().toString());

        // the page opened and its bookmark are kept in the database
        Await.until(() -> "1".equals(fetch("book-1.pdf").getBookmarkPages()));
        assertEquals(1, fetch("book-1.pdf").getOpenPagePosition());

        PDFViewer.openPdfBookmarkActivity(host);
        ListView listView = startList();
        assertEquals(1, listView.getAdapter().getCount());
        // The stored page is 1, and the row shows 2, so the list counts pages from one.
        assertEquals(app.getString(R.string.pdf_bookmark_row, "Book 1", 2), listView.getAdapter().getItem(0));
        shadowOf(listView).performItemClick(0);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals("book-1.pdf", open.getStringExtra(PDFViewer.EXTRA_FILE_NAME));
        // The bookmark reopens the page at its stored index, 1.
        assertEquals(1, open.getIntExtra(PDFViewer.EXTRA_PAGE, -1));
    }

    @Test
    public void aFailedDownloadAndAMissingFileShowTheirErrorAndStoreNothing() throws Exception {
        // missing.pdf is not on the server, so the download fails and bookmarking is turned off.
        PDFViewer.openPdfDownloadActivity(host, 8, "Missing", "missing.pdf", server.url() + "missing.pdf", "Read", true, false);
        PDFViewerActivity viewer = startViewer();
        assertEquals(viewer.getString(R.string.pdf_download_error), ((TextView) viewer.findViewById(R.id.pdf_tv_page)).getText().toString());
        assertFalse(viewer.findViewById(R.id.pdf_btn_bookmark).isEnabled());

        // With no URL and page −1, the viewer only looks in storage, where the file does not
        // exist.
        PDFViewer.openPdf(host, 8, "Missing", "missing.pdf", null, null, -1);
        viewer = startViewer();
        assertEquals(viewer.getString(R.string.pdf_file_not_found), ((TextView) viewer.findViewById(R.id.pdf_tv_page)).getText().toString());

        assertTrue(PDFFileUtil.getStorageFileList(app).isEmpty());
        // Neither attempt wrote a file or a database row.
        assertNull(fetch("missing.pdf"));
    }
}
