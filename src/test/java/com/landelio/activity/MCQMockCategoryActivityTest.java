package com.landelio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.config.config.ConfigManager;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.bean.MCQCategoryProperty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class MCQMockCategoryActivityTest {

    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start();
        server.pointAppAt(app);
        ConfigManager.getInstance(app, "signature-code");
        new MCQSdk().build(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void categoryTileShowsSubCategoriesTestsAndResults() {
        MCQCategoryProperty property = new MCQCategoryProperty().setTitle("General Knowledge").setCatId(100).setHost("gk_main_host").setType(7).setSubCat(true).setSeeAnswer(true);
        MCQSdk.getInstance().openMockCategory(app, property);
        Intent intent = shadowOf(app).getNextStartedActivity();
        MCQMockCategoryActivity activity = Robolectric.buildActivity(MCQMockCategoryActivity.class, intent).setup().get();
        assertEquals("General Knowledge", activity.getSupportActionBar().getTitle());
        ViewPager pager = activity.findViewById(R.id.view_pager);
        Await.until(() -> pager.getChildCount() == 3);
        RecyclerView categories = pager.getChildAt(0).findViewById(R.id.itemsRecyclerView);
        Await.until(() -> categories.getChildCount() == 3);
        assertEquals("History", ((TextView) categories.getChildAt(0).findViewById(R.id.item_tv)).getText().toString());
        pager.setCurrentItem(1);
        RecyclerView tests = pager.getChildAt(1).findViewById(R.id.itemsRecyclerView);
        Await.until(() -> tests.getAdapter() != null && tests.getAdapter().getItemCount() == 4);
        assertEquals("20240126", ((TextView) tests.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }
}
