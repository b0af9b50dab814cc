// Stand-in for the API SDK's request by method name alone, as named in the app's build.
package c.a.a.a.v;

public class a extends b<Object> {
    public a(String method) {
        super(method, "5.124");
    }
}
