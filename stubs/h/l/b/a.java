// Stand-in for the Kotlin runtime's function of no arguments (Function0), as named in the app's build.
package h.l.b;

public interface a<R> {
    Object b();
}
