/*
 * Supplies one of four fixed strings as a Kotlin no-argument function: an empty string, a host
 * name or a base URL, chosen by the kind code passed at construction.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ApiEndpoint extends Lambda<String> implements Function0<String> {
    public static final ApiEndpoint EMPTY = new ApiEndpoint(0);
    public static final ApiEndpoint EMPTY_ALT = new ApiEndpoint(1);
    public static final ApiEndpoint HOST = new ApiEndpoint(2);
    public static final ApiEndpoint BASE_URL = new ApiEndpoint(3);
    public final int kind;

    public ApiEndpoint(int kind) {
        // Arity zero matches Function0.
        super(0);
        this.kind = kind;
    }

    @Override
    public final String invoke() {
        // Kinds 0 and 1 both give an empty string. Any kind outside 0 to 3 reaches throw null, so
        // invoke() raises NullPointerException.
        switch (kind) {
            case 0:
            case 1:
                return "";
            case 2:
                return "api.vk.com";
            case 3:
                return "https://api.vk.com/method";
            default:
                throw null;
        }
    }
}
