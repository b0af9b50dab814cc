// Stand-in for the API SDK's sign-in result, as named in the app's build.
package c.a.a.a.q;

public class d {
    public final a a;
    /** 0 when the sign-in succeeded. */
    public final int b;
    public final int flags;

    public d(a token, int status, int flags) {
        this.a = token;
        this.b = status;
        this.flags = flags;
    }
}
