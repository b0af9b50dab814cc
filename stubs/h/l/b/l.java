// Stand-in for the Kotlin runtime's function of one argument (Function1), as named in the app's build.
package h.l.b;

public interface l<P, R> {
    Object c(Object argument);
}
