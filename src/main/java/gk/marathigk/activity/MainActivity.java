/*
 * Runs the home screen, a grid of category tiles plus a navigation drawer and a toolbar menu, and
 * sends each tap to the matching screen: mock test lists through the MCQ SDK, category lists,
 * level, training, challenge or speed-test screens, a newspaper list, book classes or the
 * important-updates list. Notification extras that arrive in onCreate or onNewIntent are turned
 * into a tile click. The isFromNotification and isFromNotificationId fields carry an article id
 * across that click to whichever screen opens next, and each opener clears them. The screen also
 * keeps the important-updates badge, the drawer's night-mode switch and the drawer's login profile
 * in step with stored state.
 */
package gk.marathigk.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.login.LoginSdk;
import com.login.util.LoginUtil;
import com.landelio.activity.MCQMockCategoryActivity;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.util.MCQClassUtil;
import com.pelvivik.PDFViewer;

import gk.marathigk.AppApplication;
import gk.marathigk.AppValues;
import gk.marathigk.R;
import gk.marathigk.util.AppConstant;
import gk.marathigk.util.AppPreferences;
import gk.marathigk.util.SupportUtil;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener, SupportUtil.OnImpCount {

    /**
     * Tile containers in tile-position order. Index i here, in textViewIds, and in the titles and
     * ids arrays all describe the same tile, so ll_home_seven_1 at index 7 shifts ll_home_eight to
     * 8 and ll_home_13 sits at 12.
     */
    private static final int[] linearLayoutIds = {R.id.ll_home_one, R.id.ll_home_two, R.id.ll_home_three,
            R.id.ll_home_four, R.id.ll_home_five, R.id.ll_home_six, R.id.ll_home_seven, R.id.ll_home_seven_1,
            R.id.ll_home_eight,
            R.id.ll_home_nine,
            R.id.ll_home_ten,
            R.id.ll_home_eleven,
            R.id.ll_home_13, R.id.ll_home_14, R.id.ll_home_15, R.id.ll_home_16, R.id.ll_home_17};

    boolean isChecked;
    /**
     * Set only while a notification drives a tile click; the openCategory and openImpCatActivity
     * methods copy it and the article id into their intent, then reset it so later manual taps
     * carry no article.
     */
    private boolean isFromNotification = false;
    private int isFromNotificationId = 0;
    private boolean isUserLogin;
    private int[] textViewIds = {R.id.tv_home_one, R.id.tv_home_two, R.id.tv_home_three, R.id.tv_home_four,
            R.id.tv_home_five, R.id.tv_home_six, R.id.tv_home_seven, R.id.tv_home_seven_1, R.id.tv_home_eight,
            R.id.tv_home_nine,
            R.id.tv_home_ten,
            R.id.tv_home_eleven,
            R.id.tv_home_13,
            R.id.tv_home_14,
            R.id.tv_home_15,
            R.id.tv_home_16,
            R.id.tv_home_17,
    };
    private int[] listCatIcons = {R.drawable.study_mode, R.drawable.training_mode,
            R.drawable.challanging_mode, R.drawable.play_mode, R.drawable.news, R.drawable.setting};
    /**
     * Loaded in initViews from resource arrays and indexed by tile position; both must have at
     * least as many entries as textViewIds, or initViews and getCatProperty go out of range.
     */
    private String[] titles;
    private int[] ids;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private TextView tvMenuImpUpdateCount;
    private TextView[] textViews;
    private TextView tvProfile;
    private ImageView ivProfile;
    private MenuItem miProfile;
    /**
     * Last created instance, assigned in onCreate before init so that initAds and the night-mode
     * listener can reach it.
     */
    private static MainActivity activity;

    /**
     * Request code for the important-updates screen; onActivityResult matches it to refresh the
     * unread count.
     */
    int INTENT_IMP_UPDATE = 2244;

    /**
     * Starts the given screen with a fixed position of 6, data flag 1 and the given category id.
     */
    private void callNextAct(Class subjectClass, int catId) {
        Intent i = new Intent(this, subjectClass);
        i.putExtra("position", 6);
        i.putExtra("data", 1);
        i.putExtra("cat_id", catId);
        startActivity(i);
    }

    /**
     * Opens the intermediate MCQ screen; the boolean goes out as "data", which the Training tile
     * sends as true and the Challenge tile as false, both with category 806.
     */
    private void callNextAct(boolean mcq, String title, int cat_id, MCQCategoryProperty mcqCategoryProperty) {
        Intent i = new Intent(this, MCQIntermediateActivity.class);
        i.putExtra("data", mcq);
        i.putExtra("cat_id", cat_id);
        i.putExtra("cat_property", mcqCategoryProperty);
        i.putExtra("Title", title);
        i.putExtra("position", 6);
        startActivity(i);
    }

    /**
     * Tile positions 13 and 15 map to the PDF list screen; every other position maps to the
     * category screen.
     */
    private Class getCatClass(int pos) {
        return (pos == 13 || pos == 15) ? PDFListActivity.class : CategoryActivity.class;
    }

    /**
     * Scans the whole array with no early exit, so for a repeated id the last index wins; an id
     * that is absent returns 0, the same as a match on the first tile.
     */
    private int getCatPosition(int id) {
        int position = 0;
        for (int i = 0; i < ids.length; i++) {
            if (id == ids[i]) {
                position = i;
            }
        }
        return position;
    }

    /**
     * Builds the MCQ property from the tile's id, title and image at the same index, so
     * AppConstant.IMAGE_RES must also cover the position.
     */
    private MCQCategoryProperty getCatProperty(int position) {
        MCQCategoryProperty mcqCategoryProperty = SupportUtil.getMcqCategoryProperty(ids[position], titles[position], AppConstant.IMAGE_RES[position], "translater_host", true);
        // Tile 2 opens the mock list in packages other than the one named here, and those lists
        // get no sub-categories.
        if (position == 2 && !getPackageName().equals("gk.telugugk")) {
            mcqCategoryProperty.setSubCat(false);
        }
        return mcqCategoryProperty;
    }

    public static MainActivity getInstance() {
        return activity;
    }

    /**
     * Any position past the last tile resolves to the important-updates view, so a large
     * notification category still lands on a clickable view.
     */
    private View getView(int position) {
        return findViewById(position >= linearLayoutIds.length ? R.id.tv_important_updates : linearLayoutIds[position]);
    }

    /**
     * Opens the level screen for the given category property.
     */
    private void handleMCQ(MCQCategoryProperty property) {
        Intent intent=new Intent(this, LevelActivity.class);
        intent.putExtra("cat_property",property);
        startActivity(intent);
    }

    /**
     * Hides tile four and its divider for three of the language builds.
     */
    private void handleTeluguUI() {
        if (SupportUtil.isTelugu(this) || SupportUtil.isMarathi(this) || SupportUtil.isTamil(this)) {
            findViewById(R.id.v_home_four).setVisibility(View.GONE);
            findViewById(R.id.ll_home_four).setVisibility(View.GONE);
        }
    }

    /**
     * Views must exist before notification extras are handled, because initDataFromArgs simulates
     * clicks with onClick and findViewById.
     */
    private void init() {
        setupToolbar();
        initViews();
        AppApplication.getInstance().initOnMain();
        initDataFromArgs(getIntent());
        SupportUtil.initAds((RelativeLayout) findViewById(R.id.ll_ad), activity);
        handleTeluguUI();
    }

    /**
     * Does anything only when the notification id is non-empty and the application accepts it; a
     * type not covered below does nothing. For example, type "2", Category "4" and data "57" set
     * the article id to 57, click tile 4 (ll_home_five), which opens CategoryActivity with
     * Category true and article_id 57.
     */
    private void initDataFromArgs(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null && !TextUtils.isEmpty(extras.getString("notification_id"))
                && AppApplication.getInstance().isNotificationValid(extras.getString("notification_id"))) {
            int type = 0;
            String sType = extras.getString("type");
            // Integer.parseInt throws NumberFormatException on a non-numeric string; an absent or
            // empty type stays 0 and so matches no branch.
            if (!SupportUtil.isEmptyOrNull(sType))
                type = Integer.parseInt(sType);
            if (type == 2) {
                int catId = 0;
                String sCat = extras.getString("Category");
                if (!SupportUtil.isEmptyOrNull(sCat)) {
                    catId = Integer.parseInt(sCat);
                }
                String article_id = extras.getString("data");
                isFromNotificationId = SupportUtil.isEmptyOrNull(article_id) ? 0 : Integer.parseInt(article_id);
                isFromNotification = true;
                // Category 1630 goes straight to the important-updates list; any other number is
                // used as a tile position for getView.
                if (catId == 1630) {
                    openImpCatActivity(((TextView) findViewById(R.id.tv_important_updates)).getText().toString(),false);
                } else
                    onClick(getView(catId));
                // a tile that takes no article (tests, play, books) leaves none for the next one
                isFromNotification = false;
            } else if (type == 1) {
                // Type 1 only asks the application to invalidate its API URL and opens nothing.
                AppApplication.getInstance().invalidateApiUrl(null, true);
            } else if (type == 3) {
                String url = extras.getString("web_url");
                if (!SupportUtil.isEmptyOrNull(url))
                    SupportUtil.openLinkInWebView(this, url, extras.getString("data"));
            } else if (type == 4) {
                String extAppId = extras.getString("app_id");
                if (!SupportUtil.isEmptyOrNull(extAppId))
                    SupportUtil.openAppInPlayStore(this, extAppId);
            }
        }
    }

    private void initDayNightView() {
        // The switch is the action view of the drawer's night-mode item; checked means night mode,
        // the inverse of the stored day-mode flag.
        Switch nightMode = (Switch) navigationView.getMenu().findItem(R.id.nav_day_night).getActionView();
        nightMode.setChecked(!AppPreferences.isDayMode(this));
        // a re-created screen takes the switch from the setting, not from the state saved before
        nightMode.setSaveEnabled(false);
        // Toggling saves the inverted flag and re-applies the theme through the static instance,
        // and is skipped when none is set.
        nightMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (MainActivity.activity != null) {
                    MainActivity.activity.isChecked = isChecked;
                    AppPreferences.setDayMode(MainActivity.activity, !isChecked);
                    AppApplication.getInstance().initTheme(MainActivity.activity);
                }
            }
        });
    }

    /**
     * textViews, titles and the click listeners are filled by one loop over textViewIds, so adding
     * a tile means extending both id arrays and both resource arrays together.
     */
    private void initViews() {
        textViews = new TextView[textViewIds.length];
        titles = getResources().getStringArray(R.array.main_cat_name);
        ids = getResources().getIntArray(R.array.main_cat_id);

        for (int i = 0; i < textViewIds.length; i++) {
            textViews[i] = (TextView) findViewById(textViewIds[i]);
            textViews[i].setText(titles[i]);
            findViewById(linearLayoutIds[i]).setOnClickListener(this);
        }

        findViewById(R.id.tv_important_updates).setOnClickListener(this);
        // Tile 17 and its divider are made visible only in the Telugu build.
        if (SupportUtil.isTelugu(this)) {
            findViewById(R.id.v_17).setVisibility(View.VISIBLE);
            findViewById(linearLayoutIds[16]).setVisibility(View.VISIBLE);
        }

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView.setNavigationItemSelectedListener(this);
        // Kept so onStart can rename this item to Profile once registration is complete.
        miProfile = navigationView.getMenu().findItem(R.id.nav_login);
        View headerLayout = navigationView.getHeaderView(0);
        View llHeader = headerLayout.findViewById(R.id.ll_header);
        llHeader.setOnClickListener(this);
        tvProfile = llHeader.findViewById(R.id.tv_profile);
        ivProfile = llHeader.findViewById(R.id.iv_profile);
        initDayNightView();
    }

    private void moreApps() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer")));
    }

    /**
     * Index 0 is used for tile 16 and index 1 for tile 17; the AppValues arrays must have entries
     * at that index.
     */
    private void openBookSection(int index, String title) {
        Intent intent = new Intent(this, ClassesActivity.class);
        intent.putExtra("Title", title);
        intent.putExtra("data", AppValues.CLASSES_ID[index]);
        intent.putExtra("_Click_Article", AppValues.CLASSES_TITLES[index]);
        intent.putExtra("hasClasses", AppValues.HAS_SUBJECTS[index]);
        startActivity(intent);
    }

    /**
     * Used for tiles 1 and 5; unlike the four-argument version it sends the click-article flag and
     * the AppValues.CATEGORY entry as "data".
     */
    private void openCategory(Class mClass, int position) {
        Intent i = new Intent(this, mClass);
        i.putExtra("position", position);
        i.putExtra("cat_id", ids[position]);
        i.putExtra("_Click_Article", true);
        i.putExtra("data", AppValues.CATEGORY[position]);
        if (isFromNotification) {
            i.putExtra("Category", isFromNotification);
            i.putExtra("article_id", isFromNotificationId);
        }
        startActivity(i);
        // Cleared after startActivity so a later manual tap does not reuse the notification's
        // article.
        isFromNotification = false;
    }

    /**
     * Sends no "data" extra except false for positions 12 and 14, and for position 2 in the
     * package named here.
     */
    private void openCategory(Class mClass, int position, boolean isTranslate, int id) {
        Intent i = new Intent(this, mClass);
        i.putExtra("position", position);
        i.putExtra("cat_id", ids[position]);
        if (position == 12 || position == 14)
            i.putExtra("data", false);
        if (getPackageName().equals("gk.telugugk") && position == 2)
            i.putExtra("data", false);
        if (isFromNotification) {
            i.putExtra("Category", isFromNotification);
            i.putExtra("article_id", isFromNotificationId);
        }
        startActivity(i);
        isFromNotification = false;
    }

    private void openGKApp() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.package_other))));
    }

    /**
     * Always uses category 1630, and showClassesOnly goes out under the "type" key.
     */
    private void openImpCatActivity(String title, boolean showClassesOnly) {
        Intent i = new Intent(this, ImpCategoryActivity.class);
        i.putExtra("cat_id", 1630);
        i.putExtra("Title", title);
        i.putExtra("type", showClassesOnly);
        if (isFromNotification) {
            i.putExtra("Category", isFromNotification);
            i.putExtra("article_id", isFromNotificationId);
        }
        // Started for a result so the badge count can be refreshed when the user comes back.
        startActivityForResult(i, INTENT_IMP_UPDATE);
        isFromNotification = false;
    }

    /**
     * Every mock tile goes through getCatProperty, so position-2 sub-category handling applies
     * here too.
     */
    private void openMCQ(int pos) {
        openMock(getCatProperty(pos));
    }

    private void openMock(MCQCategoryProperty property) {
        AppApplication.getInstance().getMCQSdk().openMockCategory(this, property);
    }

    private void openProfile() {
        LoginSdk.getInstance().openLoginPageCallBack(this, true, 0);
    }

    private void openSettings() {
        startActivity(new Intent(this, SettingActivity.class));
    }

    private void openSpeedTestActivity(MCQCategoryProperty property) {
        MCQClassUtil.openSpeedTestActivity(this, property.getCatId(), "Speed Test", property);
    }

    private void rateUs() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.drawer_q);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Home");
    }

    protected void closeNavDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * False when the drawer has not been set up yet, so a back press then goes to the default
     * handling.
     */
    protected boolean isNavDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == INTENT_IMP_UPDATE) {
            // Re-reads the unread count once the important-updates screen returns, whatever its
            // result code.
            SupportUtil.getImpCountFromDB(this);
        }
    }

    @Override
    public void onBackPressed() {
        if (isNavDrawerOpen()) {
            closeNavDrawer();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Tiles at positions 6 to 11 and the book tiles start their screens inside the switch; the
     * remaining tiles only set a class and position for the dispatch below.
     */
    @Override
    public void onClick(View v) {
        Class mClass = null;
        int catClickId = 6;
        switch (v.getId()) {
            case R.id.rl_menu_imp_update:
            case R.id.tv_important_updates:
                openImpCatActivity(((TextView) findViewById(R.id.tv_important_updates)).getText().toString(),false);
                return;
            case R.id.ll_home_one:
                mClass = MCQMockCategoryActivity.class;
                catClickId = 0;
                break;
            case R.id.ll_home_two:
                mClass = CategoryActivity.class;
                catClickId = 1;
                break;
            case R.id.ll_home_three:
                // Same position 2, but the package decides between a category list and a mock
                // list, which later picks a different opener.
                mClass = getPackageName().equals("gk.telugugk") ? CategoryActivity.class : MCQMockCategoryActivity.class;
                catClickId = 2;
                break;
            case R.id.ll_home_four:
                mClass = CategoryActivity.class;
                catClickId = 3;
                break;
            case R.id.ll_home_five:
                mClass = CategoryActivity.class;
                catClickId = 4;
                break;
            case R.id.ll_home_six:
                mClass = CategoryActivity.class;
                catClickId = 5;
                break;
            case R.id.ll_home_seven:
                // All MCQ-mode tiles share position 6, so they draw their title, id and image from
                // that one tile's entries.
                catClickId = 6;
                openMCQ(catClickId);
                break;
            case R.id.ll_home_seven_1:
                catClickId = 6;
                openSpeedTestActivity(getCatProperty(catClickId));
                break;
            case R.id.ll_home_eight:
                catClickId = 6;
                callNextAct(true, "Training", 806, getCatProperty(catClickId));
                break;
            case R.id.ll_home_nine:
                catClickId = 6;
                callNextAct(false, "Challenge", 806, getCatProperty(catClickId));
                break;
            case R.id.ll_home_ten:
                catClickId = 6;
                handleMCQ(getCatProperty(catClickId));
                break;
            case R.id.ll_home_eleven:
                catClickId = 6;
                Intent intent = new Intent(this, NewsPaperActivity.class);
                // Re-reads the names array; index 11 is the newspaper tile's own title.
                intent.putExtra("Title", getResources().getStringArray(R.array.main_cat_name)[11]);
                startActivity(intent);
                break;
            case R.id.ll_home_13:
                mClass = CategoryActivity.class;
                catClickId = 12;
                break;
            case R.id.ll_home_14:
                mClass = MCQMockCategoryActivity.class;
                catClickId = 13;
                break;
            case R.id.ll_home_15:
                mClass = CategoryActivity.class;
                catClickId = 14;
                break;
            case R.id.ll_home_16:
                // The title comes from the tile's text view, which initViews filled from the names
                // array.
                openBookSection(0, ((TextView) findViewById(textViewIds[15])).getText().toString());
                return;
            case R.id.ll_home_17:
                openBookSection(1, ((TextView) findViewById(textViewIds[16])).getText().toString());
                return;
        }
        // Categories not handled inside the switch open either the mock list or a category screen
        if (mClass != null && (catClickId < 6 || catClickId == 12 || catClickId == 13 || catClickId == 14)) {
            if (mClass == MCQMockCategoryActivity.class)
                openMCQ(catClickId);
            else if (catClickId != 5 && catClickId != 1)
                openCategory(mClass, catClickId, false, 0);
            else
                openCategory(mClass, catClickId);
        }
        // Shows the offline toast after any tile tap that reaches here, but the screen has already
        // been started; the important-updates and book taps return early and skip this check.
        if (SupportUtil.isNotConnected(this)) {
            SupportUtil.showToastInternet(this);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme is applied before super.onCreate so the inflated layout uses the stored day or
        // night mode.
        AppApplication.getInstance().initTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_drawer);
        activity = this;
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        // The badge is a custom action view, so its clicks come to onClick through
        // rl_menu_imp_update rather than onOptionsItemSelected.
        View menuItem = menu.findItem(R.id.action_imp_update).getActionView();
        menuItem.setOnClickListener(this);

        tvMenuImpUpdateCount = (TextView) menuItem.findViewById(R.id.tv_menu_imp_update);
        // Telugu builds hide the updates item and never ask for a count.
        if (SupportUtil.isTelugu(this)) {
            menu.findItem(R.id.action_imp_update).setVisible(false);
        } else
            SupportUtil.getImpCount(this);

        return true;
    }

    @Override
    public void onImpCount(int count) {
        // The badge view is null until the options menu is created; a zero or negative count hides
        // it.
        if (count > 0 && tvMenuImpUpdateCount != null) {
            tvMenuImpUpdateCount.setVisibility(View.VISIBLE);
            tvMenuImpUpdateCount.setText("" + count);
        } else if (tvMenuImpUpdateCount != null)
            tvMenuImpUpdateCount.setVisibility(View.GONE);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Drawers are closed before the target screen is launched.
        menuItem.setChecked(true);
        drawerLayout.closeDrawers();
        switch (menuItem.getItemId()) {
            case R.id.nav_settings:
                openSettings();
                break;
            case R.id.nav_rate_us:
            // Rate and update both open this app's store page.
            case R.id.nav_update:
                rateUs();
                break;
            case R.id.nav_bookmark:
                AppApplication.getInstance().openMCQBookmark(this);
                break;
            case R.id.nav_share:
                SupportUtil.share("", this);
                break;
            case R.id.nav_login:
                openProfile();
                break;
            case R.id.nav_leader_board:
                SupportUtil.openMockLeaderBoard(this);
                break;
            case R.id.nav_more_apps:
                moreApps();
                break;
            case R.id.nav_downloaded_books:
                PDFViewer.openPdfDownloadedListActivity(this);
                break;
            case R.id.nav_bookmark_pdf:
                PDFViewer.openPdfBookmarkActivity(this);
                break;
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A notification delivered to an existing instance follows the same extras path as a fresh
        // launch.
        initDataFromArgs(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // android.R.id.home is the drawer icon set in setupToolbar.
            case android.R.id.home:
                drawerLayout.openDrawer(Gravity.START);
                return true;
            case R.id.action_share:
                SupportUtil.share("", this);
                return true;
            case R.id.action_rate:
                rateUs();
                return true;
            case R.id.action_imp_update:
                openImpCatActivity(((TextView) findViewById(R.id.tv_important_updates)).getText().toString(),false);
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (AppApplication.getInstance() != null && AppApplication.getInstance().getLoginSdk() != null) {
            // Runs on each return to the screen, so a login finished elsewhere updates the drawer;
            // it changes nothing when registration is incomplete, and the name is shown only when
            // not empty.
            if ((isUserLogin = AppApplication.getInstance().getLoginSdk().isRegComplete()) == true) {
                if (miProfile != null) {
                    miProfile.setTitle("Profile");
                    miProfile.setIcon(R.drawable.profile);
                    String userName = AppApplication.getInstance().getLoginSdk().getUserName();
                    if (!SupportUtil.isEmptyOrNull(userName)) {
                        tvProfile.setText(userName);
                    }
                    LoginUtil.loadUserImage(AppApplication.getInstance().getLoginSdk().getUserImage(), ivProfile);
                }
            }
        }
    }


}
