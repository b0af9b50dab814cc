// Stand-in for the API SDK's logger, as named in the app's build: it hides the values of its
// secret keys with the app's unnamed.QueryPatternProvider and unnamed.ParamFilterProvider.
package c.a.a.a.u;

import android.util.Log;

import java.util.Arrays;
import java.util.List;

import h.l.b.l;
import h.p.c_2;
import unnamed.ParamFilterProvider;
import unnamed.QueryPatternProvider;

public class a {
    /** The keys whose values never show in the log. */
    public final List<String> g = Arrays.asList("access_token", "secret", "key", "client_secret");

    private final h.p.e queryPattern = (h.p.e) new QueryPatternProvider(0, this).b();
    private final h.p.e jsonPattern = (h.p.e) new QueryPatternProvider(1, this).b();

    /** The text with the secret values hidden, in query strings and in JSON. */
    @SuppressWarnings("unchecked")
    public String a(String text) {
        String hidden = queryPattern.a(text, (l<c_2, String>) ParamFilterProvider.DEFAULT.b());
        return jsonPattern.a(hidden, (l<c_2, String>) ParamFilterProvider.ALTERNATE.b());
    }

    public void b(String message) {
        Log.d("VKSdk", a(message));
    }
}
