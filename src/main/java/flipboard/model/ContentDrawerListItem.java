/*
 * Declares what a content-drawer row exposes: its id, titles and description, a dirty flag, its
 * child rows, its enabled, locked, pinned, promoted and sponsored states, a priority and a numeric
 * type code for each kind of row.
 */
package flipboard.model;

import java.util.List;

/**
 * Common view of feed entries; getType returns a fixed per-class code: SizedItem 1, SocialAccount
 * 5, AccountGroup 6.
 */
public interface ContentDrawerListItem {
    void setItemId(String id);

    String getItemId();

    String getTitle();

    String getSubtitle();

    void setDirty(boolean flag);

    boolean isDirty();

    boolean hasChildren();

    List<ContentDrawerListItem> getChildren();

    void setChildren(List<ContentDrawerListItem> list);

    String getDisplayName();

    boolean isEnabled();

    boolean isLocked();

    String getService();

    boolean isPinned();

    int getPriority();

    boolean isPromoted();

    boolean isSponsored();

    int getType();

    String getDescription();
}
