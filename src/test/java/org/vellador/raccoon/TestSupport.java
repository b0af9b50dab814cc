/*
 * Holds helpers the tests share: account builds the account JSON, and server starts the ApiServer
 * and points the API address at it. authorize fetches a token from that server, and signIn hands
 * the token to LoginActivity. server must come before signIn, since a token is only valid on the
 * server that issued it. waitFor then runs main-looper work, such as the SDK's callbacks, until a
 * test's condition holds.
 */
package org.vellador.raccoon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.vellador.raccoon.ui.LoginActivity;

/** Starts the stand-in server for an account a test builds, signs in, and waits for results. */
final class TestSupport {
    static final int OWNER = 1001;

    private TestSupport() {
    }

    /** An account with the given numbers of posts (reposts, own posts and posts by others in turn), groups and friends. */
    static JSONObject account(int posts, int groups, int friends) throws Exception {
        JSONArray postList = new JSONArray();
        // Posts cycle by id. When i % 3 is 1 the post is the owner's own, when it is 2 the post is
        // by user 5000 + i, and when it is 0 it is the owner's repost from owner -50. With posts =
        // 4 that gives own, by 5002, repost, own.
        for (int i = 1; i <= posts; i++) {
            JSONObject post = new JSONObject().put("id", i).put("date", 1600000000 + i);
            if (i % 3 == 0) post.put("from_id", OWNER).put("copy_history", new JSONArray().put(new JSONObject().put("owner_id", -50)));
            else post.put("from_id", i % 3 == 1 ? OWNER : 5000 + i);
            postList.put(post);
        }
        JSONArray groupList = new JSONArray();
        // Group ids run 101, 102 and on, and friend ids run 20001, 20002 and on.
        for (int i = 1; i <= groups; i++) groupList.put(100 + i);
        JSONArray friendList = new JSONArray();
        for (int i = 1; i <= friends; i++) friendList.put(20000 + i);
        return new JSONObject().put("id", OWNER).put("first_name", "Анна").put("last_name", "Лисицына")
                .put("posts", postList).put("groups", groupList).put("friends", friendList);
    }

    /** Starts the server and points the API address setting at it. */
    static ApiServer server(JSONObject account) throws Exception {
        ApiServer server = ApiServer.start(account);
        System.setProperty(c.a.a.a.a.API_URL_PROPERTY, server.url());
        return server;
    }

    /** Asks the server's authorize endpoint for a token, as the sign-in page does. */
    static String authorize(ApiServer server) throws Exception {
        // The account built here sets no app_id, so the server accepts any positive client_id.
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/authorize?client_id=1234567").openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            // The body is the fragment text access_token=…&expires_in=0&user_id=1001. An error
            // answer has status 401, so openStream throws instead.
            return bytes.toString("UTF-8");
        }
    }

    /** Signs in as the login screen does with a sign-in result. */
    static void signIn(ApiServer server) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.onActivityResult(282, Activity.RESULT_OK, new Intent().putExtra("extra-token-data", authorize(server)));
    }

    /** Runs the main looper until the condition holds, for at most 30 seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            // Each round first runs what was posted to the main looper, as the SDK's callbacks
            // are, and then checks. 1500 rounds with a 20 ms sleep give the 30 seconds.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The view under root that shows the text. */
    static View find(View root, String text) {
        // The search goes depth-first and the first matching TextView wins; null means nothing
        // matched.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
