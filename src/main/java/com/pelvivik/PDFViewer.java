/*
 * Builds the intents that start the PDF screens, and reads a model's bookmarks. openPdf puts the
 * PDF's id, title, file name, URL, subtitle and page into one intent for PDFViewerActivity under
 * the EXTRA_ keys. The list screens start PDFFileListActivity, in bookmark mode when
 * EXTRA_BOOKMARK is true. getBookmarkPages turns the stored comma-separated positions into
 * integers for both activities.
 */
package com.pelvivik;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.pelvivik.activity.PDFFileListActivity;
import com.pelvivik.activity.PDFViewerActivity;
import com.pelvivik.model.PDFModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The PDF viewer's entry points.
 */
public class PDFViewer {

    /**
     * The viewer and list activities read their extras under these keys, so the names must stay in
     * step on both sides.
     */
    public static final String EXTRA_ID = "pdf_id";
    public static final String EXTRA_TITLE = "pdf_title";
    public static final String EXTRA_FILE_NAME = "pdf_file_name";
    public static final String EXTRA_URL = "pdf_url";
    public static final String EXTRA_SUB_TITLE = "pdf_sub_title";
    public static final String EXTRA_PAGE = "pdf_page";
    public static final String EXTRA_BOOKMARK = "pdf_bookmark";

    /**
     * Opens the PDF stored as fileName, downloading it from url first when it isn't stored yet.
     */
    public static void openPdfDownloadActivity(Activity activity, int id, String title, String fileName, String url, String subTitle,
                                               boolean isSample, boolean isNot) {
        // Always passes page -1, so the viewer resumes at the page saved for this file.
        openPdf(activity, id, title, fileName, url, subTitle, -1);
    }

    public static void openPdfDownloadedListActivity(Activity activity) {
        activity.startActivity(new Intent(activity, PDFFileListActivity.class));
    }

    public static void openPdfBookmarkActivity(Activity activity) {
        activity.startActivity(new Intent(activity, PDFFileListActivity.class).putExtra(EXTRA_BOOKMARK, true));
    }

    /**
     * page -1 opens the page last opened.
     */
    public static void openPdf(Activity activity, int id, String title, String fileName, String url, String subTitle, int page) {
        Intent intent = new Intent(activity, PDFViewerActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_FILE_NAME, fileName);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_SUB_TITLE, subTitle);
        // A zero-based page position; the viewer clamps values past either end to the first or
        // last page.
        intent.putExtra(EXTRA_PAGE, page);
        activity.startActivity(intent);
    }

    /**
     * Parses bookmarkPages, for example "3,10" into [3, 10]; a null or empty value gives an empty,
     * modifiable list that callers may add to.
     */
    public static List<Integer> getBookmarkPages(PDFModel model) {
        List<Integer> pages = new ArrayList<>();
        if (!TextUtils.isEmpty(model.getBookmarkPages())) {
            for (String page : model.getBookmarkPages().split(",")) {
                // Any entry that is not a plain integer, including an empty piece from "3,,10",
                // makes parseInt throw.
                pages.add(Integer.parseInt(page));
            }
        }
        return pages;
    }
}
