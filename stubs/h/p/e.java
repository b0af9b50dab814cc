// Stand-in for the Kotlin runtime's Regex, as named in the app's build; hands on to java.util.regex.
package h.p;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import h.l.b.l;

public final class e {
    public final Pattern pattern;

    public e(String pattern, f option) {
        this.pattern = Pattern.compile(pattern, option.flag);
    }

    /** Replaces every match with what the transform gives for it. */
    public String a(CharSequence input, l<? super c_2, ? extends CharSequence> transform) {
        Matcher matcher = pattern.matcher(input);
        StringBuilder out = new StringBuilder();
        int end = 0;
        while (matcher.find()) {
            out.append(input, end, matcher.start());
            out.append((CharSequence) transform.c(new c_2(matcher.toMatchResult())));
            end = matcher.end();
        }
        return out.append(input, end, input.length()).toString();
    }
}
