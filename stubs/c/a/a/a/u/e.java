// Stand-in for the API SDK's replacement of a secret JSON field, as named in the app's build.
package c.a.a.a.u;

import h.l.b.l;
import h.l.c.j_2;
import h.p.c_2;

public final class e extends j_2 implements l<c_2, String> {
    public static final e a_4 = new e();

    private e() {
        super(1);
    }

    @Override
    public Object c(Object match) {
        return "\"" + ((c_2) match).b(1) + "\":\"<HIDE>\"";
    }
}
