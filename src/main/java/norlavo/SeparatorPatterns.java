/*
 * Shared regexes matching a literal dot, colon and slash, with the dot and slash escaped, plus a
 * dash string set in the static block.
 */
package norlavo;

import kotlin.text.Regex;

public abstract class SeparatorPatterns {
    public static final Regex dotRegex = new Regex("\\.");
    public static final Regex colonRegex = new Regex(":");
    public static final Regex slashRegex = new Regex("\\/");
    public static final String dash;

    static {
        dash = "-";
    }
}
