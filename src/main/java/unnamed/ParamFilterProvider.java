package unnamed;

import h.l.b.l;
import h.l.c.j_2;
import h.p.c_2;

public final class ParamFilterProvider extends j_2 implements h.l.b.a<l<? super c_2, ? extends String>> {
    public static final ParamFilterProvider DEFAULT = new ParamFilterProvider(0);
    public static final ParamFilterProvider ALTERNATE = new ParamFilterProvider(1);
    public final int kind;

    // Returns the replacement function applied to each regex match
    @Override
    public final Object b() {
        // Only kinds 0 and 1 are handled. Constructing another kind succeeds, but b() then raises
        // NullPointerException.
        switch (kind) {
            case 0:
                return c.a.a.a.u.d.a_4;
            case 1:
                return c.a.a.a.u.e.a_4;
            default:
                throw null;
        }
    }

    public ParamFilterProvider(int kind) {
        super(0);
        this.kind = kind;
    }
}
