/*
 * Tests the home screen: its tiles and unread badge, offline behaviour, the tiles that open the
 * MCQ SDK, each drawer item, sign-in, and how notification intents are routed. Several tests send
 * fresh intents to one running home through ActivityController.newIntent. AppCompatDelegate's
 * default night mode is static and would carry into later tests, so the night-mode test sets it
 * back at its end.
 */
package gk.marathigk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.navigation.NavigationView;
import com.landelio.activity.MCQBookmarkListActivity;
import com.landelio.activity.MCQMockCategoryActivity;
import com.landelio.activity.play.MCQSpeedTestActivity;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.LoginDetail;
import com.landelio.activity.MCQLeaderBoardActivity;
import com.login.activity.LoginActivity;
import com.login.activity.ProfileActivity;
import com.pelvivik.PDFViewer;
import com.pelvivik.activity.PDFFileListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import gk.marathigk.R;
import gk.marathigk.util.AppPreferences;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppScreenTest {

    @Test
    public void homeShowsTheTilesAndTheUnreadBadge() {
        MainActivity activity = launchHome();
        // The tile labels come from the zero-based main_cat_name array: index 1 is tile two and
        // index 15 is tile 16.
        String[] titles = activity.getResources().getStringArray(R.array.main_cat_name);
        assertEquals("Home", activity.getSupportActionBar().getTitle().toString());
        assertEquals(titles[1], ((TextView) activity.findViewById(R.id.tv_home_two)).getText().toString());
        assertEquals(titles[15], ((TextView) activity.findViewById(R.id.tv_home_16)).getText().toString());
        // Tiles four and 17 are hidden on this screen.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_home_four).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_home_17).getVisibility());
        assertEquals("Guest", ((TextView) activity.findViewById(R.id.tv_profile)).getText().toString());
        Await.until(() -> activity.findViewById(R.id.tv_menu_imp_update) != null && activity.findViewById(R.id.tv_menu_imp_update).getVisibility() == View.VISIBLE);
        assertEquals("24", ((TextView) activity.findViewById(R.id.tv_menu_imp_update)).getText().toString());
    }

    @Test
    public void offlineTheHomeCountsFromTheDatabaseAndTilesWarn() {
        // A null active network puts the app offline. The badge then stays GONE, and a tile shows
        // a toast yet still opens its category.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity home = launchHome();
        Await.until(() -> home.findViewById(R.id.tv_menu_imp_update) != null);
        assertEquals(View.GONE, home.findViewById(R.id.tv_menu_imp_update).getVisibility());
        home.findViewById(R.id.ll_home_two).performClick();
        assertEquals("No internet connection. ", ShadowToast.getTextOfLatestToast());
        nextIntent(home, CategoryActivity.class);
    }

    @Test
    public void mockTestAndSpeedTestTilesOpenTheSdk() {
        MainActivity home = launchHome();
        home.findViewById(R.id.ll_home_one).performClick();
        // The mock-test tile passes its settings as the serializable "cat_property", here with
        // category id 100.
        MCQCategoryProperty property = (MCQCategoryProperty) nextIntent(home, MCQMockCategoryActivity.class).getSerializableExtra("cat_property");
        assertEquals(100, property.getCatId());
        assertEquals("translater_host", property.getHost());
        home.findViewById(R.id.ll_home_three).performClick();
        // Tile three's settings are not marked as a sub-category.
        assertFalse(((MCQCategoryProperty) nextIntent(home, MCQMockCategoryActivity.class).getSerializableExtra("cat_property")).isSubCat());
        home.findViewById(R.id.ll_home_seven_1).performClick();
        // The speed-test tile passes category id 806 as the int extra "cat_id".
        assertEquals(806, nextIntent(home, MCQSpeedTestActivity.class).getIntExtra("cat_id", 0));
    }

    @Test
    public void theDrawerOpensEachOfItsItemsAndSwitchesNightMode() {
        MainActivity home = launchHome();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // items and screens are parallel arrays. Downloaded books and PDF bookmarks both open
        // PDFFileListActivity, and only the bookmark item sets EXTRA_BOOKMARK to true.
        int[] items = {R.id.nav_settings, R.id.nav_bookmark, R.id.nav_login, R.id.nav_downloaded_books, R.id.nav_bookmark_pdf};
        Class<?>[] screens = {SettingActivity.class, MCQBookmarkListActivity.class, LoginActivity.class, PDFFileListActivity.class, PDFFileListActivity.class};
        for (int i = 0; i < items.length; i++) {
            drawer.getMenu().performIdentifierAction(items[i], 0);
            Intent intent = nextIntent(home, screens[i]);
            assertEquals(items[i] == R.id.nav_bookmark_pdf, intent.getBooleanExtra(PDFViewer.EXTRA_BOOKMARK, false));
        }
        drawer.getMenu().performIdentifierAction(R.id.nav_rate_us, 0);
        // Rate us opens the store URI built from the app's package.
        assertEquals("market://details?id=gk.marathigk", shadowOf(home).getNextStartedActivity().getDataString());
        drawer.getMenu().performIdentifierAction(R.id.nav_more_apps, 0);
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/developer"));
        drawer.getMenu().performIdentifierAction(R.id.nav_share, 0);
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=gk.marathigk"));
        drawer.getMenu().performIdentifierAction(R.id.nav_leader_board, 0);
        // The leaderboard needs a signed-in user, so without one it shows a toast and starts
        // nothing.
        assertEquals("Please login first", ShadowToast.getTextOfLatestToast());

        ((Switch) drawer.getMenu().findItem(R.id.nav_day_night).getActionView()).setChecked(true);
        assertFalse(AppPreferences.isDayMode(app));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // This puts the static default back so later tests do not start in night mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Test
    public void signedInTheDrawerShowsTheUserAndOpensTheProfileAndTheLeaderboard() {
        // The controller is kept so the same home can be run through its lifecycle after sign-in.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_login, 0);
        LoginActivity login = next(home, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_name)).setText("Asha Patil");
        ((EditText) login.findViewById(R.id.et_login_email)).setText("asha@example.com");
        // Submitting the form finishes the login screen once sign-in completes.
        login.findViewById(R.id.btn_login).performClick();
        Await.until(login::isFinishing);
        // the MCQ SDK has the same user
        assertEquals("Asha Patil", LoginDetail.getInstance(app).getUserName());
        assertTrue(LoginDetail.getInstance(app).isLoginComplete());

        // Running the same activity through stop, restart and resume makes it show the signed-in
        // name and the "Profile" item without being rebuilt.
        controller.pause().stop().restart().start().resume();
        assertEquals("Asha Patil", ((TextView) home.findViewById(R.id.tv_profile)).getText().toString());
        assertEquals("Profile", drawer.getMenu().findItem(R.id.nav_login).getTitle().toString());
        drawer.getMenu().performIdentifierAction(R.id.nav_login, 0);
        nextIntent(home, ProfileActivity.class);
        drawer.getMenu().performIdentifierAction(R.id.nav_leader_board, 0);
        nextIntent(home, MCQLeaderBoardActivity.class);
    }

    /**
     * Extras come as key/value pairs. For example, ("n1", "2", "Category", "1630", "data", "2003")
     * adds Category=1630 and data=2003, both as strings. An odd count of extras throws on extras[i
     * + 1].
     */
    private static Intent notification(String id, String type, String... extras) {
        Intent intent = new Intent().putExtra("notification_id", id).putExtra("type", type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    @Test
    public void notificationsOpenTheirArticleLinkOrStorePage() {
        // Type 2 with Category 1630 opens the updates list, which opens the reader. The reader
        // marks article 2003 read and receives "Category" as the boolean true.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, notification("n1", "2", "Category", "1630", "data", "2003")).setup().get();
        ImpCategoryActivity updates = next(home, ImpCategoryActivity.class);
        DescActivity reader = next(updates, DescActivity.class);
        Await.until(() -> stored(2003) != null && stored(2003).isRead());
        assertTrue(reader.getIntent().getBooleanExtra("Category", false));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // On a running home, Category 1 opens CategoryActivity, with article 104 passed as the int
        // "article_id".
        controller.newIntent(notification("n2", "2", "Category", "1", "data", "104"));
        Intent category = nextIntent(controller.get(), CategoryActivity.class);
        assertEquals(104, category.getIntExtra("article_id", 0));
        // a tile that takes no article leaves none for the next category opened
        controller.newIntent(notification("n6", "2", "Category", "0", "data", "104"));
        // Category 0 opens the mock-test SDK screen, which takes no article.
        nextIntent(controller.get(), MCQMockCategoryActivity.class);
        controller.get().findViewById(R.id.ll_home_two).performClick();
        assertFalse(nextIntent(controller.get(), CategoryActivity.class).hasExtra("article_id"));
        // Type 3 opens BrowserActivity, with the "data" text as its title.
        controller.newIntent(notification("n3", "3", "web_url", "https://news.example/a", "data", "A link"));
        assertEquals("A link", nextIntent(controller.get(), BrowserActivity.class).getStringExtra("Title"));
        controller.newIntent(notification("n4", "4", "app_id", "gk.other"));
        // Type 4 opens the store page for the given app_id.
        assertEquals("market://details?id=gk.other", shadowOf(controller.get()).getNextStartedActivity().getDataString());
        controller.newIntent(notification("n4", "4", "app_id", "gk.other"));
        controller.newIntent(notification("", "4", "app_id", "gk.other"));
        // Neither a second notification with id n4 nor one with an empty id starts anything.
        // Either one would leave an activity to be returned here.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void theUpdatesResultMayComeBeforeTheMenu() {
        // re-created, the home has the list's result before its menu is made
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, notification("n7", "2", "Category", "1630", "data", "2003")).create();
        // Only create() has run, so the result arrives before the options menu exists.
        shadowOf(controller.get()).receiveResult(nextIntent(controller.get(), ImpCategoryActivity.class), Activity.RESULT_OK, null);
        // A fixed 500 ms pause lets background work finish before the activity is started and its
        // menu is made.
        long end = System.currentTimeMillis() + 500;
        Await.until(() -> System.currentTimeMillis() > end);
        MainActivity home = controller.start().resume().visible().get();
        // The badge still reaches 24 once the menu exists, so the early result is not lost.
        Await.until(() -> home.findViewById(R.id.tv_menu_imp_update) != null && "24".equals(((TextView) home.findViewById(R.id.tv_menu_imp_update)).getText().toString()));
    }

    @Test
    public void aType1NotificationAsksWhereTheApiIsServed() {
        // The stored base URL names the same server by a different host. The type 1 notification
        // makes the app ask for the API address, and the wait holds until the stored URL equals
        // the server's own url().
        AppPreferences.setBaseUrl(app, server.url().replace("127.0.0.1", "localhost"));
        Robolectric.buildActivity(MainActivity.class, notification("n5", "1")).setup();
        Await.until(() -> server.url().equals(AppPreferences.getBaseUrl(app)));
    }
}
