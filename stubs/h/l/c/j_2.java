// Stand-in for the Kotlin runtime's lambda base class, as named in the app's build.
package h.l.c;

public abstract class j_2 {
    public final int arity;

    public j_2(int arity) {
        this.arity = arity;
    }
}
