/*
 * Exercises ConfigManager.getData against the shared stub server. A host alias and an endpoint
 * name pick the URL, and the tests check that the params and the method reach the server. They
 * also check that the authorization header carries the app's security code. The callback's status
 * and body are collected and compared as strings.
 */
package com.config.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import gk.marathigk.util.SupportUtil;
import stubserver.StubServer;
import testsupport.Await;
import testsupport.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest extends ServerTest {

    private ConfigManager configManager;
    private String securityCode;

    /**
     * The echo reply folds the method, the id parameter and the authorization header into one
     * string, so a single equality checks all three.
     */
    @Before
    public void setUp() throws Exception {
        // the test's own endpoint: it answers with what reached the server
        server.route("echo", request -> StubServer.Reply.json(request.method + " " + request.param("id")
                + " " + request.headers.get("authorization")));
        // the app created it with its signing certificate's code
        configManager = ConfigManager.getInstance();
        securityCode = SupportUtil.getSecurityCode(app);
    }

    /**
     * Sends id=42 and blocks until the callback fires, returning the status as "true" or "false"
     * together with the body.
     */
    private String[] call(int reqType, String host, String endPoint) {
        Map<String, String> params = new HashMap<>();
        params.put("id", "42");
        AtomicReference<String[]> result = new AtomicReference<>();
        configManager.getData(reqType, host, endPoint, params,
                (status, response) -> result.set(new String[]{String.valueOf(status), response}));
        Await.until(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void getAndPostReachTheAliasWithTheAuthorizationHeader() {
        String[] get = call(ConfigManager.GET, "gk_main_host", "echo");
        assertTrue(Boolean.parseBoolean(get[0]));
        assertEquals("GET 42 " + securityCode, get[1]);
        String[] post = call(ConfigManager.POST, "leaderboard_host", "echo");
        assertEquals("POST 42 " + securityCode, post[1]);
    }

    @Test
    public void failsForAnAliasWithoutBaseUrlAndForAFailedCallAndHandsOnAnEmptyBody() {
        // unknown_host has no base URL, so the status is false.
        assertFalse(Boolean.parseBoolean(call(ConfigManager.GET, "unknown_host", "echo")[0]));
        // A known alias with an endpoint the server does not route also reports failure.
        assertFalse(Boolean.parseBoolean(call(ConfigManager.GET, "gk_main_host", "no-such-endpoint")[0]));
        // the callers refuse an empty body themselves
        server.route("empty", request -> StubServer.Reply.json(""));
        assertEquals("", call(ConfigManager.GET, "gk_main_host", "empty")[1]);
    }
}
