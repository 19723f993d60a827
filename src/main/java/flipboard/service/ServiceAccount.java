/*
 * Represents one linked service account as an item in the content drawer. Identity and profile
 * live in a Catalog held as info and per-account options in a FlapStatus held as settings, and
 * equality and hashing use both. Changing settings marks them stale and schedules an
 * AccountMetaObserver, a Debouncer created on first use. The access checks and static lookups turn
 * access-level strings and service names into premium decisions and string resources for the two
 * services isSupportedService accepts.
 */
package flipboard.service;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.io.DownloadTask;
import flipboard.json.ConfigParser;
import flipboard.json.JsonObject;
import flipboard.model.Catalog;
import flipboard.model.ContentDrawerListItem;
import flipboard.util.Debouncer;
import flipboard.util.FlipUtil;
import flipboard.util.StringUtil;

import java.io.IOException;
import java.util.List;

public class ServiceAccount implements ContentDrawerListItem, IdentifiedItem {

    public Catalog info;
    public FlapStatus settings = new FlapStatus();
    /**
     * Row id read from storage and reported as the drawer index; it stays 0 for accounts not built
     * from a row.
     */
    int accountId;
    /**
     * Both tasks are volatile so a thread reading them sees the latest task assigned.
     */
    public volatile DownloadTask fetchTask;
    private Debouncer updateHandler;
    public volatile DownloadTask refreshTask;

    public ServiceAccount(Catalog info) {
        this.info = info;
    }

    /**
     * Settings are scheduled for an update only when saveToCloud differs from the default enabled
     * value.
     */
    public ServiceAccount(Catalog info, boolean saveToCloud) {
        this(info);
        if (settings.enabled != saveToCloud) {
            settings.enabled = saveToCloud;
            updateSettings();
        }
    }

    /**
     * Builds an account from a stored row. Rows with a descriptor blob are parsed whole, with
     * settings taken from the metaData blob. Rows without one are rebuilt column by column, their
     * settings come from the older meta fields, and updateSettings then marks them stale and
     * schedules the observer.
     */
    public ServiceAccount(DatabaseHandler dh) {
        this((Catalog) null);

        this.accountId = dh.getInt("id");
        byte[] descriptor = dh.getBlob("descriptor");
        boolean hasDescriptor = descriptor != null;
        try {
            if (hasDescriptor) {
                info = new ConfigParser(descriptor).readCatalog();
            } else {
                info = new Catalog();
                info.service = dh.getString("service");
                info.userId = dh.getString("serviceId");
                info.name = dh.getString("name");
                info.screenName = dh.getString("screenName");
                info.email = dh.getString("email");
                info.setPictureUrl(dh.getString("image"));
                info.profile = dh.getString("profile");
            }
            byte[] metaData = dh.getBlob("metaData");
            if (hasDescriptor) {
                // A descriptor row with no metaData keeps the default FlapStatus.
                if (metaData != null) {
                    settings = new ConfigParser(metaData).readAccountMeta();
                }
            } else {
                SectionMetaHolder meta = new SectionMetaHolder(this);
                meta.parseMetaData(metaData);
                this.settings.enabled = meta.getMetaData().getBoolean("isReadLaterService", false);
                this.settings.payload = meta.getMetaData().getJsonObject("selectedShareTargets");
                updateSettings();
            }
        } catch (IOException e) {
            // A parse failure is rethrown unchecked, so a bad row fails construction.
            throw new RuntimeException("failed to load account: %-E" ,e);
        }
    }

