/*
 * Robolectric test of the newspapers tile: its list of four papers, and how tapping one opens the
 * app's browser screen with that paper's name as title and its site loaded.
 */
package gk.marathigk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gk.marathigk.R;

@RunWith(RobolectricTestRunner.class)
public class NewsPaperActivityTest extends AppScreenTest {

    @Test
    public void aNewspaperOpensItsSiteInTheBrowserWithItsTitle() {
        NewsPaperActivity papers = openFromHome(R.id.ll_home_eleven, NewsPaperActivity.class);
        assertEquals("Newspapers", papers.getSupportActionBar().getTitle().toString());
        ListView list = papers.findViewById(R.id.lv_titles);
        assertEquals(4, list.getAdapter().getCount());
        // Item 1 is the second of the four papers.
        shadowOf(list).performItemClick(1);
        BrowserActivity browser = next(papers, BrowserActivity.class);
        assertEquals("Maharashtra Times", browser.getSupportActionBar().getTitle().toString());
        // The WebView's shadow records the last URL it was asked to load, which proves the browser
        // loaded the paper's site.
        assertEquals("https://maharashtratimes.com/", shadowOf((WebView) browser.findViewById(com.landelio.R.id.webView)).getLastLoadedUrl());
    }
}
