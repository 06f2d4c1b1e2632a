/*
 * Lists either the files found in the PDF storage folder or one row per bookmarked page, read from
 * the Room table off the main thread. loadData fills two local lists in step, one model and one
 * page per row. showData then copies them into the fields the click listener reads. A click hands
 * the model and that row's page to PDFViewer.openPdf with no URL, so only PDFs that are already
 * stored can be opened from here.
 */
package com.pelvivik.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.helper.task.TaskRunner;
import com.pelvivik.PDFViewer;
import com.pelvivik.database.PDFDatabase;
import com.pelvivik.database.PDFViewerDAO;
import com.pelvivik.model.PDFModel;
import com.pelvivik.util.PDFFileUtil;

import java.util.ArrayList;
import java.util.List;

import gk.marathigk.R;

/**
 * The downloaded books (the PDFs in the storage) or, with PDFViewer.EXTRA_BOOKMARK, the
 * bookmarked pages; a row opens its PDF, at its page for a bookmark.
 */
public class PDFFileListActivity extends AppCompatActivity {

    /**
     * pdfList and pageList are parallel: index i holds a row's model and the page to open, with -1
     * meaning the last opened page.
     */
    private final List<PDFModel> pdfList = new ArrayList<>();
    private final List<Integer> pageList = new ArrayList<>();
    private boolean isBookmark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_activity_list);
        isBookmark = getIntent().getBooleanExtra(PDFViewer.EXTRA_BOOKMARK, false);
        setSupportActionBar(findViewById(R.id.pdf_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(isBookmark ? R.string.pdf_bookmarks : R.string.pdf_downloaded_books);
        ((ListView) findViewById(R.id.pdf_list)).setOnItemClickListener((parent, view, position, id) -> {
            PDFModel pdf = pdfList.get(position);
            PDFViewer.openPdf(this, pdf.getId(), pdf.getTitle(), pdf.getPdf(), null, pdf.getSubTitle(), pageList.get(position));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the list shows what the viewer changed.
        loadData();
    }

    private void loadData() {
        PDFViewerDAO dao = PDFDatabase.getInstance(this).pdfViewerDAO();
        List<PDFModel> pdfs = new ArrayList<>();
        List<Integer> pages = new ArrayList<>();
        // The background task fills only the local lists, so the fields the click listener indexes
        // stay paired until showData replaces both together.
        TaskRunner.getInstance().executeAsync(() -> {
            if (isBookmark) {
                for (PDFModel pdf : dao.fetchBookmarkedPdf()) {
                    // A PDF with bookmarks "0,4" adds two rows for the same model, with pages 0
                    // and 4.
                    for (int page : PDFViewer.getBookmarkPages(pdf)) {
                        pdfs.add(pdf);
                        pages.add(page);
                    }
                }
            } else {
                for (String fileName : PDFFileUtil.getStorageFileList(this)) {
                    PDFModel pdf = dao.fetchPdf(fileName);
                    // A stored file with no database record still gets a row, using its file name
                    // as both title and pdf.
                    if (pdf == null) {
                        pdf = new PDFModel();
                        pdf.setTitle(fileName);
                        pdf.setPdf(fileName);
                    }
                    pdfs.add(pdf);
                    // -1 lets the viewer restore the saved open page.
                    pages.add(-1);
                }
            }
            return true;
        }, result -> showData(pdfs, pages));
    }

    private void showData(List<PDFModel> pdfs, List<Integer> pages) {
        pdfList.clear();
        pdfList.addAll(pdfs);
        pageList.clear();
        pageList.addAll(pages);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < pdfList.size(); i++) {
            // Bookmark rows pass the page as a one-based number, so position 4 is shown as page 5.
            rows.add(isBookmark ? getString(R.string.pdf_bookmark_row, pdfList.get(i).getTitle(), pageList.get(i) + 1) : pdfList.get(i).getTitle());
        }
        ((ListView) findViewById(R.id.pdf_list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // The empty-state view shows only when no rows were found.
        findViewById(R.id.pdf_tv_no_data).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
