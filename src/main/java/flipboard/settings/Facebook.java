package flipboard.settings;

import flipboard.app.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of the facebook account.
 */
public final class Facebook {
    /** share the likes of public flipboard items on Facebook; asked once, see SocialHelper */
    public static boolean implicit_share_facebook;

    /** labels of the settings rows: account id + "_" + field name to a string resource */
    public static final Map<String, Integer> STRINGS = new HashMap<String, Integer>();

    static {
        STRINGS.put("facebook_implicit_share_facebook", R.string.facebook_open_graph_alert_message);
        Settings.load(Facebook.class);
    }

    private Facebook() {
    }
}
