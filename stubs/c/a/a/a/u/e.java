// Stand-in for the API SDK's replacement of a secret JSON field, as named in the app's build.
package c.a.a.a.u;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.MatchResult;

public final class e extends Lambda<String> implements Function1<MatchResult, String> {
    public static final e a_4 = new e();

    private e() {
        super(1);
    }

    @Override
    public String invoke(MatchResult match) {
        return "\"" + match.getGroupValues().get(1) + "\":\"<HIDE>\"";
    }
}
