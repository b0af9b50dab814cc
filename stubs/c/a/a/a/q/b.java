// Stand-in for the API SDK's auth manager, as named in the app's build.
package c.a.a.a.q;

import android.content.SharedPreferences;

public class b {
    /** The token storage. */
    public final SharedPreferences a_4;

    public b(SharedPreferences storage) {
        a_4 = storage;
    }
}
