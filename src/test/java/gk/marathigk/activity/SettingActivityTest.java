/*
 * Robolectric test of the settings screen reached from the home drawer. It checks that the font
 * size and night mode are saved to AppPreferences and applied through AppCompatDelegate. A change
 * of night mode re-creates both settings and the home screen underneath, so the test reads the
 * drawer's day/night switch from whichever home instance is current.
 */
package gk.marathigk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import gk.marathigk.R;
import gk.marathigk.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppScreenTest {

    /**
     * Looks the home screen up through MainActivity.getInstance() on every call, because the
     * night-mode change replaces the instance held in home.
     */
    private static Switch drawerSwitch() {
        return (Switch) ((NavigationView) MainActivity.getInstance().findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_day_night).getActionView();
    }

    @Test
    public void settingsKeepNightModeAndTheFontSize() {
        // Builds the home screen with its own controller instead of the shared helpers, so it can
        // be paused and stopped below, as it is when settings covers it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        controller.pause().stop();
        SettingActivity settings = next(home, SettingActivity.class);
        // One tap on the minus button must both save size 15 and update the label.
        settings.findViewById(R.id.dlg_minus_font).performClick();
        assertEquals(15, AppPreferences.getFontSize(app));
        assertEquals("Font size: 15", ((TextView) settings.findViewById(R.id.tv_font_size)).getText().toString());
        settings.findViewById(R.id.tv_privacy_policy).performClick();
        assertEquals("Leader Board Privacy Policy", nextIntent(settings, BrowserActivity.class).getStringExtra("Title"));

        // the screens are re-created once, the home screen underneath too, and keep the new setting
        ((Switch) settings.findViewById(R.id.sw_night_mode)).setChecked(true);
        // Idling the main looper runs the re-creation the switch posted. Without it, the old home
        // instance would still be current.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(home, MainActivity.getInstance());
        assertTrue(drawerSwitch().isChecked());
        assertFalse(AppPreferences.isDayMode(app));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Turning the switch off from the drawer of the new home screen must restore day mode both
        // in the preferences and in AppCompat's default mode.
        drawerSwitch().setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawerSwitch().isChecked());
        assertTrue(AppPreferences.isDayMode(app));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }
}
