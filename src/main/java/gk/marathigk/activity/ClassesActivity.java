/*
 * Lists the books of one class, or the subjects that hold them, from the local database and then
 * refreshes that list from the server. onCreate reads the class id and mode from the intent, and
 * requestData runs a database read in the background. When the read finishes, showData lists the
 * rows and a server fetch starts once; its callback reads the database again without fetching. The
 * list and shown fields carry the rows between these steps. A tap opens a nested ClassesActivity
 * for a subject without a PDF, and the PDF download screen for anything else.
 */
package gk.marathigk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.adssdk.PageAdsAppCompactActivity;
import com.helper.task.TaskRunner;

import gk.marathigk.R;
import gk.marathigk.bean.BooksModel;
import gk.marathigk.bean.SubjectModel;
import gk.marathigk.database.DBManager;
import gk.marathigk.util.AppPreferences;
import gk.marathigk.util.SupportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The book section of a class ("data"): its subjects ("hasClasses"), each opening this screen for
 * its books, or its books themselves; a book (or a subject that is one PDF) opens in the PDF
 * viewer. Downloaded books are marked.
 */
public class ClassesActivity extends PageAdsAppCompactActivity {

    private int classId;
    private boolean hasSubjects;
    private String title;
    /**
     * Filled by the background database read, ad marker rows included; shown keeps the same rows
     * minus the markers, in adapter order.
     */
    private final List<BooksModel> list = new ArrayList<>();
    private final List<BooksModel> shown = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_list);
        classId = getIntent().getIntExtra("data", 0);
        hasSubjects = getIntent().getBooleanExtra("hasClasses", false);
        title = getIntent().getStringExtra("Title");
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setSubtitle(getIntent().getStringExtra("_Click_Article"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((ListView) findViewById(R.id.lv_titles)).setOnItemClickListener((parent, view, position, id) -> openItem(shown.get(position)));
        requestData(true);
    }

    /**
     * isFetch true reads, shows, then asks the server for newer rows; the server callback calls
     * back with false, which only reads and shows again, so the refresh runs once per screen.
     */
    private void requestData(final boolean isFetch) {
        TaskRunner.getInstance().executeAsync(() -> {
            if (hasSubjects) {
                DBManager.fetchQuoteDataWithStatus(this, list, classId, false, true);
            } else {
                DBManager.fetchBooksPdfNames(list, classId, true);
            }
            // The largest stored book id is handed to the result step, which passes it on to the
            // books fetch.
            return DBManager.fetchMaxBookId(classId);
        }, maxBookId -> {
            showData(isFetch);
            if (isFetch) {
                SupportUtil.OnCustomResponse onResponse = status -> requestData(false);
                if (hasSubjects) {
                    SupportUtil.fetchSubjectTitle(classId, onResponse);
                } else {
                    SupportUtil.fetchBooksPdfName(classId, maxBookId, onResponse);
                }
            }
        });
    }

    /**
     * The rows without the ad slots (model id 1), which stay empty.
     */
    private void showData(boolean isFetch) {
        shown.clear();
        List<String> titles = new ArrayList<>();
        for (BooksModel item : list) {
            if (item.getModelId() != 1) {
                shown.add(item);
                titles.add(item.isDownloaded() ? item.getTitle() + " (downloaded)" : item.getTitle());
            }
        }
        ((ListView) findViewById(R.id.lv_titles)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        // On the first pass an empty list leaves the no-data view alone, because the server fetch
        // is still pending; only the re-read after it shows "no data".
        if (shown.size() > 0) {
            findViewById(R.id.ll_no_data).setVisibility(View.GONE);
        } else if (!isFetch) {
            SupportUtil.showNoData(findViewById(R.id.ll_no_data), View.VISIBLE);
        }
    }

    private void openItem(BooksModel item) {
        // A subject that names no PDF holds books, so it opens this screen again with hasClasses
        // false, keyed by the subject id, with this screen's title as subtitle.
        if (item instanceof SubjectModel && SupportUtil.isEmptyOrNull(item.getPdf())) {
            Intent intent = new Intent(this, ClassesActivity.class);
            intent.putExtra("Title", item.getTitle());
            intent.putExtra("data", item.getId());
            intent.putExtra("_Click_Article", title);
            intent.putExtra("hasClasses", false);
            startActivity(intent);
        } else {
            SupportUtil.openPdfDownloadActivity(this, item.getId(), item.getTitle(), item.getPdf(),
                    AppPreferences.getBaseUrl(this) + item.getPdf(), title, false, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
