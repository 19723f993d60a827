package flipboard.util;

/** URL helpers. */
public final class UrlUtil {

    private UrlUtil() {
    }

    /**
     * The URL without surrounding blanks and without its #fragment, with "http://" added when it
     * has no scheme.
     */
    public static String normalize(String url) {
        String result = url.trim();
        int hash = result.indexOf('#');
        if (hash >= 0) {
            result = result.substring(0, hash);
        }
        if (!result.contains("://")) {
            result = "http://" + result;
        }
        return result;
    }
}
