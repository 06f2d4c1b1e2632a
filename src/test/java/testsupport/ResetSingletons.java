package testsupport;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import androidx.appcompat.app.AppCompatDelegate;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * Robolectric gives each test a new Application, but the app's singletons are static and would
 * keep the previous test's one (its context, preferences and database): drop them before each
 * test's Application is created, as a new process would start without them. AppCompat's night mode
 * and its list of screens to re-create on a change of it go too: the earlier tests' screens are
 * gone with their main looper.
 */
public class ResetSingletons implements TestEnvironmentLifecyclePlugin {

    private static final String[][] SINGLETONS = {
            {"com.config.config.ConfigManager", "instance"},
            {"com.login.LoginSdk", "ourInstance"},
            {"com.landelio.MCQSdk", "_instance"},
            {"com.landelio.LoginDetail", "_instance"},
            {"com.landelio.util.MCQPreferences", "sharedPreferences"},
            {"com.config.util.AppPreferences", "sharedPreferences"},
            {"com.landelio.util.database.MCQDbHelper", "_instance"},
            {"com.landelio.util.database.MCQDbUtil", "_instance"},
            {"com.pelvivik.database.PDFDatabase", "instance"},
    };

    @Override
    public void onSetupApplicationState() {
        for (String[] singleton : SINGLETONS) {
            try {
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
            delegates.setAccessible(true);
            ((Collection<?>) delegates.get(null)).clear();
            Field nightMode = AppCompatDelegate.class.getDeclaredField("sDefaultNightMode");
            nightMode.setAccessible(true);
            nightMode.setInt(null, AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
