/*
 * Chooses one of three Russian noun forms from the count's last two digits; each form carries a
 * leading space so callers can append it to the number.
 */
package util;

/**
 * The Russian plural word for a count, with its leading space: 1 пост, 3 поста, 11 постов.
 */
public final class CountLabels {

    private CountLabels() {
    }

    public static String postsLabel(int count) {
        return plural(count, " пост", " поста", " постов");
    }

    public static String groupsLabel(int count) {
        return plural(count, " сообщество", " сообщества", " сообществ");
    }

    public static String friendsLabel(int count) {
        return plural(count, " друг", " друга", " друзей");
    }

    private static String plural(int count, String one, String few, String many) {
        // Math.abs keeps negative counts in range: -21 gives lastTwo 21 and last 1, so the
        // singular form.
        int lastTwo = Math.abs(count) % 100;
        int last = lastTwo % 10;
        // The 11 to 14 range is checked first, so 111 gives the "many" form even though it ends in
        // 1, while 104 gives "few" through its last digit 4.
        if (lastTwo >= 11 && lastTwo <= 14) return many;
        if (last == 1) return one;
        if (last >= 2 && last <= 4) return few;
        return many;
    }
}
