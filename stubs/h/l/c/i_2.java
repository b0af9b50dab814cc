// Stand-in for the Kotlin runtime's null checks (Intrinsics), as named in the app's build.
package h.l.c;

public final class i_2 {
    private i_2() {
    }

    /** Throws when the value is null. */
    public static void c(Object value) {
        if (value == null) throw new NullPointerException();
    }

    /** Throws when the value of the named expression is null. */
    public static void d(Object value, String expression) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }

    /** Throws for a late-initialised property that was read before it was set. */
    public static void j(String propertyName) {
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }
}
