// Stand-in for the social network's API SDK (its entry point), as named in the app's build: the
// SDK is not served here. Requests go over HTTP to the API address with their parameters, the
// access token and the version; answers are parsed by the request's own e() and handed to the
// callback on the main looper.
package c.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class a {
    /** The Java system property that points the API at another address, such as the stand-in server. */
    public static final String API_URL_PROPERTY = "raccoon.api.url";

    public static f a_4;
    public static g_2 b_3;
    public static c.a.a.a.q.b c_4;

    private static final c.a.a.a.u.a LOG = new c.a.a.a.u.a();

    private a() {
    }

    /** Sets up the config, the API manager and the auth manager, restoring a stored token. */
    public static void c(Context context) {
        a_4 = new f(context.getApplicationContext(), b(context));
        b_3 = new g_2(a_4);
        c_4 = new c.a.a.a.q.b(context.getSharedPreferences("vk_sdk", Context.MODE_PRIVATE));
        String token = c_4.a_4.getString("access_token", null);
        if (token != null) b_3.b(token, c_4.a_4.getString("secret", null));
    }

    /** The app id from the integer resource com_vk_sdk_AppId, or 0 when there is none. */
    public static int b(Context context) {
        int id = context.getResources().getIdentifier("com_vk_sdk_AppId", "integer", context.getPackageName());
        // This gives 0 when the resource is missing, where the real SDK throws a RuntimeException
        // that names the resource.
        return id == 0 ? 0 : context.getResources().getInteger(id);
    }

    /** Whether a token is stored. */
    public static boolean d() {
        return c_4 != null && c_4.a_4.contains("access_token");
    }

    /** Signs out: forgets the stored token and the credentials. */
    public static void e() {
        if (c_4 != null) c_4.a_4.edit().clear().commit();
        if (b_3 != null) b_3.b(null, null);
    }

    /** The API address: the setting when given, else the network's own. */
    public static String f() {
        String url = System.getProperty(API_URL_PROPERTY);
        return url != null ? url : unnamed.ApiEndpoint.BASE_URL.invoke();
    }

    /** Runs the request off the main thread; the callback, if any, gets the result on the main looper. */
    public static void a(c.a.a.a.v.b<?> request, b callback) {
        final g_2 api = b_3;
        new Thread(() -> {
            Object result = null;
            Exception error = null;
            try {
                result = request.e(call(request, api));
            } catch (Exception e) {
                error = e;
            }
            if (callback == null) return;
            final Object answer = result;
            final Exception failure = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (failure != null) callback.b(failure);
                else callback.a(answer);
            });
        }).start();
    }

    private static JSONObject call(c.a.a.a.v.b<?> request, g_2 api) throws IOException, JSONException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : request.params.entrySet()) {
            append(body, param.getKey(), param.getValue());
        }
        if (api != null && api.token != null) append(body, "access_token", api.token);
        append(body, "v", request.version);
        LOG.b("request " + request.method + "?" + body);

        HttpURLConnection connection = (HttpURLConnection) new URL(f() + "/" + request.method).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        String text;
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            text = bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
        LOG.b("response " + request.method + " " + text);

        JSONObject json = new JSONObject(text);
        // An error object or an execute_errors list reaches the callback as a plain IOException
        // with the JSON in its message, where the real SDK raises its own API exception type.
        if (json.has("error")) throw new IOException("API error " + json.get("error"));
        if (json.has("execute_errors")) throw new IOException("API error " + json.get("execute_errors"));
        return json;
    }

    private static void append(StringBuilder body, String key, String value) throws IOException {
        if (body.length() > 0) body.append('&');
        body.append(key).append('=').append(URLEncoder.encode(value, "UTF-8"));
    }
}
