// Stand-in for the API SDK's config, as named in the app's build.
package c.a.a.a;

import android.content.Context;

/**
 * Holds only the context and the app id; the real config carries further settings.
 */
public class f {
    public final Context context;
    public final int appId;

    public f(Context context, int appId) {
        this.context = context;
        this.appId = appId;
    }
}
