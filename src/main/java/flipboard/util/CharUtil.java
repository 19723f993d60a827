package flipboard.util;

/** Character checks. */
public final class CharUtil {

    private CharUtil() {
    }

    /** True for a Unicode code point that is not a surrogate (U+D800 to U+DFFF). */
    public static boolean isValidCodePoint(int c) {
        return Character.isValidCodePoint(c) && (c < 0xd800 || c > 0xdfff);
    }
}
