/*
 * Sends requests through the SDK entry point c.a.a.a.a.a to an ApiServer started fresh for each
 * test, with an account of no posts, two groups and three friends. The shared callback only
 * appends to results or errors, and it runs when waitFor idles the main looper, so each test reads
 * the lists only after its waitFor returns. startServer also points the API address setting at the
 * server, so it must run before any request.
 */
package org.vellador.raccoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.vellador.raccoon.TestSupport.waitFor;

import api.model.UserInfo;
import api.request.UserRequest;
import apiserver.ApiServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The API SDK replacement as the app joins it: its address setting, its log and its errors. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    private ApiServer server;
    private final List<Object> results = new ArrayList<>();
    private final List<Exception> errors = new ArrayList<>();
    private final c.a.a.a.b callback = new c.a.a.a.b() {
        @Override
        public void a(Object result) {
            results.add(result);
        }

        @Override
        public void b(Exception error) {
            errors.add(error);
        }
    };

    @Before
    public void startServer() throws Exception {
        server = TestSupport.server(TestSupport.account(0, 2, 3));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Job 14: requests go to the address the setting names, and its answer is parsed by the request. */
    @Test
    public void requestsReachTheServerTheSettingNames() throws Exception {
        TestSupport.signIn(server);
        c.a.a.a.a.a(new UserRequest(), callback);
        // Waiting for either list means a failed request fails at once on results.get(0) instead
        // of timing out after 30 seconds.
        waitFor(() -> !results.isEmpty() || !errors.isEmpty());

        UserInfo user = (UserInfo) results.get(0);
        assertEquals(TestSupport.OWNER, user.id);
        assertEquals("Анна", user.firstName);
        // The counts come back as strings: 2 groups and 3 friends, from the account built in
        // startServer.
        assertEquals("2", user.groups);
        assertEquals("3", user.friends);
        // The logged call keeps only fields=counters, because the server removes access_token and
        // v from the parameters before it logs them.
        assertTrue(server.calls.contains("users.get {fields=counters}"));
    }

    /** Job 13: the token shows in no logged request, and secret values in JSON are hidden too. */
    @Test
    public void logHidesSecrets() throws Exception {
        String token = c.a.a.a.x.e.a(TestSupport.authorize(server)).get("access_token");
        c.a.a.a.a.b_3.b(token, null);
        c.a.a.a.a.a(new UserRequest(), callback);
        waitFor(() -> !results.isEmpty());

        List<String> log = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VKSdk")) log.add(item.msg);
        // The request line that call() logs carries the token it appended as access_token, so the
        // hidden form must show there; the log is the failure message.
        assertTrue(log.toString(), log.toString().contains("access_token=<HIDE>"));
        assertFalse(log.toString().contains(token));
        assertEquals("{\"access_token\":\"<HIDE>\",\"id\":1}",
                new c.a.a.a.u.a().a("{\"access_token\":\"" + token + "\",\"id\":1}"));
    }

    /** A missing token, an unknown id and a server that cannot be reached all reach the callback's b(). */
    @Test
    public void failuresReachTheCallbacksB() throws Exception {
        // There is no sign-in yet, and this server's token set starts empty, so any credentials
        // the SDK still holds are rejected with error 5.
        c.a.a.a.a.a(new UserRequest(), callback);
        waitFor(() -> errors.size() == 1);
        assertTrue(errors.get(0).getMessage(), errors.get(0).getMessage().contains("\"error_code\":5"));

        TestSupport.signIn(server);
        c.a.a.a.v.a leave = new c.a.a.a.v.a("groups.leave");
        // Group 999 is not among the account's groups 101 and 102, so the server answers with
        // error 100.
        leave.d("group_id", "999");
        c.a.a.a.a.a(leave, callback);
        waitFor(() -> errors.size() == 2);
        assertTrue(errors.get(1).getMessage().contains("\"error_code\":100"));

        // With the server stopped the connection fails, and that IOException reaches b() as well.
        server.stop();
        c.a.a.a.a.a(new UserRequest(), callback);
        waitFor(() -> errors.size() == 3);
        assertTrue(results.isEmpty());
    }
}
