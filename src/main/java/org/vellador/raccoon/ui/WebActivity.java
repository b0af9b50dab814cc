/*
 * Loads the authorize page in a WebView and checks every navigation. A URL that starts with
 * REDIRECT_URL is intercepted and never loaded, and the text after its '#' goes to signIn. signIn
 * either shows a failure toast and reopens LoginActivity, or stores the token and opens
 * MainActivity. In both cases finishAffinity then closes this task's activities.
 */
package org.vellador.raccoon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Map;

/**
 * Signs in through the network's OAuth page in a WebView (implicit flow). The redirect's fragment
 * carries the token, or an error; either goes on as a sign-in result does on the login screen.
 */
public class WebActivity extends AppCompatActivity {

    public static final String REDIRECT_URL = "https://oauth.vk.com/blank.html";

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every other page itself, such as the login
                // form.
                if (!url.startsWith(REDIRECT_URL)) return false;
                int fragment = url.indexOf('#');
                // With no '#' an empty string is passed instead. Returning true keeps the redirect
                // page from loading.
                signIn(c.a.a.a.x.e.a(fragment < 0 ? "" : url.substring(fragment + 1)));
                return true;
            }
        });
        setContentView(webView);
        // The same scopes as the SDK sign-in: wall, photos, groups, friends, offline, notes.
        webView.loadUrl("https://oauth.vk.com/authorize?client_id=" + c.a.a.a.a.b(this)
                + "&scope=wall,photos,groups,friends,offline,notes&redirect_uri=" + REDIRECT_URL
                + "&display=mobile&response_type=token&revoke=1&v=5.124");
    }

    private void signIn(Map<String, String> params) {
        c.a.a.a.q.a token = null;
        // An "error" key skips building the token. Without one, a constructor exception is only
        // logged, and the token stays null, which leads to the failure branch as well.
        if (params.get("error") == null) {
            try {
                token = new c.a.a.a.q.a(params);
            } catch (Exception e) {
                Log.e(c.a.a.a.q.b.class.getSimpleName(), "Failed to get VK token", e);
            }
        }
        if (token == null) {
            // Back to the sign-in screen, which the browser button closed.
            Toast.makeText(getApplicationContext(), "Не удалось авторизоваться", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        } else {
            token.a(c.a.a.a.a.c_4.a_4);
            // Runs only after a token was built, and before MainActivity starts, so the new screen
            // starts after these calls.
            c.a.a.a.a.b_3.b(token.b, token.c);
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            c.a.a.a.a.a(new c.a.a.a.v.a("stats.trackVisitor"), null);
        }
        // Finishes this activity and the ones below it with the same affinity, so Back cannot
        // return to the web page or to the earlier sign-in screen.
        finishAffinity();
    }
}
