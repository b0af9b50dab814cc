/*
 * Robolectric tests of the SDK and browser sign-in paths and of logout, run against a local
 * ApiServer from TestSupport. Each test starts the server for an account, drives the screens by
 * finding views by their text, and checks the sign-in state through the same static members the
 * app uses, plus the next activity started. Requests that reach the server are awaited with
 * waitFor rather than asserted at once. stopServer releases the server after every test.
 */
package org.vellador.raccoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.vellador.raccoon.TestSupport.find;
import static org.vellador.raccoon.TestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import apiserver.ApiServer;

import com.vk.api.sdk.ui.VKWebViewAuthActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.vellador.raccoon.ui.LoginActivity;
import org.vellador.raccoon.ui.MainActivity;
import org.vellador.raccoon.ui.WebActivity;

/** Jobs 1, 2, 3 and 11: start, sign in through the SDK or the browser, sign out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private ApiServer server;

    @After
    public void stopServer() {
        // Null when a test failed before a server was started, so this guard avoids a second
        // exception in teardown.
        if (server != null) server.stop();
    }

    private LoginActivity start(JSONObject account) throws Exception {
        // The server is started before the activity is built, so any request made while the
        // activity is created already has a server to reach.
        server = TestSupport.server(account);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Signed in means all of the following: d() is true; the value under "access_token" equals
     * b_3.token; MainActivity is the next activity started; the given activity is finishing; and
     * the server eventually logs stats.trackVisitor with no parameters.
     */
    private void assertSignedIn(Activity activity) throws InterruptedException {
        assertTrue(c.a.a.a.a.d());
        assertEquals(c.a.a.a.a.c_4.a_4.getString("access_token", null), c.a.a.a.a.b_3.token);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        waitFor(() -> server.calls.contains("stats.trackVisitor {}"));
    }

    /**
     * The reverse of assertSignedIn plus the exact failure toast; the token must be null, not
     * merely different.
     */
    private void assertRefused(Activity activity) {
        assertEquals("Не удалось авторизоваться", ShadowToast.getTextOfLatestToast());
        assertFalse(c.a.a.a.a.d());
        assertNull(c.a.a.a.a.b_3.token);
    }

    /** Job 1: the warning at the top, the browser button at the bottom, the SDK button above it; Back closes the task. */
    @Test
    public void startShowsTheSignInScreen() throws Exception {
        LoginActivity login = start(TestSupport.account(0, 0, 0));
        View warning = find(login.getWindow().getDecorView(), "Внимание!!!\nПриложение работает в тестовом режиме, возможны ошибки!!!");
        View browser = find(login.getWindow().getDecorView(), "Войти через браузер");
        View sdk = find(login.getWindow().getDecorView(), "Войти через ВК");
        View root = (View) browser.getParent();
        // This top offset is a raw 8, while the other gaps below are 8 multiplied by density.
        assertEquals(8, warning.getTop());
        // The browser button's top is the root height minus buttonHeight minus 8 dp. For example,
        // with root 800, buttonHeight 100 and density 1, the top is 692.
        assertEquals(root.getHeight() - login.buttonHeight - (int) (8 * login.density), browser.getTop());
        // The SDK button ends 8 dp above the browser button's top.
        assertEquals(browser.getTop() - (int) (8 * login.density), sdk.getBottom());

        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    /** Job 2: the SDK's sign-in activity returns a token, which signs in. */
    @Test
    public void sdkSignInOpensTheMainScreen() throws Exception {
        LoginActivity login = start(TestSupport.account(0, 0, 0));
        find(login.getWindow().getDecorView(), "Войти через ВК").performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        // The result must come back with this same code 282, which failedSdkSignInStays passes to
        // onActivityResult.
        assertEquals(282, request.requestCode);
        assertEquals(VKWebViewAuthActivity.class.getName(), request.intent.getComponent().getClassName());

        // The SDK's web auth activity runs against the local server until it finishes itself. Its
        // result code and intent are then delivered to the login screen by hand, since Robolectric
        // does not return results on its own.
        VKWebViewAuthActivity auth = Robolectric.buildActivity(VKWebViewAuthActivity.class, request.intent).setup().get();
        waitFor(auth::isFinishing);
        shadowOf(login).receiveResult(request.intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        assertSignedIn(login);
    }

    /** Job 2: with the network's app registered for SDK_AUTH, the sign-in goes to that app. */
    @Test
    public void sdkSignInUsesTheNetworksAppWhenInstalled() throws Exception {
        LoginActivity login = start(TestSupport.account(0, 0, 0));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.vkontakte.android";
        app.activityInfo.name = "AuthActivity";
        // Registering a resolver for the SDK_AUTH action makes that package look installed, so the
        // request is expected to target it instead of VKWebViewAuthActivity.
        shadowOf(login.getPackageManager()).addResolveInfoForIntent(new Intent("com.vkontakte.android.action.SDK_AUTH"), app);

        find(login.getWindow().getDecorView(), "Войти через ВК").performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(282, request.requestCode);
        assertEquals("com.vkontakte.android", request.intent.getPackage());
        // The same client id appears in the authorize URL checked in browserSignIn.
        assertEquals(1234567, request.intent.getIntExtra("client_id", 0));
    }

    /** Job 2: a refused sign-in (another app id), a cancel and an "error" result show the failure and stay. */
    @Test
    public void failedSdkSignInStays() throws Exception {
        LoginActivity login = start(TestSupport.account(0, 0, 0).put("app_id", 7));
        find(login.getWindow().getDecorView(), "Войти через ВК").performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        VKWebViewAuthActivity auth = Robolectric.buildActivity(VKWebViewAuthActivity.class, request.intent).setup().get();
        waitFor(auth::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(auth).getResultCode());
        // Clearing the started activities lets the null check at the end prove that neither
        // failure started anything.
        shadowOf(login).clearNextStartedActivities();
        // A cancel is fed in with an empty intent.
        login.onActivityResult(282, shadowOf(auth).getResultCode(), new Intent());
        assertRefused(login);

        // Reset so that the second assertRefused sees the toast from this result and not the
        // earlier one.
        ShadowToast.reset();
        // RESULT_OK carrying an "error" extra must still count as a failure.
        login.onActivityResult(282, Activity.RESULT_OK, new Intent().putExtra("error", "access_denied"));
        assertRefused(login);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    /** Job 3: the browser page's redirect with a token signs in; one with an error goes back to the sign-in screen. */
    @Test
    public void browserSignIn() throws Exception {
        LoginActivity login = start(TestSupport.account(0, 0, 0));
        find(login.getWindow().getDecorView(), "Войти через браузер").performClick();
        Intent open = shadowOf(login).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());

        WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        String page = shadowOf(web.webView).getLastLoadedUrl();
        // Passing page as the message prints the actual URL if the prefix check fails.
        assertTrue(page, page.startsWith("https://oauth.vk.com/authorize?client_id=1234567&scope=wall,photos,groups,friends,offline,notes"));
        assertTrue(page.contains("redirect_uri=https://oauth.vk.com/blank.html"));
        // Calls the client's hook directly with the redirect URL; TestSupport.authorize supplies
        // the fragment that follows '#'.
        shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView,
                "https://oauth.vk.com/blank.html#" + TestSupport.authorize(server));
        assertSignedIn(web);

        c.a.a.a.a.e();
        // A new WebActivity is built from the same intent, because the first one finished after
        // signing in.
        WebActivity refused = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        shadowOf(refused.webView).getWebViewClient().shouldOverrideUrlLoading(refused.webView,
                "https://oauth.vk.com/blank.html#error=access_denied&error_reason=user_denied");
        assertRefused(refused);
        // Unlike a failed SDK sign-in, which stays on its screen, a refusal in the browser flow
        // starts LoginActivity again.
        assertEquals(LoginActivity.class.getName(), shadowOf(refused).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 11: logout forgets the token and the credentials, opens the sign-in screen, and a load then fails. */
    @Test
    public void logoutSignsOut() throws Exception {
        server = TestSupport.server(TestSupport.account(1, 1, 1));
        // Signs in directly through TestSupport, skipping both sign-in screens.
        TestSupport.signIn(server);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        find(main.getWindow().getDecorView(), "Выйти").performClick();

        assertFalse(c.a.a.a.a.d());
        assertNull(c.a.a.a.a.b_3.token);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        // The old screen's load button is pressed after logout; the load is expected to fail at
        // users.get and report it in a toast.
        find(main.getWindow().getDecorView(), "Загрузить").performClick();
        waitFor(() -> "Ошибка users.get".equals(ShadowToast.getTextOfLatestToast()));
    }
}
