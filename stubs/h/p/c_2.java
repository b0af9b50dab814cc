// Stand-in for the Kotlin runtime's regex match (MatchResult), as named in the app's build.
package h.p;

import java.util.regex.MatchResult;

public final class c_2 {
    private final MatchResult match;

    public c_2(MatchResult match) {
        this.match = match;
    }

    /** The text of the given group; 0 is the whole match. */
    public String b(int group) {
        return match.group(group);
    }
}
