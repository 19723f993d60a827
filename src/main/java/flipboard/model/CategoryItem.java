package flipboard.model;

import java.util.ArrayList;
import java.util.List;

public final class CategoryItem extends BaseFeedItem {
    public String key;
    public int level;
    public boolean isDefault;
    public List<ConfigSection> sections;
    public String description;
    public String label;
    public String iconUrl;

    @Override
    public final List<FeedItem> getChildren() {
        if (this.children == null) {
            this.children = new ArrayList<FeedItem>();
            if (this.sections != null) {
                this.children.addAll(this.sections);
            }
        }
        return this.children;
    }

    @Override
    public final void setChildren(List<FeedItem> children) {
        this.children = children;
    }

    @Override
    public final int getType() {
        return 3;
    }
}
