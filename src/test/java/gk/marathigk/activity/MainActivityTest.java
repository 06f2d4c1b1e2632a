package gk.marathigk.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gk.marathigk.R;
import stubserver.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppScreenTest {

    @Test
    public void homeShowsTheTilesAndTheUnreadBadge() {
        MainActivity activity = launchHome();
        String[] titles = activity.getResources().getStringArray(R.array.main_cat_name);
        assertEquals("Home", activity.getSupportActionBar().getTitle().toString());
        assertEquals(titles[1], ((TextView) activity.findViewById(R.id.tv_home_two)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_home_four).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_home_17).getVisibility());
        TextView badge = activity.findViewById(R.id.tv_menu_imp_update);
        Await.until(() -> activity.findViewById(R.id.tv_menu_imp_update) != null && activity.findViewById(R.id.tv_menu_imp_update).getVisibility() == View.VISIBLE);
        assertEquals("24", ((TextView) activity.findViewById(R.id.tv_menu_imp_update)).getText().toString());
    }
}