    @Override
    public final int getIndex() {
        return accountId;
    }
    @Override
    public final boolean isDirty() {
        return false;
    }
    @Override
    public final boolean isPinned() {
        return false;
    }
    @Override
    public final void setDirty(boolean dirty) {
    }
    @Override
    public final boolean isLocked() {
        return false;
    }
    @Override
    public final String getDescription() {
        return null;
    }
    @Override
    public final int getPriority() {
        return 0;
    }
    /**
     * Accounts have no settable id; getItemId reports the display name instead.
     */
    @Override
    public final void setItemId(String itemId) {
        throw new RuntimeException("Cannot set title on an account!");
    }
    @Override
    public final String getItemId() {
        return info.name;
    }
    @Override
    public final String getLabel() {
        return "accounts";
    }
    @Override
    public final boolean isSponsored() {
        return false;
    }
    @Override
    public final boolean isPromoted() {
        return false;
    }
    @Override
    public final boolean isEnabled() {
        return true;
    }
    @Override
    public final String getService() {
        return info.service;
    }
    @Override
    public final boolean hasChildren() {
        return false;
    }
    @Override
    public final List<ContentDrawerListItem> getChildren() {
        return null;
    }
    @Override
    public final void setChildren(List<ContentDrawerListItem> items) {
    }
    @Override
    public boolean equals(Object other) {
        // Both info and settings must match; hashCode mixes the same two fields so equal accounts
        // hash alike.
        if (other instanceof ServiceAccount) {
            ServiceAccount acct = (ServiceAccount) other;
            if (this.info.equals(acct.info)
	            && FlipUtil.isEqual(this.settings, acct.settings)) {
	            return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // e.g. null info and null settings give 41 * (41 * 5 + 0) + 0 = 8405.
        final int prime = 41;
        int result = 5;
        result = prime * result + ((info == null) ? 0 : info.hashCode());
        result = prime * result + ((settings == null) ? 0 : settings.hashCode());
        return result;
    }

    public final boolean matchesService(String service, String id) {
        // Both arguments must be non-null and equal the stored service and user id; a null
        // argument gives false, never a match.
        return service != null && id != null && service.equals(info.service) && id.equals(info.userId);
    }

    public final String getServiceKey() {
        // e.g. service s with user id 42 gives the key s:42.
        return info.service + ":" + info.userId;
    }

    @Override
    public String toString() {
        return StringUtil.format("Account[%s:%s: %s: meta=%s]", info.service, info.userId, info.screenName, settings);
    }

    private void updateSettings() {
        // stale marks the settings as changed; the observer is created once and rescheduled on
        // every change.
        settings.stale = true;
        if (updateHandler == null) {
            updateHandler = new AccountMetaObserver(this);
        }
        updateHandler.schedule();
    }

    @Override
    public final String getDisplayName() {
        return info.name;
    }
    @Override
    public final String getSubtitle() {
        return info.screenName;
    }
    @Override
    public final String getTitle() {
        return info.getTitle();
    }
    public final void setPayload(JsonObject payload) {
        this.settings.payload = payload;
        updateSettings();
    }
    @Override
    public final int getType() {
        return 2;
    }

    /**
     * For the two supported services an account is limited unless its level is exactly none, so a
     * null level counts as limited; e.g. all gives true, none gives false. Other services are
     * never limited.
     */
    public final boolean hasAccessLimit() {

        boolean returnValue = false;
        if ("nytimes".equals(info.service)) {
            assert "nytimes".equals(info.service);
            returnValue = !"none".equals(info.accessLevel);
        } else if ("ft".equals(info.service)) {
            assert "ft".equals(info.service);
            returnValue = !"none".equals(info.accessLevel);
        }
        return returnValue;
    }

    /**
     * For the first supported service premium follows isAllAccessUser, for the second the level
     * must be premium; any other service is never premium.
     */
    public final boolean isPremium() {
        boolean returnValue = false;
        if ("nytimes".equals(info.service)) {
            returnValue = isAllAccessUser();
        } else if ("ft".equals(info.service)) {
            assert "ft".equals(info.service);
            returnValue = "premium".equals(info.accessLevel);
        }
        return returnValue;
    }

    /**
     * Each static lookup returns a string resource for the two supported services and 0 for any
     * other, so callers must treat 0 as no string.
     */
    static public int getLimitedAccessMessage(String service) {
        if ("nytimes".equals(service)) {
            return R.string.nyt_limited_access_alert_message;
        } else if ("ft".equals(service)) {
            return R.string.ft_login_free_user_limited_access_alert_message;
        } else {
            return 0;
        }
    }

    static public int getLimitedAccessTitle(String service) {
        if ("nytimes".equals(service)) {
            return R.string.nyt_subscription_alert_title;
        } else if ("ft".equals(service)) {
            return R.string.ft_login_free_user_limited_access_alert_title;
        } else {
            return 0;
        }
    }

    static public int getLimitedUserMessage(String service) {
        if ("nytimes".equals(service)) {
            return R.string.nyt_limited_access_alert_message;
        } else if ("ft".equals(service)) {
            return R.string.ft_login_standard_user_limited_access_alert_message;
        } else {
            return 0;
        }
    }

    /**
     * freeTrial only changes the title for the second supported service.
     */
    static public int getUpgradeTitle(String service, boolean freeTrial) {
        if ("nytimes".equals(service)) {
            return R.string.nyt_upgrade_alert_title;
        } else if ("ft".equals(service)) {
            return freeTrial ? R.string.ft_upgrade_alert_title : R.string.ft_login_standard_user_limited_access_alert_title;
        } else {
            return 0;
        }
    }

    /**
     * Level all always grants access; otherwise the level must match the device form, smartphone
     * on a phone and tablet elsewhere. e.g. level tablet on a phone gives false.
     */
    public final boolean isAllAccessUser() {
        boolean returnValue = false;
        assert "nytimes".equals(info.service);
        if (FlipboardApplication.instance.isPhone()) {
            returnValue = "all".equals(info.accessLevel) || "smartphone".equals(info.accessLevel);
        } else {
            returnValue = "all".equals(info.accessLevel) || "tablet".equals(info.accessLevel);
        }
        return returnValue;
    }

    /** the server told the access level of this account */
    public final boolean isConfigured() {
        // Also false when info itself is null.
        return info != null && info.accessLevel != null;
    }

    public final boolean hasFullAccess() {
        // Full access uses exactly the isPremium test.
        return isPremium();
    }

    static public boolean isSupportedService(String service) {
        return "nytimes".equals(service) || "ft".equals(service);
    }
}
