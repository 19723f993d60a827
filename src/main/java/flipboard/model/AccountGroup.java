/*
 * Presents a list of social accounts as one content drawer entry of type 6, whose children are
 * those accounts.
 */
package flipboard.model;

import java.util.ArrayList;
import java.util.List;

public final class AccountGroup extends BaseFeedItem {
    // Set by ConfigParser from the keys the server sends.
    public String description;
    public String icon;
    public boolean isFavicon;
    public List<SocialAccount> accounts;
    public List<SocialAccount> pinnedAccounts;
    public int pageNumber;

    @Override
    public final int getType() {
        return 6;
    }

    /**
     * Built once and cached in the transient children field; a null accounts list caches an empty
     * list, and later changes to accounts are not picked up.
     */
    @Override
    public final List<ContentDrawerListItem> getChildren() {
        if (this.children != null) {
            return this.children;
        }
        this.children = new ArrayList<ContentDrawerListItem>();
        if (this.accounts == null) {
            return children;
        }
        this.children = new ArrayList<ContentDrawerListItem>();
        for (SocialAccount a : this.accounts) {
            children.add(a);
        }

        return children;
    }
}
