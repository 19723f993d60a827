/*
 * A category entry of the content drawer whose children are its sections. getChildren builds the
 * child list from sections on its first call and caches it, and getType always returns 3.
 */
package flipboard.model;

import java.util.ArrayList;
import java.util.List;

public final class CategoryItem extends BaseFeedItem {
    // Set by ConfigParser from the keys the server sends.
    public String language;
    public int minVersion;
    public String categoryTitle;
    public String icon;
    public boolean isFavicon;
    public String groupid;
    public boolean showInline;
    public String remoteid;
    public String key;
    public int level;
    public boolean isDefault;
    public List<ConfigSection> sections;
    public String description;
    public String label;
    public String iconUrl;

    @Override
    public final List<ContentDrawerListItem> getChildren() {
        // Built only once. Changes to sections after the first call are not seen unless
        // setChildren replaces the list, and null sections give an empty list.
        if (this.children == null) {
            this.children = new ArrayList<ContentDrawerListItem>();
            if (this.sections != null) {
                this.children.addAll(this.sections);
            }
        }
        return this.children;
    }

    @Override
    public final void setChildren(List<ContentDrawerListItem> children) {
        this.children = children;
    }

    @Override
    public final int getType() {
        return 3;
    }
}
