package flipboard.gui;

import flipboard.model.Item;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;

/**
 * Author fields shared by comment rows and author headers.
 */
public class CommentaryAuthorBase
{
    public String authorExtra;
    public String service;
    public String authorName;
    public String authorUsername;
    public Item authorAttribution;
    public String authorImageUrl;
    
    /**
     * Call only after service and authorImageUrl are set, since both decide whether a lookup
     * happens.
     */
    protected final void loadMissingImage() {
        // Looks up service config only when no image is known and the service is present and not
        // "flipboard".
        if (((this.authorImageUrl == null) && (this.service != null)) && (!this.service.equals("flipboard"))) {
            SocialAccount serviceConfig = FlipboardManager.instance.getServiceConfig(this.service);
            this.authorImageUrl = serviceConfig.icon64URL != null ? serviceConfig.icon64URL : null;
        }
    }
}
