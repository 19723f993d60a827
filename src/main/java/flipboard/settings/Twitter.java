package flipboard.settings;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of the twitter account: it has none of its own yet, so its settings screen shows the
 * account and its sign-out.
 */
public final class Twitter {
    /** labels of the settings rows: account id + "_" + field name to a string resource */
    public static final Map<String, Integer> STRINGS = new HashMap<String, Integer>();

    static {
        Settings.load(Twitter.class);
    }

    private Twitter() {
    }
}
