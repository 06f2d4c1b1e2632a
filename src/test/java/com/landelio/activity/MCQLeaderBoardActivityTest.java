/*
 * Checks the leaderboard as a user reaches it. First, results for two users are synced to the stub
 * server. Opening the leaderboard while logged out starts no screen and instead hands a
 * continuation to the app's login callback. Only after that continuation reports success does the
 * leaderboard start from the home activity. The test then checks the ranking, the highlight on the
 * current user's row, and the privacy policy opening in the browser screen. logIn and saveResult
 * both change the shared LoginDetail and MCQSdk singletons in turn.
 */
package com.landelio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landelio.LoginDetail;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.bean.MCQTestRankBean;
import com.landelio.listeners.MCQLoginCallback;
import com.landelio.network.MCQNetworkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import testsupport.Await;

/**
 * The leaderboard ranks the results the users saved, for a logged-in user only; its privacy
 * policy opens in the SDK's browser.
 */
@RunWith(RobolectricTestRunner.class)
public class MCQLeaderBoardActivityTest extends MCQScreens {

    /**
     * Logs the user in as the app's login bridge does.
     */
    private void logIn(String userId) {
        // Marks the shared LoginDetail as a finished login for userId and gives it to the SDK. A
        // later call overwrites the user, so the most recent logIn decides who the SDK sees.
        MCQSdk.getInstance().setLoginDetail(LoginDetail.getInstance(app).setUserId(userId).setLoginComplete(true));
    }

    /**
     * Logs userId in, then syncs one result for test 5001 in which right is the user's score out
     * of ten. For example, saveResult("7", 6) later shows as "Score : 6 in 1 tests".
     */
    private void saveResult(String userId, int right) {
        logIn(userId);
        // Either callback may fire, so the reference ends up holding the rank bean or the
        // exception. Any non-null value therefore means the sync is over, whether it succeeded or
        // failed.
        AtomicReference<Object> synced = new AtomicReference<>();
        MCQNetworkUtil.getInstance(app).syncResult(101, 10, right, 10 - right, 60000, 5001, app.getPackageName(), "{}", new MCQNetworkUtil.ResultSyncCallback() {
            @Override
            public void onResultSynced(MCQTestRankBean rankBean) {
                synced.set(rankBean);
            }

            @Override
            public void onResultSyncedError(Exception e) {
                synced.set(e);
            }
        });
        // Blocks until the sync finishes, so the next call cannot log another user in while this
        // result is still being sent.
        Await.until(() -> synced.get() != null);
    }

    @Test
    public void theUserLogsInFirstAndThenSeesTheRanking() {
        // User 8 scores 9 and user 7 scores 6, so user 8 ranks first and user 7 second of two.
        saveResult("8", 9);
        saveResult("7", 6);
        // Only the flag is cleared on the shared detail, which is enough to make openLeaderBoard
        // ask for a login instead of opening the screen.
        LoginDetail.getInstance(app).setLoginComplete(false);
        AtomicReference<MCQLoginCallback.LoginSuccessful> loginAsked = new AtomicReference<>();
        // Keeps the continuation the SDK passes to the login callback, so the test can finish the
        // login later.
        MCQSdk.getInstance().setLoginCallback((activity, loginSuccessful) -> loginAsked.set(loginSuccessful));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        MCQSdk.getInstance().openLeaderBoard(home);
        assertNull(shadowOf(home).getNextStartedActivity());
        logIn("7");
        // Logs in as user 7 and then tells the SDK the login succeeded. Only at this point does
        // the leaderboard intent get started from home.
        loginAsked.get().onLoginSuccessful(true);

        Intent started = shadowOf(home).getNextStartedActivity();
        MCQLeaderBoardActivity leaderBoard = Robolectric.buildActivity(MCQLeaderBoardActivity.class, started).setup().get();
        RecyclerView rows = leaderBoard.findViewById(R.id.itemsRecyclerView);
        // The ranking is fetched asynchronously, so the test waits until both rows are laid out.
        Await.until(() -> rows.getChildCount() == 2);
        // User 7's 6 is below user 8's 9, which puts user 7 second of two.
        assertEquals("Your rank : 2 of 2", ((TextView) leaderBoard.findViewById(R.id.tv_user_rank)).getText().toString());
        assertEquals("8", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_user)).getText().toString());
        assertEquals("Score : 6 in 1 tests", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_score)).getText().toString());
        // Only the logged-in user's row gets a background colour; the other row has none.
        assertNull(rows.getChildAt(0).getBackground());
        assertEquals(app.getColor(R.color.mcq_leaderboard_background_color_user_selection), ((ColorDrawable) rows.getChildAt(1).getBackground()).getColor());

        leaderBoard.findViewById(R.id.tv_privacy_policy).performClick();
        Intent policy = shadowOf(leaderBoard).getNextStartedActivity();
        MCQBrowserActivity browser = Robolectric.buildActivity(MCQBrowserActivity.class, policy).setup().get();
        assertEquals("Leader Board Privacy Policy", browser.getSupportActionBar().getTitle());
        // The web view loads exactly the URL the SDK gives as this app's privacy policy.
        assertEquals(MCQSdk.getPrivacyPolicyUrl(app), shadowOf((android.webkit.WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
