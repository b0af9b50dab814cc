package unnamed;

import h.l.c.i_2;
import h.l.c.j_2;

public final class QueryPatternProvider extends j_2 implements h.l.b.a<h.p.e> {
    public final int kind;
    public final Object target;

    // Builds a case-insensitive regex matching the target's keys, either as query parameters (kind 0) or as JSON string fields (kind 1)
    @Override
    public final Object b() {
        // Kinds other than 0 and 1 hit throw null, so b() raises NullPointerException.
        switch (kind) {
            case 0:
                StringBuilder sb1 = new StringBuilder().append('(');
                sb1.append(h.i.e.f(((c.a.a.a.u.a) target).g, "|", null, null, 0, null, null, 62));
                // Values match ASCII letters and digits only, uppercase too via IGNORE_CASE; an
                // empty value never matches.
                String pattern1 = sb1.append(")=[a-z0-9]+").toString();
                i_2.d(pattern1, "StringBuilder().apply {\n…]+\")\n        }.toString()");
                return new h.p.e(pattern1, h.p.f.IGNORE_CASE);
            case 1:
                StringBuilder sb2 = new StringBuilder().append("\"(");
                sb2.append(h.i.e.f(((c.a.a.a.u.a) target).g, "|", null, null, 0, null, null, 62));
                sb2.append(")\"");
                // Compact JSON only: any whitespace around the colon prevents a match.
                sb2.append(":\"[a-z0-9]+\"");
                String pattern2 = sb2.toString();
                i_2.d(pattern2, "StringBuilder().apply {\n…\\\"\")\n        }.toString()");
                return new h.p.e(pattern2, h.p.f.IGNORE_CASE);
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
