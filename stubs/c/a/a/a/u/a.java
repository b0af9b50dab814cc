// Stand-in for the API SDK's logger, as named in the app's build: it hides the values of its
// secret keys with the app's unnamed.QueryPatternProvider and unnamed.ParamFilterProvider.
package c.a.a.a.u;

import android.util.Log;

import java.util.Arrays;
import java.util.List;

import kotlin.text.Regex;
import unnamed.ParamFilterProvider;
import unnamed.QueryPatternProvider;

public class a {
    /** The keys whose values never show in the log. */
    public final List<String> g = Arrays.asList("access_token", "secret", "key", "client_secret");

    private final Regex queryPattern = new QueryPatternProvider(0, this).invoke();
    private final Regex jsonPattern = new QueryPatternProvider(1, this).invoke();

    /** The text with the secret values hidden, in query strings and in JSON. */
    public String a(String text) {
        String hidden = queryPattern.replace(text, ParamFilterProvider.DEFAULT.invoke());
        return jsonPattern.replace(hidden, ParamFilterProvider.ALTERNATE.invoke());
    }

    public void b(String message) {
        Log.d("VKSdk", a(message));
    }
}
