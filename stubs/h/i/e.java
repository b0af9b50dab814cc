// Stand-in for the Kotlin runtime's collection helpers (joinToString), as named in the app's build.
package h.i;

import h.l.b.l;

public final class e {
    private e() {
    }

    /**
     * Joins the items. Each bit of defaults set takes the default for one argument: 2 prefix,
     * 4 postfix, 8 limit, 16 truncated, 32 transform.
     */
    public static String f(Iterable<?> items, CharSequence separator, CharSequence prefix, CharSequence postfix,
                           int limit, CharSequence truncated, l<Object, ? extends CharSequence> transform, int defaults) {
        if ((defaults & 2) != 0) prefix = "";
        if ((defaults & 4) != 0) postfix = "";
        if ((defaults & 8) != 0) limit = -1;
        if ((defaults & 16) != 0) truncated = "...";
        if ((defaults & 32) != 0) transform = null;
        StringBuilder out = new StringBuilder(prefix);
        int count = 0;
        for (Object item : items) {
            if (limit >= 0 && count == limit) {
                out.append(count > 0 ? separator : "").append(truncated);
                break;
            }
            if (count++ > 0) out.append(separator);
            out.append(transform == null ? String.valueOf(item) : (CharSequence) transform.c(item));
        }
        return out.append(postfix).toString();
    }
}
