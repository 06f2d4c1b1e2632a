package gk.marathigk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;

import gk.marathigk.bean.ArticleModel;
import gk.marathigk.database.DBManager;

import java.util.concurrent.FutureTask;

import testsupport.ServerTest;

/**
 * The app against the stub server, started from its home screen; a screen the last one started is
 * opened with the intent it was given.
 */
public abstract class AppScreenTest extends ServerTest {

    protected MainActivity launchHome() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The screen a tile (or another view) of the home screen opens.
     */
    protected <T extends Activity> T openFromHome(int view, Class<T> screen) {
        MainActivity home = launchHome();
        home.findViewById(view).performClick();
        return next(home, screen);
    }

    protected static Intent nextIntent(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, nextIntent(from, screen)).setup().get();
    }

    /**
     * The stored article (Room reads off the main thread).
     */
    protected static ArticleModel stored(int id) {
        FutureTask<ArticleModel> read = new FutureTask<>(() -> DBManager.getArticle(id));
        new Thread(read).start();
        try {
            return read.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
