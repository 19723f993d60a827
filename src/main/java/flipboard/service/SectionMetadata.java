package flipboard.service;

import java.util.ArrayList;
import java.util.List;

import flipboard.model.BaseModel;
import flipboard.model.SidebarGroup;
import flipboard.model.Item;
import flipboard.model.Picture;

/**
 * Persisted state of a section. Changes to the feed type, topic, partner or description are followed by a
 * save.
 */
public final class SectionMetadata extends BaseModel {
    /** kind of feed, e.g. "magazine" or "profile" */
    public String  feedType;
    /** text shown when the section has no items */
    public String  noItemsText;
    public String  description;
    public String  topicId;
    public String  partnerId;
    public List<SidebarGroup> sidebarGroups = new ArrayList<SidebarGroup>(4);
    public Item imageInfo;
    public Picture contentType;
    public boolean hidden;
    public boolean subscribed;
    /** shown and fetched; false for sections of services the user is not logged in to */
    public boolean enabled = true;
    /** the section must be saved again (see Section.saveChanges) */
    public boolean needsSave;
    /** fetch with the unread id of the feed instead of its remote id */
    public boolean useUnreadId;
    /** a fetch of this section is running */
    public boolean busy;
    /** text shown when the section failed to load */
    public String errorMessage;
    /** the section's shop: its cart opens this link (the server's ecommerceCheckoutURL) */
    public String shoppingCartUrl;
    /** the section of a service account (its timeline), not a feed */
    public boolean isServiceSection;
    /** the section needs a login to the service before it can be read */
    public boolean requiresSignIn;
    /**
     * Transient, so Java serialization leaves it out.
     */
    transient boolean dirty;
}
