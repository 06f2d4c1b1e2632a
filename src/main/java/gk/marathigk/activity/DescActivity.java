/*
 * Shows a swipeable pager of articles read from the local database, opened at the article whose id
 * arrived in the intent. onCreate runs setupToolbar, initView and initDataSet in that order, so
 * the views exist before the intent extras are read and the background database load starts. When
 * the load completes, setData builds the pager. The shared index position marks the current
 * article and is what the share, favourite, read-status and link handlers act on. If a
 * notification launch finds nothing in the database, the article is downloaded once and the load
 * is repeated.
 */
package gk.marathigk.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.adssdk.PageAdsAppCompactActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;

import gk.marathigk.R;
import gk.marathigk.adapter.DetailPagerAdapter;
import gk.marathigk.bean.ArticleModel;
import gk.marathigk.database.DBManager;
import gk.marathigk.util.AppPreferences;
import gk.marathigk.util.SupportUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Registered as the click listener for the floating buttons, the link texts and the font dialog's
 * buttons, and as the pager's page-change listener, so onClick and onPageSelected handle all of
 * them.
 */
public class DescActivity extends PageAdsAppCompactActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private DetailPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Id of the article to open, from the "data" extra; it goes to the database fetch and, as a
     * string, to the download.
     */
    private int clickedId;
    /**
     * Index into beanArrayList of the shown page, set from the database result and then by
     * onPageSelected. Handlers that can run before data arrives check size > position first, since
     * the list is still empty and position is 0.
     */
    private int position;
    private int catId;
    /**
     * Appended to only in the load callback on the main thread; the pager adapter is built over
     * this same list.
     */
    private ArrayList<ArticleModel> beanArrayList = new ArrayList<>();
    private FloatingActionButton fbMain, fbShare, fbFont;
    private View mainView;
    private boolean isDayMode;
    /**
     * Picks which preference the font buttons change: the zoom step when true, the text size
     * otherwise.
     */
    private boolean isWebView;
    private String query = "";
    private MenuItem menuFav;
    private TextView tvApplyOnline, tvReadDetails;
    private LinearLayout llMore;
    private RelativeLayout rlAds;
    /**
     * Together with isFirst, lets a notification launch try the download fallback once.
     */
    private boolean isNotification = false;
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desc);
        setupToolbar();
        initView();
        initDataSet();
        if (SupportUtil.isNotConnected(this))
            SupportUtil.showToastInternet(this);
        SupportUtil.initAds((RelativeLayout) findViewById(R.id.ll_ad), this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return from the stopped state forces portrait orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void initDataSet() {
        isDayMode = AppPreferences.isDayMode(this);
        // getStringExtra returns null when the extra is missing, and that value is passed on to
        // the fetch as it is.
        query = getIntent().getStringExtra("query");
        clickedId = getIntent().getIntExtra("data", 0);
        catId = getIntent().getIntExtra("cat_id", 0);
        isWebView = getIntent().getBooleanExtra("web_view", false);
        isNotification = getIntent().getBooleanExtra("Category", false);
        // Needs mainView, so initView must already have run.
        mainView.setBackgroundColor(isDayMode ? Color.WHITE : Color.BLACK);
        requestDataFromDB();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.vp_detail);
        fbMain = (FloatingActionButton) findViewById(R.id.fb_main);
        fbShare = (FloatingActionButton) findViewById(R.id.fb_share);
        fbFont = (FloatingActionButton) findViewById(R.id.fb_font);
        fbMain.setOnClickListener(this);
        fbShare.setOnClickListener(this);
        fbFont.setOnClickListener(this);
        mainView = findViewById(R.id.content_main);
        viewPager.addOnPageChangeListener(this);
        rlAds = (RelativeLayout) findViewById(R.id.ll_ad);
        tvApplyOnline = (TextView) findViewById(R.id.tv_apply_online);
        tvReadDetails = (TextView) findViewById(R.id.tv_read_details);
        llMore = (LinearLayout) findViewById(R.id.ll_more);
        tvApplyOnline.setOnClickListener(this);
        tvReadDetails.setOnClickListener(this);
        // The overlay shows while the stored flag is set; overlayOnClick hides it and clears the
        // flag.
        findViewById(R.id.tv_overlay).setVisibility(AppPreferences.isDescOverlay(this) ? View.VISIBLE : View.GONE);
    }


    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fb_main: {
                handleFloatingVisibility();
                break;
            }
            case R.id.fb_share: {
                share();
                break;
            }
            case R.id.fb_font: {
                openFontCustomizeDialog();
                break;
            }
            // These two ids live in the dialog from openFontCustomizeDialog, which makes this
            // activity their listener. Each click steps the stored font size by 1 and the zoom by
            // 10 (zoom 100 becomes 110 on plus), but handleFontSize saves only one of the two.
            case R.id.dlg_plus_font: {
                handleFontSize(AppPreferences.getFontSize(this) + 1, AppPreferences.getZoomSize(this) + 10);
                break;
            }
            case R.id.dlg_minus_font: {
                handleFontSize(AppPreferences.getFontSize(this) - 1, AppPreferences.getZoomSize(this) - 10);
                break;
            }
            case R.id.tv_apply_online: {
                // The link row can be tapped before data loads, so the index is checked against
                // the list size.
                if (beanArrayList != null && beanArrayList.size() > position) {
                    openBrowser(beanArrayList.get(position).getApplyOnline(), tvApplyOnline != null && tvApplyOnline.getText() != null ?
                            tvApplyOnline.getText().toString() : "Apply Online");
                }
                break;
            }
            case R.id.tv_read_details: {
                if (beanArrayList != null && beanArrayList.size() > position) {
                    openBrowser(beanArrayList.get(position).getReadDetails(), tvReadDetails.getText().toString());
                }
                break;
            }
        }
    }

    /**
     * In web-view mode only the zoom is saved, so the text size that updatePager passes stays the
     * same and only the refresh picks up the new zoom.
     */
    private void handleFontSize(int txtSize, int ZoomSize) {
        if (isWebView) {
            AppPreferences.setZoomSize(this, ZoomSize);
        } else
            AppPreferences.setFontSize(this, txtSize);
        updatePager();
    }

    private void updatePager() {
        // pagerAdapter is null until setData runs, so a font click before the load finishes throws
        // here and is caught.
        try {
            pagerAdapter.setTextSize(AppPreferences.getFontSize(this));
            pagerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openFontCustomizeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View root = getLayoutInflater().inflate(R.layout.dialog_font, null);
        root.findViewById(R.id.dlg_minus_font).setOnClickListener(this);
        root.findViewById(R.id.dlg_plus_font).setOnClickListener(this);
        builder.setView(root);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void share() {
        // Shares only the current title followed by a newline; nothing is shared before the list
        // is filled.
        if (beanArrayList.size() > position)
            SupportUtil.share(beanArrayList.get(position).getTitle() + "\n", this);
    }

    /**
     * If the secondary buttons are showing, this collapses them and sets the plus icon. Otherwise
     * it expands them and shows the cross.
     */
    private void handleFloatingVisibility() {
        // The open or closed state is read from fbShare itself, not from a flag, so it stays
        // correct after onPageSelected hides the buttons.
        int visibility = 0;
        if (fbShare.getVisibility() == View.VISIBLE) {
            visibility = View.GONE;
            fbMain.setImageResource(R.drawable.plus_white);

        } else {
            visibility = View.VISIBLE;
            fbMain.setImageResource(R.drawable.cross);
        }
        setFloatingVisibility(visibility);
    }

    private void setFloatingVisibility(int visibility) {
        fbShare.setVisibility(visibility);
        fbFont.setVisibility(visibility);
    }

    private void requestDataFromDB() {
        final ArrayList<ArticleModel> fetched = new ArrayList<>();
        TaskRunner.getInstance().executeAsync(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // The database call fills a list of its own and returns the index of the clicked
                // article. Both are taken on the main thread; setData opens the pager at that index.
                return DBManager.fetchDescData(fetched, query, clickedId);
            }
        }, new TaskRunner.Callback<Integer>() {
            @Override
            public void onComplete(Integer result) {
                // The returned index is stored even when the list is empty; setData reads it to
                // choose the opening page.
                position = result;
                beanArrayList.addAll(fetched);
                if (beanArrayList.size() > 0)
                    setData();
                else if (isNotification && isFirst) {
                    // isFirst is flipped before downloading, so a second empty load goes to the
                    // error toast instead of downloading again.
                    isFirst = !isFirst;
                    downloadArticle();
                } else
                    showErrorMessage();
            }
        });

    }

    private void downloadArticle() {
        try {
            // Showing and hiding the dialog are both guarded, so a failure there does not stop the
            // download or its outcome.
            BaseUtil.showDialog(this, "Downloading ...", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SupportUtil.downloadArticle("" + clickedId, new SupportUtil.onArticleResponse() {
            @Override
            public void onCustomResponse(boolean success, ArticleModel articleModel) {
                try {
                    BaseUtil.hideDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On success the database load runs again to pick up the article; on failure the
                // screen closes.
                if (success)
                    requestDataFromDB();
                else
                    finish();
            }
        }, catId, false);
    }

    private void showErrorMessage() {
        Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
    }

    private void setData() {
        // The adapter starts with the saved font size and gets its day and web-view modes before
        // it is attached.
        pagerAdapter = new DetailPagerAdapter(this, beanArrayList, AppPreferences.getFontSize(this));
        pagerAdapter.setDayMode(isDayMode);
        pagerAdapter.setWebView(isWebView);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        // The favourite icon, read flag and link row are set here for the opening page, matching
        // what onPageSelected does on later swipes.
        checkFav();
        checkRead();
        handleMoreData();
        // Link text is dark grey in day mode and white otherwise.
        setModeColorTextView(AppPreferences.isDayMode(this) ? Color.DKGRAY : Color.WHITE);
    }

    private void setModeColorTextView(int color) {
        tvReadDetails.setTextColor(color);
        tvApplyOnline.setTextColor(color);
    }

    private void handleMoreData() {
        ArticleModel articleModel = beanArrayList.get(position);
        // The row is hidden only when both links are empty. Example: apply-online set and
        // read-details empty gives a visible row showing only Apply Online.
        if (SupportUtil.isEmptyOrNull(articleModel.getApplyOnline()) && SupportUtil.isEmptyOrNull(articleModel.getReadDetails())) {
            llMore.setVisibility(View.GONE);
        } else
            llMore.setVisibility(View.VISIBLE);
        tvApplyOnline.setVisibility(SupportUtil.isEmptyOrNull(articleModel.getApplyOnline()) ? View.GONE : View.VISIBLE);
        tvReadDetails.setVisibility(SupportUtil.isEmptyOrNull(articleModel.getReadDetails()) ? View.GONE : View.VISIBLE);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_desc, menu);
        menuFav = menu.findItem(R.id.action_fav);
        // The menu can be built before the load finishes, so the list size is checked. setData
        // later calls checkFav again, once menuFav exists.
        if (beanArrayList.size() > position) {
            checkFav();
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_fav) {
            updateFavStatus();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stored first, because checkRead, checkFav and handleMoreData all read the field.
        this.position = position;
        // An ad page (model id 1) hides the ads, the buttons and the favourite item, and is never
        // marked read. Any other page restores them.
        if (beanArrayList.get(position).getModelId() == 1) {
            rlAds.setVisibility(View.GONE);
            fbMain.setVisibility(View.GONE);
            // Resets the icon to plus so it matches the collapsed secondary buttons.
            fbMain.setImageResource(R.drawable.plus_white);
            setFloatingVisibility(View.GONE);
            if (menuFav != null)
                menuFav.setVisible(false);
        } else {
            if (menuFav != null)
                menuFav.setVisible(true);
            checkRead();
            checkFav();
            fbMain.setVisibility(View.VISIBLE);
            rlAds.setVisibility(View.VISIBLE);
        }
        handleMoreData();
        sendGA(beanArrayList.get(position));
    }

    private void sendGA(ArticleModel articleModel) {
    }


    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private void checkFav() {
        // A filled icon means favourite and an outline icon means not; nothing changes while the
        // menu is not built.
        boolean isFav = beanArrayList.get(position).isFav();
        if (menuFav != null)
            menuFav.setIcon(!isFav ? R.drawable.like_non_fill : R.drawable.like_fill);
    }

    private void checkRead() {
        // Only unread articles get read status 1 written to the database.
        if (!beanArrayList.get(position).isRead()) {
            DBManager.updateArticleReadStatus(beanArrayList.get(position).getId(), 1);
        }
    }

    private void updateFavStatus() {
        // Returns early when the list does not reach position, so nothing is toggled before data
        // loads.
        if (beanArrayList.size() <= position)
            return;
        boolean fav = beanArrayList.get(position).isFav();
        // Everything derives from the old value. Example: fav true gives the outline icon, an
        // in-memory false and 0 written to the database.
        menuFav.setIcon(fav ? R.drawable.like_non_fill : R.drawable.like_fill);
        beanArrayList.get(position).setFav((!fav));
        DBManager.updateArticleFavStatus(beanArrayList.get(position).getId(), fav ? 0 : 1);
    }


    /**
     * Public with a single View parameter, the shape a layout onClick handler needs. Clearing the
     * flag keeps the overlay gone the next time initView runs.
     */
    public void overlayOnClick(View view) {
        view.setVisibility(View.GONE);
        AppPreferences.setDescOverlay(this, false);
    }

    private void openBrowser(String url, String title) {
        Intent in = null;
        if (beanArrayList != null && beanArrayList.size() > position) {
            // A value without "http", or ending in ".pdf", opens in the PDF screen. A full URL is
            // used as it is. Its last '/'-separated part is the file name, and a path's file name
            // is joined to the base URL. Example: "docs/a.pdf" and "a.pdf" give "a.pdf", so the
            // URL is base + "/a.pdf".
            boolean isFullUrl = url.contains("http");
            if (!isFullUrl || url.endsWith(".pdf")) {
                String s[] = url.split("/");
                openPDF(isFullUrl ? url : AppPreferences.getBaseUrl(this) + "/" + s[s.length - 1], beanArrayList.get(position), s[s.length - 1], title);
            } else {
                in = new Intent(this, BrowserActivity.class);
                in.putExtra("data", url);
                in.putExtra("Category", false);
                in.putExtra("_Click_Article", beanArrayList.get(position).getTitle());
            }
        }
        // in stays null on the PDF path or with an empty list, so no activity starts then.
        if (in != null)
            startActivity(in);
    }

    private void openPDF(String url, ArticleModel articleModel, String fileName, String title) {
        try {
            // Nothing opens for an empty URL, and any exception from the PDF launcher is caught
            // and printed.
            if (articleModel != null && !TextUtils.isEmpty(url)) {
                SupportUtil.openPdfDownloadActivity(this, articleModel.getId(), articleModel.getTitle(), fileName, url, title, true, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
