// Stand-in for the API SDK's reader of a sign-in redirect's parameters, as named in the app's build.
package c.a.a.a.x;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public final class e {
    private e() {
    }

    /** The parameters of "key=value&amp;key=value"; null for null. */
    public static Map<String, String> a(String text) {
        if (text == null) return null;
        Map<String, String> params = new HashMap<>();
        try {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return params;
    }
}
