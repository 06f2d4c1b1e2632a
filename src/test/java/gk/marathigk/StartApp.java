/*
 * Runs the app on this host against the stub server and captures what its home screen shows. The
 * server starts first, and the `finally` block stops it even when the wait, the drawing or the
 * file write throws. The application is pointed at the server before MainActivity is built,
 * because building the activity already runs its startup. After the update badge appears, the
 * decor view tree is walked once to print its texts and drawn once into a bitmap.
 */
package gk.marathigk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import gk.marathigk.activity.MainActivity;
import stubserver.StubServer;
import testsupport.Await;

/**
 * The start on this host (not part of the test run; the README runs it with -Dtest=StartApp): the
 * stub server, the app pointed at it, MainActivity launched as the launcher does, the texts it
 * holds printed (those hidden marked) and the screen saved as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        try {
            // This has to come before buildActivity, so that requests made while the activity is
            // being set up already reach the stub server.
            server.pointAppAt(RuntimeEnvironment.getApplication());
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            // setup() takes the activity through create, start, resume and visible, so the decor
            // view is attached and laid out before it is measured and drawn.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
            // The badge view must exist and be VISIBLE before the printout and screenshot are
            // taken, so both show the screen from that point on.
            Await.until(() -> activity.findViewById(R.id.tv_menu_imp_update) != null
                    && activity.findViewById(R.id.tv_menu_imp_update).getVisibility() == View.VISIBLE);
            View screen = activity.getWindow().getDecorView();
            System.out.println("Texts shown:");
            printTexts(screen);
            // With the qualifiers w360dp-h640dp at xhdpi (density 2.0), the window is 720 by 1280
            // pixels. NATIVE graphics mode makes draw() produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // This is a relative path, resolved against the working directory. If the target
            // directory does not exist, FileOutputStream throws FileNotFoundException.
            File png = new File("target", "home.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved as " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth-first, printing a view before its children. A TextView with empty text
     * is skipped. isShown() is false when the view or any ancestor is not VISIBLE, so a text
     * inside a GONE layout is marked hidden.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText() + (view.isShown() ? "" : " (hidden)"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
