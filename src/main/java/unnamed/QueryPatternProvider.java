package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Regex;
import kotlin.text.RegexOption;

public final class QueryPatternProvider extends Lambda<Regex> implements Function0<Regex> {
    public final int kind;
    public final Object target;

    // Builds a case-insensitive regex matching the target's keys, either as query parameters (kind 0) or as JSON string fields (kind 1)
    @Override
    public final Regex invoke() {
        // Kinds other than 0 and 1 hit throw null, so invoke() raises NullPointerException.
        switch (kind) {
            case 0:
                StringBuilder sb1 = new StringBuilder().append('(');
                sb1.append(CollectionsKt.joinToString(((c.a.a.a.u.a) target).g, "|", "", "", -1, "...", null));
                // Values match ASCII letters and digits only, uppercase too via IGNORE_CASE; an
                // empty value never matches.
                String pattern1 = sb1.append(")=[a-z0-9]+").toString();
                return new Regex(pattern1, RegexOption.IGNORE_CASE);
            case 1:
                StringBuilder sb2 = new StringBuilder().append("\"(");
                sb2.append(CollectionsKt.joinToString(((c.a.a.a.u.a) target).g, "|", "", "", -1, "...", null));
                sb2.append(")\"");
                // Compact JSON only: any whitespace around the colon prevents a match.
                sb2.append(":\"[a-z0-9]+\"");
                String pattern2 = sb2.toString();
                return new Regex(pattern2, RegexOption.IGNORE_CASE);
            default:
                throw null;
        }
    }

    public QueryPatternProvider(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }
}
