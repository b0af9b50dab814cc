// Stand-in for the API SDK's API manager, which holds the credentials, as named in the app's build.
package c.a.a.a;

/**
 * Only holds the credentials; the real API manager also runs the calls.
 */
public class g_2 {
    public final f config;
    public volatile String token;
    public volatile String secret;

    public g_2(f config) {
        this.config = config;
    }

    /** Sets the credentials that every request sends; null clears them. */
    public void b(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
