// Stand-in for the API SDK's request callback, as named in the app's build.
package c.a.a.a;

public interface b {
    /** The parsed result of a request. */
    void a(Object result);

    /** A failed connection, an API error object or an answer that could not be parsed. */
    void b(Exception error);
}
