package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.MatchResult;

public final class ParamFilterProvider extends Lambda<Function1<? super MatchResult, ? extends String>>
        implements Function0<Function1<? super MatchResult, ? extends String>> {
    public static final ParamFilterProvider DEFAULT = new ParamFilterProvider(0);
    public static final ParamFilterProvider ALTERNATE = new ParamFilterProvider(1);
    public final int kind;

    // Returns the replacement function applied to each regex match
    @Override
    public final Function1<? super MatchResult, ? extends String> invoke() {
        // Only kinds 0 and 1 are handled. Another kind can be built, but invoke() then raises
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
