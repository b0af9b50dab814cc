// Stand-in for the API SDK's web-view sign-in activity (the network's sign-in is not rebuilt): it
// asks the API address's authorize endpoint (the stand-in server) for a token for the app id and
// scopes it was given, and returns it as "extra-token-data", or RESULT_CANCELED when refused.
package com.vk.api.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class VKWebViewAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = getIntent().getBundleExtra("vk_auth_params");
        // Unlike the VK SDK's activity, which shows the sign-in page in a WebView, this stub shows
        // nothing; one plain GET on a background thread decides the result.
        new Thread(() -> {
            String tokenData = null;
            try {
                String url = c.a.a.a.a.f().replaceFirst("/method$", "") + "/authorize?client_id=" + params.getInt("vk_app_id")
                        + "&scope=" + URLEncoder.encode(TextUtils.join(",", params.getStringArrayList("vk_app_scope")), "UTF-8")
                        + "&redirect_uri=" + URLEncoder.encode(params.getString("vk_app_redirect_url"), "UTF-8")
                        + "&response_type=token";
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() == 200) {
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                        tokenData = bytes.toString("UTF-8");
                    }
                }
                connection.disconnect();
            } catch (Exception e) {
                tokenData = null;
            }
            final String result = tokenData;
            runOnUiThread(() -> {
                if (result != null && !result.contains("error=")) {
                    setResult(RESULT_OK, new Intent().putExtra("extra-token-data", result));
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            });
        }).start();
    }
}
