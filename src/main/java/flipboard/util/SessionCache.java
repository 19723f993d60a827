package flipboard.util;

import java.util.HashMap;
import java.util.Map;

/** Values kept while the user stays in one section; SectionFragment empties it on entry. */
public final class SessionCache {
    private static final SessionCache instance = new SessionCache();

    public Map<String, Object> values = new HashMap<String, Object>();

    private SessionCache() {
    }

    public static SessionCache getInstance() {
        return instance;
    }
}
