package gk.marathigk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gk.marathigk.R;
import gk.marathigk.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppScreenTest {

    @Test
    public void settingsKeepNightModeAndTheFontSize() {
        MainActivity home = launchHome();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        SettingActivity settings = next(home, SettingActivity.class);
        settings.findViewById(R.id.dlg_minus_font).performClick();
        assertEquals(15, AppPreferences.getFontSize(app));
        assertEquals("Font size: 15", ((TextView) settings.findViewById(R.id.tv_font_size)).getText().toString());
        ((Switch) settings.findViewById(R.id.sw_night_mode)).setChecked(true);
        assertFalse(AppPreferences.isDayMode(app));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        settings.findViewById(R.id.tv_privacy_policy).performClick();
        assertEquals("Leader Board Privacy Policy", nextIntent(settings, BrowserActivity.class).getStringExtra("Title"));
    }
}
