// Stand-in for the API SDK's access token, as named in the app's build.
package c.a.a.a.q;

import android.content.SharedPreferences;

import java.util.Map;

public class a {
    /** The access token. */
    public final String b;
    /** The secret, when the sign-in gave one. */
    public final String c;

    /** Made from the sign-in redirect's parameters; access_token is required. */
    public a(Map<String, String> params) {
        // Only access_token and secret are read; the real token also keeps the user id.
        b = params.get("access_token");
        if (b == null) throw new IllegalArgumentException("access_token is required");
        c = params.get("secret");
    }

    /** Saves the token to the storage. */
    public void a(SharedPreferences storage) {
        storage.edit().putString("access_token", b).putString("secret", c).commit();
    }
}
