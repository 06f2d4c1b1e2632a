/*
 * Makes sure the requested PDF is in the storage folder, downloading it if needed. It finds or
 * creates its database record, then renders one page at a time with the platform PdfRenderer.
 * loadPdf does the file and database work in the background, then calls openPdf, which creates the
 * renderer and shows the first page. Every page change and bookmark toggle goes through saveModel,
 * which writes the shared model back to the database. That keeps the last opened page and the
 * bookmark list that PDFFileListActivity reads.
 */
package com.pelvivik.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.helper.task.TaskRunner;
import com.pelvivik.PDFViewer;
import com.pelvivik.database.PDFDatabase;
import com.pelvivik.database.PDFViewerDAO;
import com.pelvivik.model.PDFModel;
import com.pelvivik.util.PDFFileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.List;

import gk.marathigk.R;

/**
 * Downloads a PDF into the storage when it isn't there, records it and shows its pages one at a
 * time, with page bookmarks; the page shown is kept as the one last opened.
 */
public class PDFViewerActivity extends AppCompatActivity {

    private PDFViewerDAO dao;
    /**
     * Stays null until loadPdf's callback calls openPdf; toggleBookmark and saveModel need it set.
     */
    private PDFModel model;
    private PdfRenderer renderer;
    /**
     * Zero-based index of the page shown, after clamping.
     */
    private int position;
    private ImageView ivPage;
    private TextView tvPage;
    private Button btnBookmark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_activity_viewer);
        setSupportActionBar(findViewById(R.id.pdf_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra(PDFViewer.EXTRA_TITLE));
        getSupportActionBar().setSubtitle(getIntent().getStringExtra(PDFViewer.EXTRA_SUB_TITLE));
        ivPage = findViewById(R.id.pdf_iv_page);
        tvPage = findViewById(R.id.pdf_tv_page);
        btnBookmark = findViewById(R.id.pdf_btn_bookmark);
        findViewById(R.id.pdf_btn_previous).setOnClickListener(v -> {
            // The renderer null check keeps the buttons inert before the PDF opens or when it
            // failed to open.
            if (renderer != null) showPage(position - 1);
        });
        findViewById(R.id.pdf_btn_next).setOnClickListener(v -> {
            if (renderer != null) showPage(position + 1);
        });
        // The bookmark button is enabled only once openPdf has set model.
        btnBookmark.setOnClickListener(v -> toggleBookmark());
        dao = PDFDatabase.getInstance(this).pdfViewerDAO();
        loadPdf();
    }

    private void loadPdf() {
        String fileName = getIntent().getStringExtra(PDFViewer.EXTRA_FILE_NAME);
        String url = getIntent().getStringExtra(PDFViewer.EXTRA_URL);
        TaskRunner.getInstance().executeAsync(() -> {
            File file = new File(PDFFileUtil.getStorageFolder(this), fileName);
            // A stored file is used as is; the URL is used only when the file is missing.
            if (!file.exists()) {
                if (TextUtils.isEmpty(url)) {
                    throw new FileNotFoundException(file.getPath());
                }
                file = PDFFileUtil.downloadFile(this, url, fileName);
            }
            PDFModel pdf = dao.fetchPdf(fileName);
            // The first open inserts a record built from the intent, and its returned row id
            // becomes autoId so later updates match that row. An existing record is reused with
            // its saved page and bookmarks.
            if (pdf == null) {
                pdf = new PDFModel();
                pdf.setId(getIntent().getIntExtra(PDFViewer.EXTRA_ID, 0));
                pdf.setTitle(getIntent().getStringExtra(PDFViewer.EXTRA_TITLE));
                pdf.setSubTitle(getIntent().getStringExtra(PDFViewer.EXTRA_SUB_TITLE));
                pdf.setPdf(fileName);
                pdf.setFilePath(file.getPath());
                pdf.setAutoId((int) dao.insert(pdf));
            }
            return pdf;
        }, pdf -> {
            if (pdf == null) {
                // A null result counts as failure; with no URL the message is file-not-found,
                // otherwise a download error.
                tvPage.setText(TextUtils.isEmpty(url) ? R.string.pdf_file_not_found : R.string.pdf_download_error);
            } else {
                openPdf(pdf);
            }
        });
    }

    private void openPdf(PDFModel pdf) {
        model = pdf;
        try {
            // If this fails, renderer stays null, but the code below still runs: showPage then
            // only stores the position, and bookmarks can still be toggled.
            renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(pdf.getFilePath()), ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (Exception e) {
            e.printStackTrace();
            tvPage.setText(R.string.pdf_open_error);
        }
        btnBookmark.setEnabled(true);
        int page = getIntent().getIntExtra(PDFViewer.EXTRA_PAGE, -1);
        // A negative page from the intent, the default -1, falls back to the saved open position.
        showPage(page < 0 ? pdf.getOpenPagePosition() : page);
    }

    private void showPage(int page) {
        if (renderer != null) {
            // Clamps to the page range: with 10 pages, 12 becomes 9, and -1 (Previous on the first
            // page) becomes 0.
            page = Math.max(0, Math.min(page, renderer.getPageCount() - 1));
            PdfRenderer.Page pdfPage = renderer.openPage(page);
            int width = getResources().getDisplayMetrics().widthPixels;
            // Scales the page to the screen width and keeps its aspect ratio with integer
            // division; a 612×792 page on a 1080-pixel screen gives 1080×792/612 = 1397 pixels
            // high.
            Bitmap bitmap = Bitmap.createBitmap(width, width * pdfPage.getHeight() / pdfPage.getWidth(), Bitmap.Config.ARGB_8888);
            // The new bitmap is transparent, so it is filled white first to give pages without a
            // background a white page.
            bitmap.eraseColor(Color.WHITE);
            pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            // PdfRenderer allows only one open page at a time, so the page must be closed before
            // the next showPage opens another.
            pdfPage.close();
            ivPage.setImageBitmap(bitmap);
            tvPage.setText(getString(R.string.pdf_page, page + 1, renderer.getPageCount()));
        }
        position = page;
        // Saving the position here is what lets a later open with page -1 resume at this page.
        model.setOpenPagePosition(page);
        saveModel();
    }

    private void toggleBookmark() {
        List<Integer> pages = PDFViewer.getBookmarkPages(model);
        // The cast to Integer makes remove drop the matching value rather than the element at that
        // index. If the page was not bookmarked, it is added and the list is re-sorted: at
        // position 5, "2,7" becomes "2,5,7", and at position 7 it becomes "2".
        if (!pages.remove((Integer) position)) {
            pages.add(position);
            Collections.sort(pages);
        }
        // Removing the last bookmark stores an empty string, which the DAO's bookmarked query
        // leaves out.
        model.setBookmarkPages(TextUtils.join(",", pages));
        saveModel();
    }

    private void saveModel() {
        // The label is re-read from the model, so it always matches whether the current page is
        // bookmarked.
        btnBookmark.setText(PDFViewer.getBookmarkPages(model).contains(position) ? R.string.pdf_remove_bookmark : R.string.pdf_bookmark);
        // The background update captures the model reference taken at this moment.
        PDFModel pdf = model;
        TaskRunner.getInstance().executeAsync(() -> {
            dao.update(pdf);
            return null;
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (renderer != null) {
            // Closes the renderer's file descriptor, but only if opening the PDF succeeded.
            renderer.close();
        }
    }
}
