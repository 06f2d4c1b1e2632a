package gk.marathigk;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

/**
 * The application Robolectric starts in the tests (it takes "Test" + the manifest's class): the
 * package gets a signing certificate first, as a device always gives one.
 */
public class TestAppApplication extends AppApplication {

    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature("308201a2308201")};
        super.onCreate();
    }
}
