/*
 * Holds a sidebar group built from the server's config keys, with its feed items, its meterings
 * and a loader for more pagebox items. The pagebox layout is the first metering typed pageboxGrid
 * or pageboxList, and two groups share a layout when those meterings agree. Image loading gathers
 * the items' canonical urls and reports the result through a callback. Observers registered here
 * are kept in a transient source bound to this group.
 */
package flipboard.model;

import flipboard.service.PageboxLoader;
import flipboard.service.ResultCallback;
import flipboard.util.AndroidUtil;
import flipboard.util.Observable;
import flipboard.util.ObservableSource;
import flipboard.util.Observer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class SidebarGroup extends BaseModel {
    // Set by ConfigParser from the keys the server sends.
    public String groupId;
    public String type;
    public String service;
    public boolean showInline;
    public String impressionValue;
    public String id;
    public String name;
    public String title;
    public String description;
    public String layout;
    public boolean isHidden;

    public List<GroupMetric> metrics;
    public List<Metering> meterings;

    public List<FeedItem> items = new ArrayList<FeedItem>(10);
    /**
     * Third-party URLs to call when the group is shown.
     */
    public List<String> impressionUrls;
    /**
     * Loads more items of a pagebox; grid pageboxes have none. Observers hear when the pagebox
     * changed.
     */
    public transient PageboxLoader loader;
    private final transient Observable<Object, Object, Object> observers = new ObservableSource<Object, Object, Object>(this);

    public final void setLoader(PageboxLoader loader) {
        this.loader = loader;
    }

    public final void addObserver(Observer<Object, Object, Object> observer) {
        observers.addObserver(observer);
    }

    /**
     * True when other is this group or a group with the same id.
     */
    public final boolean containsGroup(SidebarGroup other) {
        // A null groupId matches only this same instance, never another group.
        return other != null && (other == this || groupId != null && groupId.equals(other.groupId));
    }

    /**
     * Returns the first pagebox metering in list order, or null when meterings is null or holds
     * none.
     */
    public final Metering findPageboxLayout() {
        if (meterings != null) {
            for (Metering metering : meterings) {
                String type = metering.type;
                if ( type.equals("pageboxGrid") || type.equals("pageboxList") ) {
                    return metering;
                }
            }
        }
        return null;
    }

    /**
     * Skips items without a canonicalUrl and keeps the rest in item order. When items is null or
     * no url is left, the callback gets "No items" instead of a load.
     */
    public final void loadImages(ResultCallback<LinkedHashMap<String, ImageSource>> callback) {
        if (this.items != null) {
            List<String> images = new ArrayList<String>(this.items.size());
            for (FeedItem item : this.items) {
                if (item.canonicalUrl != null) {
                    images.add(item.canonicalUrl);
                }
            }
            if (!images.isEmpty()) {
                AndroidUtil.loadImageSources(images, callback);
                return;
            }
        }
        reportNoItems(callback);
    }

    /**
     * With a null callback the failure goes unreported.
     */
    private static void reportNoItems(ResultCallback<LinkedHashMap<String, ImageSource>> callback) {
        if (callback != null) {
            callback.onError("No items");
        }
    }

    /**
     * If neither group has a pagebox metering, the result is true, and if only one has one, it is
     * false. Otherwise it compares pageIndex, so 2 and 2 give true and 2 and 3 give false.
     */
    public final boolean isSameLayout(SidebarGroup other) {
        boolean result = false;
        if (other != null) {
            Metering metering = findPageboxLayout();
            Metering other_metering = other.findPageboxLayout();
            if (metering == null || other_metering == null) {
                if (metering == other_metering) {
                    result = true;
                }
            } else {
                if (findPageboxLayout().pageIndex == other.findPageboxLayout().pageIndex) {
                    result = true;
                }
            }
        }
        return result;
    }
}
