/*
 * Tests the drawer's login entry, LoginSdk.openLoginPageCallBack, with the stub server's login
 * host. A logged-out user gets LoginActivity. An empty form is refused with a toast. A sign-in
 * stores the user, reports it to the callback and returns RESULT_OK. A logged-in but unregistered
 * user is synced with the server before the profile opens. A failed sync opens nothing and shows a
 * toast. setUp registers one callback, which writes the SDK's user fields, or "failure", into
 * loginOutcome so each test can wait on it.
 */
package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.login.activity.LoginActivity;
import com.login.activity.ProfileActivity;
import com.login.util.OnLoginCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import gk.marathigk.R;
import testsupport.Await;
import testsupport.ServerTest;

/**
 * The drawer's login item (LoginSdk.openLoginPageCallBack) and the screens it opens, against the
 * stub server's login host.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSdkTest extends ServerTest {

    private LoginSdk loginSdk;
    private final AtomicReference<String> loginOutcome = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        // the app created it
        loginSdk = LoginSdk.getInstance();
        // what the MCQ SDK's bridge sees when the login callbacks are told
        loginSdk.setLoginCallback(new OnLoginCallback() {
            @Override
            public void onLoginSuccess() {
                // Reads the user fields from the SDK at the moment of success, so the string shows
                // what the SDK had already stored.
                loginOutcome.set(loginSdk.getUserId() + " " + loginSdk.getUserName() + " " + loginSdk.getUserImage() + " " + loginSdk.isLoginComplete());
            }

            @Override
            public void onLoginFailure(Exception e) {
                loginOutcome.set("failure");
            }
        });
    }

    private Intent openLoginItem() {
        // With the application as context the intent is recorded on the application's shadow, so
        // it is read from there.
        loginSdk.openLoginPageCallBack(app, true, 0);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Builds the login screen from the entry's own intent and fills name and e-mail before
     * submitting, as a user would.
     */
    private LoginActivity signIn(String name, String email) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, openLoginItem()).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_login_email)).setText(email);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void loggedOutUserGetsTheLoginPage() {
        Intent intent = openLoginItem();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The login screen is told it was opened to edit the profile.
        assertTrue(intent.getBooleanExtra("isOpenEditProfile", false));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // With an activity as caller the screen starts for a result, with the given request code.
        loginSdk.openLoginPageCallBack(caller, caller, false, LoginSdk.INTENT_LOGIN);
        ShadowActivity.IntentForResult forResult = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(LoginSdk.INTENT_LOGIN, forResult.requestCode);
        // a new task would hand the caller a cancelled result at once
        assertEquals(0, forResult.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void emptyEntryIsRefusedWithAMessage() {
        LoginActivity activity = signIn("", "");
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);

        // Nothing reached the server or the callback. The screen stays open and the user stays
        // logged out.
        assertEquals("Enter your name and a valid e-mail", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(loginSdk.isLoginComplete());
        assertNull(loginOutcome.get());
    }

    @Test
    public void signInStoresTheUserTellsTheCallbacksAndASyncedUserSeesTheProfile() {
        LoginActivity activity = signIn("Asha Patil", "asha@example.com");
        Await.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(loginSdk.isLoginComplete());
        // User id 1 and the name come from the sign-in. No image is stored, so that field prints
        // empty and leaves two spaces.
        assertEquals("1 Asha Patil  true", loginOutcome.get());

        // logged in but not registered: synced first
        loginSdk.setRegComplete(false);
        // Clearing the registered flag and the stored name forces the sync path on the next open.
        loginSdk.getContext().getSharedPreferences("login_sdk", 0).edit().putString("userName", "").commit();

        loginSdk.openLoginPageCallBack(app, true, 0);
        // The sync runs before the profile opens, so the test waits for registration to complete.
        Await.until(loginSdk::isRegComplete);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        // The name shows again although it was cleared, so the sync restored it from the server.
        assertEquals("Asha Patil", ((TextView) profile.findViewById(R.id.tv_login_name)).getText().toString());
        assertEquals("asha@example.com", ((TextView) profile.findViewById(R.id.tv_login_email)).getText().toString());
        assertNotNull(((ImageView) profile.findViewById(R.id.iv_login_photo)).getDrawable());
    }

    @Test
    public void failedSyncOpensNothing() {
        loginSdk.setLoginComplete(true);
        // Logged in as id 7, whom the login host does not sync, so the sync fails.
        loginSdk.getContext().getSharedPreferences("login_sdk", 0).edit().putString("auto_id", "7").commit();

        loginSdk.openLoginPageCallBack(app, true, 0);
        Await.until(() -> loginOutcome.get() != null);

        assertEquals("failure", loginOutcome.get());
        assertFalse(loginSdk.isRegComplete());
        // A failed sync leaves registration incomplete, starts no activity and only shows the
        // toast.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.login_sync_failed), ShadowToast.getTextOfLatestToast());
    }
}
