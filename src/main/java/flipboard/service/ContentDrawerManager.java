/*
 * Builds and keeps the content drawer's top-level list in the synchronized `items` list, and
 * reports changes to registered observers. The constructor adds a favorites header at index 0
 * unless the launch destination is `Feed_First`, then registers a service event listener.
 * `notifyListener` and `invalidate` hand out the finished `items` only once `initialized` and
 * `sectionsLoaded` are both true; before that they start a `ContentGuideLoader`.
 * `updateAccountItems` rebuilds the accounts, notifications and friends entries from index 2 and
 * sets `sectionsLoaded`. `processItems` folds neighbouring section bricks into combined rows, and
 * `getAllItems` builds a flat magazines-plus-favorites list.
 */
package flipboard.service;

import android.content.Context;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.model.AccountGroup;
import flipboard.model.CategoryItem;
import flipboard.model.ConfigSection;
import flipboard.model.ContentDrawerListItem;
import flipboard.model.Magazine;
import flipboard.model.PageSnapshot;
import flipboard.model.PairedItem;
import flipboard.model.SocialAccount;
import flipboard.model.SizedItem;
import flipboard.util.FlipLog;
import flipboard.util.Observer;
import flipboard.util.ObservableSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ContentDrawerManager {
    /**
     * Splits the configured social accounts into two groups under headers in `accountsSection`:
     * accounts the current user is connected to, then accounts that can still be added. Example:
     * `[twitter (connected), facebook (readable, not connected)]` gives `[your-accounts header,
     * twitter copy, add-account header, facebook]`. It then rebuilds the entries of `items` that
     * follow index 2.
     */
    static void updateAccountItems(ContentDrawerManager manager, List list) {
        int headerIndex = 0;
        // Starts with every readable account except "flipboard". The second loop removes connected
        // accounts, and a hidden googlereader account, from this list by `equals` on the same
        // objects.
        List<ContentDrawerListItem> addableAccounts = new ArrayList<>(list.size());
        for(SocialAccount account : (List<SocialAccount>)list) {
            if(account.canRead && !account.name.equals("flipboard"))
                addableAccounts.add(account);
        }
        List<ContentDrawerListItem> accountItems = new ArrayList<>(list.size());
        User user = FlipboardManager.instance.currentUser;
        boolean googleReaderDisabled = FlipboardManager.instance.getCurrentConfig().showTips;
        boolean headerAdded = false;
        for(SocialAccount account : (List<SocialAccount>)list) {
            ServiceAccount userAccount = user.getAccount(account.name);
            // When the `showTips` flag is set, a googlereader account the user has not connected
            // is dropped from the addable group and skipped.
            if(googleReaderDisabled && userAccount == null && account.name.equals("googlereader")) {
                addableAccounts.remove(account);
                continue;
            }
            if(userAccount != null && !account.name.equals("flipboard")) {
                // The drawer shows a copy that carries the user's account name and screen name.
                // The config account is the object removed from the addable group.
                SocialAccount connected = account.copy();
                connected.title = String.valueOf(userAccount.info.name);
                connected.loggedIn = true;
                connected.description = String.valueOf(userAccount.info.screenName);
                // The "your accounts" header is added only before the first connected account, so
                // with no connected accounts there is no such header.
                if(!headerAdded) {
                    accountItems.add(new SizedItem(String.valueOf(manager.context.getString(R.string.your_accounts)), null));
                    headerAdded = true;
                }
                accountItems.add(connected);
                addableAccounts.remove(account);
            }
        }
        // The "add account" header appears only when at least one addable account remains.
        if(addableAccounts.size() > 0) {
            accountItems.add(new SizedItem(String.valueOf(manager.context.getString(R.string.add_account_section_title)), null));
            accountItems.addAll(addableAccounts);
        }
        manager.accountsSection.children = accountItems;
        manager.accountsSection.itemId = String.valueOf(manager.context.getString(R.string.add_more_category_social));
        manager.accountsSection.title = "content_guide_accounts";
        // Holds the synchronized list's own monitor for the whole rebuild, so no other
        // synchronized access sees a half-built list. Holding this monitor is also required for
        // `items.notify()` below; without it the call throws `IllegalMonitorStateException`.
        synchronized(manager.items) {
            // the generated sections sit between index 2 and the next header
            for(int i = 2; i < manager.items.size(); i++) {
                if(manager.items.get(i) instanceof SizedItem) {
                    headerIndex = i;
                    break;
                }
            }
            // Removes from the end backwards so earlier indices stay valid. Clearing the
            // notifications and friends fields makes the code below rebuild those entries;
            // `accountsSection` is not cleared and is simply re-added.
            for(int i = headerIndex - 1; i >= 2; i--) {
                if(manager.items.get(i) == manager.notificationsSection)
                    manager.notificationsSection = null;
                else
                if(manager.items.get(i) == manager.friendsSection)
                    manager.friendsSection = null;
                manager.items.remove(i);
            }
            StartPage mode = FlipboardManager.instance.getLaunchDestination();
            // Inserting at index 2 requires `items` to already hold at least two entries,
            // otherwise `add` throws `IndexOutOfBoundsException`.
            if(!manager.items.contains(manager.accountsSection) && mode != StartPage.Feed_First)
                manager.items.add(2, manager.accountsSection);
            // Notifications go right after accounts, at index 3. This happens only for a
            // logged-in, non-anonymous user outside restricted mode and `Feed_First`.
            if(user.isLoggedIn() && !user.isAnonymous() && !manager.items.contains(manager.notificationsSection)) {
                if(!FlipboardManager.isRestrictedMode() && mode != StartPage.Feed_First) {
                    manager.ensureNotificationsSection();
                    manager.items.add(3, manager.notificationsSection);
                }
            }
            if(mode != StartPage.Feed_First && !manager.items.contains(manager.friendsSection)) {
                if(!FlipboardManager.isRestrictedMode()) {
                    if(manager.friendsSection == null) {
                        manager.friendsSection = new CategoryItem();
                        manager.friendsSection.itemId = manager.context.getResources().getString(R.string.add_more_category_friends);
                        manager.friendsSection.title = "content_guide_friends";
                    }
                    // Friends follow notifications when present, which gives the order accounts,
                    // notifications, friends from index 2; otherwise friends take index 3.
                    if(manager.items.contains(manager.notificationsSection))
                        manager.items.add(4, manager.friendsSection);
                    else
                        manager.items.add(3, manager.friendsSection);
                }
            }
            // From now on `invalidate` and `notifyListener` deliver `items`, provided
            // `initialized` is also true, instead of starting a loader.
            manager.sectionsLoaded = true;
            // Wakes one thread waiting on the `items` monitor.
            manager.items.notify();
        }
    }

    /**
     * Runs `addAccountsForSection` over `list` for each of the current user's sections, in the
     * order `getSections` returns them.
     */
    static void addAccountsForAllSections(List list, AccountGroup accountgroup) {
        for(Section section : FlipboardManager.instance.currentUser.getSections())
            addAccountsForSection(section, list, accountgroup);
    }

    public ContentDrawerManager(Context context) {
        enabled = true;
        this.context = context;
        listeners = new ObservableSource<>(this);
        // The synchronized list's own monitor is the lock that `updateAccountItems` takes for its
        // multi-step changes.
        items = Collections.synchronizedList(new ArrayList<>());
        if(FlipboardManager.instance.getLaunchDestination() != StartPage.Feed_First)
            items.add(0, new SizedItem(context.getResources().getString(R.string.add_more_favorites_title), context.getResources().getString(R.string.add_more_favorites_title)));
        favoritesSection = new CategoryItem();
        FlipboardManager.instance.addObserver(new ServiceEventListener(this));
    }

    public final void addListener(Observer<ContentDrawerManager, ContentDrawerEvent, Object> observer) {
        listeners.addObserver(observer);
    }

    public final void removeListener(Observer<ContentDrawerManager, ContentDrawerEvent, Object> observer) {
        listeners.removeObserver(observer);
    }

    /**
     * Registers the observer and answers it at once: with `items` when ready, otherwise with a
     * null payload followed by `invalidate()`, which starts a load.
     */
    public final void notifyListener(Observer<ContentDrawerManager, ContentDrawerEvent, Object> observer) {
        addListener(observer);
        if(initialized && sectionsLoaded)
            observer.onChanged(this, ContentDrawerEvent.TOPLEVEL_INVALIDATED, items);
        else {
            observer.onChanged(this, ContentDrawerEvent.TOPLEVEL_INVALIDATED, null);
            invalidate();
        }
    }

    /**
     * Before the sections are ready, each call starts a new `ContentGuideLoader`; nothing prevents
     * two loaders from running at once.
     */
    public final void invalidate() {
        if(initialized && sectionsLoaded)
            listeners.notifyObservers(ContentDrawerEvent.TOPLEVEL_INVALIDATED, items);
        else
            (new ContentGuideLoader(this)).start();
    }

    /**
     * Changes the given list in place and returns it. A section whose brick has `perRow` 2 takes
     * the next section with a `perRow` 2 brick as its `PageSnapshot` parent. A `perRow` 3 brick
     * takes up to two following `perRow` 3 sections as `first` and `second` of a `PairedItem`.
     * Example: `[A2, B2, C3, D3, E3]` becomes `[A, C]`; A holds B's brick and C holds D's and E's.
     */
    public static List<ContentDrawerListItem> processItems(List<ContentDrawerListItem> list) {
        List<ContentDrawerListItem> arraylist = new ArrayList<>();
        for(int i = 0; i < list.size(); i++) {
            ContentDrawerListItem feeditem = list.get(i);
            ContentDrawerListItem nextItem;
            ConfigSection parentSection;
            if(i + 1 < list.size())
                nextItem = list.get(i + 1);
            else
                nextItem = null;
            // Items whose type is 4 are cast to `ConfigSection`; any other type skips the brick
            // merging.
            if(feeditem != null && feeditem.getType() == 4) {
                ConfigSection configsection = (ConfigSection)feeditem;
                if(configsection.brick != null)
                    if(configsection.brick.perRow == 2) {
                        // The section's brick is replaced by a new `PageSnapshot` copied from it.
                        // The neighbour's brick is linked as its `parent`.
                        PageSnapshot pagesnapshot = new PageSnapshot();
                        pagesnapshot.copyFrom(configsection.brick);
                        if(nextItem != null && nextItem.getType() == 4) {
                            parentSection = (ConfigSection)nextItem;
                            if(parentSection.brick != null && parentSection.brick.perRow == 2) {
                                // The absorbed snapshot points back to its own section through
                                // section.
                                pagesnapshot.parent = parentSection.brick;
                                pagesnapshot.parent.section = parentSection;
                                arraylist.add(nextItem);
                                // Skipping the absorbed item stops it from being processed as a
                                // row of its own; it is removed from the list at the end.
                                i++;
                            }
                        }
                        configsection.brick = pagesnapshot;
                    } else
                    if(configsection.brick.perRow == 3) {
                        PairedItem paireditem = new PairedItem();
                        paireditem.copyFrom(configsection.brick);
                        if(nextItem != null && nextItem.getType() == 4) {
                            ConfigSection firstSection = (ConfigSection)nextItem;
                            if(firstSection.brick != null && firstSection.brick.perRow == 3) {
                                paireditem.first = firstSection.brick;
                                paireditem.first.section = firstSection;
                                arraylist.add(nextItem);
                                i++;
                            }
                        }
                        ContentDrawerListItem secondItem;
                        // Read after `i` may have moved past `first`, so `second` is the item that
                        // follows the absorbed one.
                        if(i + 1 < list.size())
                            secondItem = list.get(i + 1);
                        else
                            secondItem = null;
                        if(secondItem != null && secondItem.getType() == 4) {
                            ConfigSection secondSection = (ConfigSection)secondItem;
                            if(secondSection.brick != null && secondSection.brick.perRow == 3) {
                                paireditem.second = secondSection.brick;
                                paireditem.second.section = secondSection;
                                arraylist.add(secondItem);
                                i++;
                            }
                        }
                        configsection.brick = paireditem;
                    }
            }
            // Items of type 3 have their children merged recursively, and the merged list is
            // stored back on the item.
            if(feeditem.getType() == 3 && feeditem.getChildren() != null)
                feeditem.setChildren(processItems(feeditem.getChildren()));
        }

        // `removeAll` drops every element that `equals` any absorbed item, not just one occurrence
        // of each.
        list.removeAll(arraylist);
        return list;
    }

    /**
     * Returns null when there is no current user or the user is not ready. A ready user with no
     * magazines gets an empty list. Otherwise the list holds the user's own magazines as sections,
     * followed by an upper-cased contributor header and contributor magazine entries when there
     * are any.
     */
    public final List<ContentDrawerListItem> getMagazineItems() {
        User user = FlipboardManager.instance.currentUser;
        List<ContentDrawerListItem> list;
        if(user != null && user.isReady()) {
            list = new ArrayList<>();
            List<Magazine> magazines = user.getMagazines();
            if(magazines != null && magazines.size() > 0) {
                for(Magazine magazine : magazines) {
                    ConfigSection configsection = new ConfigSection();
                    configsection.setMagazine(magazine);
                    list.add(configsection);
                }
            }
            List<Magazine> contributorMagazines = FlipboardManager.instance.currentUser.contributorMagazines;
            if(contributorMagazines != null && !contributorMagazines.isEmpty()) {
                String s = FlipboardApplication.instance.getString(R.string.contributor_magazines_title).toUpperCase();
                list.add(new MagazineHeaderSection(this, s));
                for(Magazine magazine : contributorMagazines) {
                    ConfigSection magazineitemsection = new MagazineItemSection(this);
                    magazineitemsection.setMagazine(magazine);
                    list.add(magazineitemsection);
                }
            }
        } else {
            list = null;
        }
        return list;
    }

    /**
     * The "my magazines" header appears only when `getMagazineItems` returned a non-empty list.
     * The favorites header is added even when the user has no sections.
     */
    public final List<ContentDrawerListItem> getAllItems() {
        List<ContentDrawerListItem> arraylist = new ArrayList<>();
        List<ContentDrawerListItem> list = getMagazineItems();
        if(list != null && list.size() > 0) {
            arraylist.add(new SizedItem(String.valueOf(context.getString(R.string.content_guide_magazine_list_my_magazines_section_title)), null));
            arraylist.addAll(list);
        }
        arraylist.add(new SizedItem(String.valueOf(context.getString(R.string.add_more_favorites_title)), null));
        arraylist.addAll(buildFavoriteItems());
        return arraylist;
    }

    /**
     * Makes one `ConfigSection` per user section, with the section's title in `itemId`. After each
     * add, `addAccountsForSection` scans the whole list built so far, provided `accountsSection`
     * has been set.
     */
    public final List<ContentDrawerListItem> buildFavoriteItems() {
        List<ContentDrawerListItem> arraylist = new ArrayList<>();
        for(Section section : FlipboardManager.instance.currentUser.getSections()) {
            ConfigSection configsection = new ConfigSection();
            configsection.sectionId = section.getFeedId();
            configsection.itemId = section.getTitle();
            configsection.imageUrl = section.getImageUrl();
            arraylist.add(configsection);
            if(accountsSection != null)
                addAccountsForSection(section, arraylist, accountsSection);
        }

        return arraylist;
    }

    /**
     * For an enabled section, each `SocialAccount` in the group whose name equals the section's
     * service is looked up. Every `ConfigSection` in the list with a null title and a `sectionId`
     * equal to that service then gets the account's title as its `imageUrl`.
     */
    static void addAccountsForSection(Section section, List<ContentDrawerListItem> list, AccountGroup accountgroup) {
        if(section.state.enabled) {
            for(ContentDrawerListItem feeditem : accountgroup.getChildren()) {
                if(feeditem instanceof SocialAccount && ((SocialAccount)feeditem).name.equals(section.meta.service)) {
                    for(ContentDrawerListItem item : list) {
                        if(item instanceof ConfigSection && item.getTitle() == null && ((ConfigSection)item).sectionId.equals(section.meta.service))
                            ((ConfigSection)item).imageUrl = String.valueOf(((SocialAccount)feeditem).getTitle());
                    }
                }
            }
        }
    }

    /**
     * Creates the notifications entry on first use; later calls keep the existing object.
     */
    public final void ensureNotificationsSection() {
        if(notificationsSection == null) {
            notificationsSection = new CategoryItem();
            notificationsSection.itemId = context.getResources().getString(R.string.content_guide_notifications_section_display_name);
            notificationsSection.title = "content_guide_notifications";
        }
    }

    Context context;
    /**
     * Filled by `updateAccountItems`; `buildFavoriteItems` checks it for null before using it.
     */
    public AccountGroup accountsSection;
    final ObservableSource<ContentDrawerManager, ContentDrawerEvent, Object> listeners;
    public CategoryItem favoritesSection;
    /**
     * Set to null whenever `updateAccountItems` removes it from `items`, and created again there
     * when needed.
     */
    CategoryItem friendsSection;
    public boolean enabled;
    public CategoryItem notificationsSection;
    /**
     * The top-level drawer list: a favorites header at index 0 unless the launch destination is
     * `Feed_First`, with generated entries from index 2.
     */
    public List<ContentDrawerListItem> items;
    public static final FlipLog logger = FlipLog.getLogger("contentdrawerhandler");
    boolean initialized;
    /**
     * Both this and `initialized` must be true before observers receive `items`.
     */
    boolean sectionsLoaded;
}
