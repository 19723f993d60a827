/*
 * Process-wide holder for a map of items keyed by string, created lazily on the first getInstance
 * call.
 */
package flipboard.util;

import java.util.HashMap;

import flipboard.model.Item;

public final class CategoryCache {
    private static CategoryCache instance;
    /**
     * Null until some caller assigns a map.
     */
    public HashMap<String, Item> categories;

    private CategoryCache() {
    }

    public static CategoryCache getInstance() {
        if (instance == null) {
            instance = new CategoryCache();
        }
        return instance;
    }
}
