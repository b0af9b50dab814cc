// Stand-in for the API SDK's replacement of a secret query parameter, as named in the app's build.
package c.a.a.a.u;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.MatchResult;

public final class d extends Lambda<String> implements Function1<MatchResult, String> {
    public static final d a_4 = new d();

    private d() {
        super(1);
    }

    @Override
    public String invoke(MatchResult match) {
        return match.getGroupValues().get(1) + "=<HIDE>";
    }
}
