// Stand-in for the API SDK's request, as named in the app's build.
package c.a.a.a.v;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class b<T> {
    public final String method;
    public final String version;
    public final Map<String, String> params = new LinkedHashMap<>();

    public b(String method, String version) {
        this.method = method;
        this.version = version;
    }

    public void c(String name, int value) {
        params.put(name, Integer.toString(value));
    }

    public void d(String name, String value) {
        params.put(name, value);
    }

    /** Parses the answer; by default the answer itself is the result. */
    public Object e(JSONObject response) throws JSONException {
        return response;
    }
}
