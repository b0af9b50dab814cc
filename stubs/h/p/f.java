// Stand-in for the Kotlin runtime's regex options (RegexOption), as named in the app's build.
package h.p;

import java.util.regex.Pattern;

public enum f {
    IGNORE_CASE(Pattern.CASE_INSENSITIVE);

    public final int flag;

    f(int flag) {
        this.flag = flag;
    }
}
