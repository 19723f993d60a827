/*
 * Keeps one user's client-side state: the ordered visible sections and the hidden ones, the linked
 * service accounts, the magazines, and the server-side UserState with its revision. Every local
 * change goes through syncUserState. It runs a ConditionCheck under syncLock, copies the current
 * section metas into pendingState and schedules a send five seconds later; sendUserState delivers
 * it. Server replies pass to applyUserState, which reconciles the section list while applyingSync
 * stops those edits from being synced back. Database work goes through manager.runInTransaction
 * under a table name, and observers get ServiceEvent values such as SECTIONS_CHANGED. A uid of "0"
 * means no user id, and then state is neither saved nor synced.
 */
package flipboard.service;

import android.content.SharedPreferences;

import flipboard.activities.LaunchActivity;
import flipboard.json.JsonObject;
import flipboard.json.JsonWriter;
import flipboard.model.AppVersionInfo;
import flipboard.model.CachedItem;
import flipboard.model.Catalog;
import flipboard.model.Feed;
import flipboard.model.FeedItem;
import flipboard.model.Magazine;
import flipboard.model.MutedAuthor;
import flipboard.model.SocialAccount;
import flipboard.model.UserSettings;
import flipboard.model.UserState;
import flipboard.gui.section.AttributionSmall;
import flipboard.io.Analytics;
import flipboard.io.NetworkUtil;
import flipboard.io.UsageEvent;
import flipboard.util.FlipLog;
import flipboard.util.LoadCallback;
import flipboard.util.Observable;
import flipboard.util.Observer;
import flipboard.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Observers registered through addSyncObserver are also kept in syncObservers, so they can be
 * detached once a sync ends; all other observers stay attached.
 */
public final class User
    extends Observable<User, ServiceEvent, Object>
    implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Cached copy of the show_status_updates preference, default true, kept current by
     * onSharedPreferenceChanged. When it is false, isItemMuted treats every item whose itemType is
     * "status" as muted.
     */
    private boolean showStatusUpdates;
    public ActionCallback callback;
    /**
     * The string "0" stands for no user id; hasUid tests for it, and setUid may only replace "0".
     */
    public String uid;
    public final FlipboardManager manager = FlipboardManager.instance;
    public UserState userState;
    public long lastLoadTime;
    /**
     * Compared against 600000 ms (ten minutes) in the constructor and in refresh, and against a
     * caller's limit in refreshIfStale; updateLastRefresh sets it.
     */
    public long lastRefreshTime;
    public int magazineCount;
    /**
     * Starts at 0. loadMagazines switches it from 0 to 2 with compareAndSet, so only the first of
     * several concurrent callers starts the two fetches.
     */
    AtomicInteger magazinesLoadState = new AtomicInteger();
    /**
     * Null until a load fills it; getMagazines and getMagazine start a load when they find it
     * null.
     */
    public List<Magazine> magazines;
    public List<Magazine> contributorMagazines;
    /**
     * A copy-on-write list, so loops over it don't fail when sections are added or removed during
     * the loop. sortSections replaces the list object, so a reference obtained earlier through
     * getSections keeps the old order.
     */
    public List<Section> sections = new CopyOnWriteArrayList<Section>();

    public List<Section> pendingSections = new CopyOnWriteArrayList<Section>();

    /**
     * A plain ArrayList, so it must not be changed while being iterated; removeServiceSections
     * collects its matches first for that reason.
     */
    public List<Section> hiddenSections = new ArrayList<Section>(5);

    /**
     * Attached to every section that insertSection adds and detached in closeSection.
     */
    final Observer<Section, SectionEvent, Object> sectionObserver;

    /**
     * updateAccounts compares these keys with strings of the form service + ":" + userId.
     * getAccount does not use the keys; it scans the values for info.service.
     */
    public final Map<String, ServiceAccount> accounts;

    /**
     * Created by the constructor when the section load doesn't supply it. removeSectionFromList
     * refuses to remove it, and syncUserState leaves it out of the feeds sent to the server.
     */
    public Section coverStoriesSection;

    /**
     * True when applying sync from server to local user state.
     * This flag prevents syncing sections, modified as the result of
     * syncing server state, back to the server.
     */
    boolean applyingSync;

    /**
     * Guards pendingState, scheduledTask and lastSyncTime in syncUserState and scheduleSync.
     */
    Object syncLock = new Object();
    /**
     * Set when a snapshot is built in syncUserState and reset to 0 when applyUserState takes a
     * full server state.
     */
    public long lastSyncTime;
    /**
     * At most one send is pending, because scheduleSync cancels the previous task before creating
     * a new one.
     */
    TimerTask scheduledTask;
    /**
     * The snapshot waiting to be sent; scheduleSync schedules nothing while it is null.
     */
    UserState pendingState;
    private final int syncFlags = 0;
    /**
     * Created lazily, and only while the user has a Flipboard account (see
     * getNotificationsSection).
     */
    Section notificationsSection;

    public User(final String uid) {
        // The accounts map is created first because the LoadAccountsTask below is handed this
        // object.
        accounts = new ConcurrentHashMap<String, ServiceAccount>(30);
        this.uid = uid;
        sectionObserver = new ReloginSwitchListener(this);
        // Does nothing when uid is "0". It runs before the load so that a user with an id has a
        // userstate row.
        insertUserState();
        if (hasUid()) {
            // load userState from db, if it exists
            manager.runInTransaction("userstate", true, new LoadUserStateTask(this));
            // The service flags are synced only when the load above produced a stored state.
            if (userState != null) {
                manager.syncServiceFlags(this);
            }
        }
        manager.runInTransaction("accounts", true, new LoadAccountsTask(this));

        manager.postWithDelay("User:loadMagazines", new NotifyMagazinesChangedRunnable(this));
        // lastRefreshTime here is whatever the load tasks left in it, 0 if none. For example, a
        // stored refresh five minutes old gives 300000 < 600000, so false; a value of 0 always
        // gives true.
        final boolean feedNeedsRefresh = System.currentTimeMillis() - lastRefreshTime >= 600000L;
        // The same list is shared between the section load task and the refresh runnable posted
        // below.
        final List<String> nontrivialSIDs = new ArrayList<String>();
        manager.runInTransaction("sections", true, new LoadSectionsTask(this, nontrivialSIDs, feedNeedsRefresh));

        // Without a stored cover stories section one is created, appended without saving items,
        // and marked to be fetched on the next feed refresh.
        if (coverStoriesSection == null) {
            coverStoriesSection = new Section("auth/flipboard/coverstories", "Cover Stories", "", "", false);
            addSection(coverStoriesSection, false, null);
            coverStoriesSection.pendingRefresh = true;
        }
        manager.postWithDelay("User:loadSections",
            new SectionsRefreshRunnable(this, manager, nontrivialSIDs, feedNeedsRefresh));

        // Preferences
        showStatusUpdates = manager.preferences.getBoolean("show_status_updates", true);
        // Registering keeps showStatusUpdates in step with later changes to the preference.
        manager.preferences.registerOnSharedPreferenceChangeListener(this);
        // Neither initial value is SYNC_STARTED, so the first addSyncObserver always starts a
        // server load.
        syncState = hasUserState() ? ServiceEvent.SYNC_SUCCEEDED : ServiceEvent.SYNC_FAILED;
        // The notifications section only exists for users with a Flipboard account; setUid creates
        // it later for users who get an id.
        if (!hasNoFlipboardAccount()) {
            initNotificationsSection();
        }
    }

    /**
     * Sends the given user state to the server.
     */
    void sendUserState(UserState state, long syncStartTime, boolean retry) {
        FlapClient flapClient = FlipboardManager.instance.getCurrentContext();
        // The callback receives the state sent and the start time of the sync, so the reply can be
        // matched to this send; retry is passed on unchanged.
        UserSyncCallback updateCallback = new UserSyncCallback(this, state, syncStartTime, retry);
        new UserDataLoader(flapClient, this).refreshUser(state, updateCallback);
    }

    /**
     * Applies a user state received from the server to the local sections.
     */
    void applyUserState(UserState newState) {
        // Three cases, for example with a local revision of 7: a server revision of 7 only
        // re-shows the hidden sections of linked services; a partial state at revision 5 only
        // copies its extra data; anything else, such as a full state at 8 or a partial one at 9,
        // replaces the local state and reconciles the sections.
        int revision = currentRevision();
        if (newState.getRevision() == revision) {
            notifyAccountChanged(null);
        }
        else if (newState.data.partial && newState.getRevision() < revision) {
            userState.data.extra = newState.data.extra;
        }
        else {
            // Clearing lastSyncTime and saving happen before the sections change, so the stored
            // state matches the server even if the reconciliation below throws.
            userState = newState;
            manager.syncServiceFlags(this);
            lastSyncTime = 0L;
            saveUserState();
            // Local sections are matched against these ids through either meta.remoteId or
            // getFeedId.
            Set<String> remoteKeys = new HashSet<String>();
            for (Feed feed : newState.data.settings.feeds) {
                remoteKeys.add(feed.remoteId);
            }
            // A server state with no feeds at all is stored, but the section list is left
            // untouched.
            if (remoteKeys.size() == 0) {
                log.warn("refusing to nuke all my sections on a user sync: %s", newState);
            }
            else {
                // While this is set, the insert and remove calls below still run their
                // ConditionCheck inside syncUserState, but no snapshot is built and nothing is
                // sent back to the server.
                applyingSync = true;
                FlipboardManager fm = FlipboardManager.instance;
                try {
                    // drop local sections the server no longer has
                    for (int index = sections.size() - 1; index >= 0; index--) {
                        Section section = sections.get(index);
                        if (!section.meta.localOnly && !remoteKeys.contains(section.meta.remoteId)
                            && !remoteKeys.contains(section.getFeedId())) {
                            removeSectionFromList(section, false, false, null);
                        }
                    }
                    // Server feeds are numbered from 1, in server order; cover stories is never
                    // among the feeds syncUserState sends.
                    int position = 1;
                    boolean changed = false;
                    boolean reordered = false;
                    for (Feed feed : newState.data.settings.feeds) {
                        Section candidate = new Section(feed);
                        // insertSection returns the already present equal section when there is
                        // one, so an identity comparison with the candidate tells whether the
                        // section is new.
                        Section section = insertSection(candidate, -1, false, false, null);
                        boolean added = section == candidate;
                        changed |= added;
                        if (section.position != position) {
                            section.position = position;
                            // Only the metadata is saved; the items are left as they are.
                            persistSection(section, false);
                            reordered = true;
                        }
                        // A newly added section of a known service the user has no account for is
                        // hidden. An existing enabled section whose service is now linked is shown
                        // again and refreshed.
                        if (added && fm.isServiceKnown(section.meta.remoteId) && !hasAccount(section.meta.remoteId)) {
                            section.setHiddenFlag(true);
                        }
                        else if (!added && section.state.enabled && hasAccount(section.meta.remoteId)) {
                            section.setHiddenFlag(false);
                            section.pendingRefresh = true;
                            changed = true;
                        }
                        else if (added) {
                            section.pendingRefresh = true;
                        }
                        position++;
                    }
                    // The list is re-sorted and observers are told only when at least one position
                    // changed.
                    if (reordered) {
                        sortSections();
                        notifyObservers(ServiceEvent.SECTIONS_CHANGED, this);
                    }
                    if (changed) {
                        // A single feed refresh covers all sections marked pendingRefresh in the
                        // loop.
                        fm.refreshFeeds(false);
                    }
                }
                finally {
                    // The finally block clears the flag even when the reconciliation throws, so
                    // later local changes still sync.
                    applyingSync = false;
                }
            }
        }
    }

    /**
     * Reads the user's own and contributor magazines from the database.
     */
    void loadMagazinesFromDatabase() {
        ArrayList<Magazine> loadedMagazines = new ArrayList<Magazine>();
        ArrayList<Magazine> loadedContributorMagazines = new ArrayList<Magazine>();
        // The same list objects go to the posted query task and into the fields. Whatever the task
        // adds to them shows up in magazines and contributorMagazines without a second assignment.
        manager.postWithDelay("magazines", new MagazinesQueryTask(this, loadedContributorMagazines, loadedMagazines));
        magazines = loadedMagazines;
        contributorMagazines = loadedContributorMagazines;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if (key.equals("show_status_updates")) {
            showStatusUpdates = preferences.getBoolean("show_status_updates", true);
        }
    }

    /**
     * For example, uid "0" with newUid "123" takes the id, and "123" again with "123" does
     * nothing. "456" with an existing "123" throws, and so does any newUid of "0".
     */
    public void setUid(String newUid) {
        if (newUid.equals("0")) {
            throw new IllegalArgumentException("cannot set a user's uid to 0");
        }
        if (hasUid()) {
            if (!uid.equals(newUid)) {
                throw new IllegalArgumentException(StringUtil.format("warning new uid doesn't match existing: %s vs %s", newUid, uid));
            }
        }
        else {
            // The field is set before the transaction below, so the task and setCurrentUser see
            // the new id.
            uid = newUid;

            // Rewrites the stored sections to the new id before the manager makes this the current
            // user and resets its sections.
            manager.runInTransaction("sections", true, new UpdateSectionUidTask(this, newUid));
            manager.setCurrentUser(this);
            manager.resetSections();

            // Now that hasUid is true these two calls do run: they insert a userstate row and
            // write the current state into it.
            insertUserState();
            saveUserState();
            FlipboardManager m = manager;
            m.registerGcmIfNeeded(com.google.android.gcm.a_2.f(m.appContext));

            Analytics.instance.update(FlipboardManager.instance.showDataUseDialog);
            // These calls come after uid is set, yet refreshNotifications still does nothing
            // without a Flipboard account.
            initNotificationsSection();
            refreshNotifications();
        }
    }

    private void initNotificationsSection() {
        notificationsSection = new Section("auth/flipboard/curator%2Fnotifications", null, null, null, false);
        // Pinned is set on the meta so that the notifications section is marked as fixed in place.
        notificationsSection.meta.pinned = true;
    }

    public boolean hasNoFlipboardAccount() {
        return getAccount("flipboard") == null;
    }

    /**
     * Read once when the class is initialized; later changes to the manager's field do not reach
     * it. It gates the follow paths in followSection and deleteSection.
     */
    public static final boolean followEnabled = FlipboardManager.instance.isLoggingOut;

    public static final FlipLog log = FlipLog.getLogger("service");

    public boolean hasUid() {
        // Throws on a null uid; hasLoadedUid is the variant that accepts null.
        return !this.uid.equals("0");
    }

    public Section getNotificationsSection() {
        // Gives null without a user id or a Flipboard account, and recreates the section if it was
        // never built.
        if (!hasUid() || hasNoFlipboardAccount()) {
            return null;
        }
        if (notificationsSection == null) {
            initNotificationsSection();
        }
        return notificationsSection;
    }

    public void refreshNotifications() {
        if (getNotificationsSection() != null) {
            FlipboardManager fm = FlipboardManager.instance;
            NotificationsLoadedCallback loadedCallback = new NotificationsLoadedCallback(this);
            // The loader is given the manager's current user and the "flipboard" service; the
            // callback receives this user.
            new NotificationsLoader(fm, FlipboardManager.instance.currentUser).load("flipboard", loadedCallback);
        }
    }

    public final boolean hasUserState() {
        return userState != null;
    }

    public ServiceAccount getAccount(String serviceId) {
        // A linear scan over the values; with two accounts on the same service the one returned
        // depends on the map's iteration order, which is not fixed.
        for (ServiceAccount account : accounts.values()) {
            if (account.info.service.equals(serviceId)) {
                return account;
            }
        }
        return null;
    }

    public boolean hasAccount(String service) {
        return getAccount(service) != null;
    }

    public void updateAccounts(List<Catalog> linkAccounts, List<Catalog> shareAccounts) {
        // A null list counts as empty, so two null lists remove every account. For example, stored
        // keys {"twitter:1", "facebook:2"} with one link account twitter/1 delete facebook:2 and
        // save twitter/1 again.
        Set<String> ids = new HashSet<String>(30);
        if (linkAccounts != null) {
            for (Catalog c : linkAccounts) {
                ids.add(c.service + ":" + c.userId);
            }
        }
        if (shareAccounts != null) {
            for (Catalog c : shareAccounts) {
                ids.add(c.service + ":" + c.userId);
            }
        }
        List<ServiceAccount> toDel = new ArrayList<ServiceAccount>(accounts.size());
        for (Map.Entry<String, ServiceAccount> entry : accounts.entrySet()) {
            if (!ids.contains(entry.getKey())) {
                toDel.add(entry.getValue());
            }
        }
        // Deletion runs before the adds, so an account that is deleted and also listed ends up
        // saved.
        removeAccounts(toDel);

        if (linkAccounts != null) {
            for (Catalog service : linkAccounts) {
                addAccount(new ServiceAccount(service));
            }
        }
        if (shareAccounts != null) {
            for (Catalog service : shareAccounts) {
                // The second argument marks the accounts that came from the share list.
                addAccount(new ServiceAccount(service, true));
            }
        }
    }

    public Section findSectionById(final String sectionId) {
        // Hidden sections are searched first, so they win over a visible section with the same remoteId
        // or unreadRemoteId. A null id gives null.
        if (sectionId != null) {
            for (Section section : hiddenSections) {
                if (sectionId.equals(section.meta.remoteId) || sectionId.equals(section.meta.unreadRemoteId)) {
                    return section;
                }
            }
            for (Section section : sections) {
                if (sectionId.equals(section.meta.remoteId) || sectionId.equals(section.meta.unreadRemoteId)) {
                    return section;
                }
            }
        }
        return null;
    }

    public void addAccount(final ServiceAccount account) {
        // The account is saved inside an "accounts" transaction; the task receives this user
        // together with the account.
        manager.runInTransaction("accounts", true, new SaveAccountTask(this, account));
    }

    public void removeAccounts(final List<ServiceAccount> serviceAccounts) {
        manager.runInTransaction("accounts", true, new DeleteAccountsTask(this, serviceAccounts));
    }

    /**
     * Visits the visible sections, then the hidden ones, and calls the callback for each service
     * feed whose service equals key; key must not be null.
     */
    private void forEachServiceSection(String key, LoadCallback<Section> pred) {
        for (Section s : sections) {
            if (s.meta.serviceFeed && key.equals(s.meta.service)) {
                pred.accept(s);
            }
        }
        for (Section s : hiddenSections) {
            if (s.meta.serviceFeed && key.equals(s.meta.service)) {
                pred.accept(s);
            }
        }
    }

    public void removeServiceSections(final String serviceKey) {
        // Matches are collected first and removed afterwards, because hiddenSections is a plain
        // ArrayList and would fail if changed during the loop.
        List<Section> hiddenArr = new ArrayList<Section>();
        List<Section> removeArr = new ArrayList<Section>();
        forEachServiceSection(serviceKey, new PartitionSectionsCallback(this, hiddenArr, removeArr));
        for (Section section : hiddenArr) {
            // Hidden sections are only dropped from memory, while the visible ones go through
            // removeSection, which syncs, deletes the row and notifies observers.
            hiddenSections.remove(section);
        }
        for (Section section : removeArr) {
            removeSection(section);
        }
    }

    // state m/c for local client state changes (add section, etc) to send changes to server
    public void syncUserState(final ConditionCheck check) {
        // The check runs under syncLock before every other test, so whatever it does happens even
        // without a uid or during applyingSync. Only the snapshot and the send depend on those
        // tests.
        boolean doSync;

        synchronized (syncLock) {
            doSync = check == null || check.check();

            // don't bother applying an empty state to a remote server
            if (!hasUid()) {
                return;
            }
            if (applyingSync || !doSync) {
                return;
            }
            // protecting against the case when changes would remove too many sections, leaving only cover stories.
            if (sections.size() <= 1) {
                log.warn("not sync'ng after state change: there's only %d sections on client!", sections.size());
                return;
            }

            // The copy receives the meta of every section except cover stories, in list order.
            // With cover stories, A and B, two feeds are added.
            pendingState = new UserState(userState);
            lastSyncTime = System.currentTimeMillis();
            for (Section section : sections) {
                if (section != coverStoriesSection) {
                    pendingState.data.settings.feeds.add(section.meta);
                }
            }

            // When offline, the snapshot stays in pendingState but no send is scheduled, and the
            // method returns before the save task below runs.
            if (!NetworkUtil.NetworkStatus.isConnected()) {
                return;
            }
            // Each change within five seconds cancels the previous timer, so a burst of edits
            // produces one send of the latest snapshot.
            scheduleSync(5000L);
        }

        // Runs outside the lock, and only after a send was scheduled.
        manager.runInTransaction("userstate", true, new SaveSyncNeededTask(this));
    }

    void scheduleSync(long delay) {
        synchronized (syncLock) {
            if (scheduledTask != null) {
                scheduledTask.cancel();
            }
            if (pendingState != null) {
                // A new task is created each time because a java.util.TimerTask can be scheduled
                // only once.
                scheduledTask = new UserSyncTask(this);
                manager.timer.schedule(scheduledTask, delay);
            }
        }
    }

    private ServiceEvent syncState;

    public void addSyncObserver(Observer<User, ServiceEvent, Object> observer) {
        // The client is fetched before the checks below, even on paths that return early.
        final FlapClient flapClient = FlipboardManager.instance.getCurrentContext();
        if (observer != null) {
            // An observer added while a load is running receives that load's result, then it is
            // dropped by setSyncState.
            synchronized (syncObservers) {
                syncObservers.add(observer);
                addObserver(observer);
            }
        }

        if (!hasUid()) {
            // Without an id the sync fails at once, which also notifies and detaches the observer
            // just added.
            setSyncState(ServiceEvent.SYNC_FAILED);
            return;
        }

        switch (syncState) {
            // already started
            case SYNC_STARTED:
                break;
            default:
                setSyncState(ServiceEvent.SYNC_STARTED);
                // A revision of -1 is sent when there is no stored state.
                int revision = userState == null ? -1 : userState.getRevision();
                final SyncResponseHandler responseHandler = new SyncResponseHandler(this);
                UserDataLoader userLoader = new UserDataLoader(flapClient, this);
                userLoader.loadUser(revision, responseHandler);
        }
    }

    /**
     * Marks all enabled sections for refresh and refreshes the feeds, unless offline or frozen.
     */
    public void refreshSections(final boolean invalidate) {
        if (!NetworkUtil.NetworkStatus.isConnected()) {
            return;
        }

        final boolean frozen = manager.isFeedFrozen();
        if (frozen) {
            return;
        }
        for (Section section : sections) {
            if (section.state.enabled) {
                section.pendingRefresh = true;
            }
        }
        // Stores the refresh time in the field and in the database before the refresh starts.
        updateLastRefresh();

        manager.refreshFeeds(invalidate);
    }

    public boolean refreshIfStale(long staleTimeMs) {
        boolean didRefresh = false;
        long currTime = System.currentTimeMillis();

        // For example, a limit of 600000 with a last refresh four minutes ago returns false and
        // does nothing. Refreshing also needs a connection that is not mobile and feeds that are
        // not frozen.
        if (currTime - lastRefreshTime < staleTimeMs) {
            // refreshed recently
        }
        else if (!NetworkUtil.NetworkStatus.isConnected()) {
            // offline
        }
        else if (!manager.isFeedFrozen() && !NetworkUtil.NetworkStatus.isMobile()) {
            FeedUpdateTask session =
                manager.getCurrentContext().createSession(User.this, false, true);
            // Only the cover stories section is put in the session.
            session.addSection(coverStoriesSection, null, null);
            session.start();
            didRefresh = true;
            updateLastRefresh();
        }

        return didRefresh;
    }

    public void updateLastRefresh() {
        lastRefreshTime = System.currentTimeMillis();
        // The field is set before the save task runs, so readers in memory see the new time
        // immediately.
        manager.runInTransaction("userstate", true, new UpdateLastRefreshTask(this));
    }

    public void fetchUserInfo(Runnable done) {
        // Stamped when the request starts; a reply with states stamps it again (server time).
        lastLoadTime = System.currentTimeMillis();
        FlapClient fc = manager.getCurrentContext();
        int revision = currentRevision();
        // done is handed to the callback along with this user.
        final FetchCallback retriever = new FetchCallback(this, done);
        new UserInfoTask(fc, this).fetchUserInfo(revision, retriever);
    }

    void setSyncState(ServiceEvent state) {
        syncState = state;
        // All observers hear every state. After SYNC_SUCCEEDED or SYNC_FAILED, those added through
        // addSyncObserver are detached, so each one hears a single ending.
        notifyObservers(state, null);
        switch (state) {
            case SYNC_SUCCEEDED:
            case SYNC_FAILED:
                synchronized (syncObservers) {
                    for (Observer<User, ServiceEvent, Object> observer : syncObservers) {
                        removeObserver(observer);
                    }
                    syncObservers.clear();
                }
        }
    }

    private void insertUserState() {
        // Without an id there is no row to insert, and saveUserState skips its write for the same
        // reason.
        if (hasUid()) {
            manager.runInTransaction("userstate", true, new InsertUserStateTask(this));
        }
    }

    void saveUserState() {
        if (hasUid()) {
            manager.runInTransaction("userstate", true, new SaveUserStateTask(this));
        }
    }

    int currentRevision() {
        // -1 stands for no state, and applyUserState and fetchUserInfo compare and send it that
        // way.
        return userState == null ? -1 : userState.getRevision();
    }

    /**
     * Every access synchronizes on the list itself.
     */
    private ArrayList<Observer<User, ServiceEvent, Object>> syncObservers = new ArrayList<Observer<User, ServiceEvent, Object>>();

    /**
     * Marks sections of the given account for refresh. With a null account,
     * hidden sections of linked services are shown again and refreshed.
     */
    void notifyAccountChanged(final ServiceAccount acc) {
        // With a non-null account only service feeds of that account's service are refreshed;
        // their hidden flag is left as it is. The feeds are refreshed once, and only when a
        // section was marked.
        boolean refresh = false;
        for (Section section : sections) {
            if (acc == null) {
                if (section.state.enabled && hasAccount(section.meta.service)) {
                    section.setHiddenFlag(false);
                    section.pendingRefresh = true;
                    refresh = true;
                }
            }
            else if (section.meta.serviceFeed && section.meta.service.equals(acc.info.service)) {
                section.pendingRefresh = true;
                refresh = true;
            }
        }
        if (refresh) {
            manager.refreshFeeds(false);
        }
    }

    /**
     * Sorts the section list by section order.
     */
    void sortSections() {
        if (sections.size() > 1) {
            // The sorted array goes into a new list instead of sorting in place, because a
            // CopyOnWriteArrayList's iterator doesn't support set. Lists of 0 or 1 sections are
            // left as they are.
            Section[] ordered = new Section[sections.size()];
            sections.toArray(ordered);
            Arrays.sort(ordered, new SectionOrderComparator(this));
            sections = new CopyOnWriteArrayList<Section>(ordered);
        }
    }

    public List<Section> getVisibleSections() {
        // A new list on every call, holding all sections except cover stories.
        List<Section> visible = new ArrayList<Section>();
        for (Section section : sections) {
            if (!section.isCoverStories()) {
                visible.add(section);
            }
        }
        return visible;
    }

    /**
     * Load items for a section, if needed.
     */
    public void loadSectionItems(Section section) {
        section.log.beginEntry();
        section.log.append("User:loadSectionItems\n");
        // These log lines are flushed only while a fetch is running for the section.
        if (section.fetching.get()) {
            section.log.append("Section update is in-progress ").append("\n");
            section.log.flush();
        }
        else {
            section.log.append("Section update is NOT in-progress ").append("\n");
        }

        if (section.items == null) {
            final long syncCutoff = System.currentTimeMillis();
            manager.runInTransaction("sections", true, new LoadSectionItemsTask(this, section, syncCutoff));

            // When the load leaves items null, an empty list is set, so the next call doesn't
            // query the database again.
            if (section.items == null) {
                section.log.beginEntry();
                section.log.append(" loadSectionItems - no items to load for section\n");
                if (section.fetching.get()) {
                    section.log.flush();
                }
                section.setItems(new ArrayList<FeedItem>(0));
            }
        }
    }

    public void addHiddenSection(Section section) {
        // Only the in-memory list changes: nothing is synced, saved or announced.
        hiddenSections.add(section);
    }

    public Section addOrReplaceSection(Section section, String origin) {
        Section deleteSection = null;
        int i = 0;
        // When no section matches, i ends at sections.size() and the new section is appended. For
        // example, with [cover, A, B] and a section equal to B, B is removed and the new one goes
        // in at index 2.
        for (Section sec : sections) {
            if (sec.isSameSection(section)) {
                deleteSection = sec;
                break;
            }
            i++;
        }
        if (deleteSection != null) {
            removeSectionFromList(deleteSection, false, true, origin);
        }

        return insertSection(section, i, true, true, origin);
    }

    public Section addSection(Section section, boolean saveSectionAndItems, String origin) {
        return insertSection(section, -1, true, saveSectionAndItems, origin);
    }

    public Section followSection(Section section, boolean saveSectionAndItems, String origin) {
        // Followed profile sections are sent as a post and marked following at once; the callback
        // receives the previous value.
        if (section != null && section.isFlipboardProfile() && followEnabled) {
            final boolean current = section.meta.following;
            FlipboardManager.instance.submitPost(this, null, section, new FollowingCallback(this, section, current));
            section.meta.following = true;
            notifyObservers(ServiceEvent.FOLLOWING_CHANGED, section);
        }
        else {
            section = addSection(section, saveSectionAndItems, origin);
        }

        return section;
    }

    public static boolean isNotFirstLaunch() {
        return !LaunchActivity.isFirstLaunch();
    }

    /**
     * Add a new section to the section list.
     *
     * @param index Position to insert the section at; -1 for append
     */
    Section insertSection(Section section, int index, boolean manageIndices, boolean saveSectionAndItems, String origin) {
        // protect against double-add
        for (Section sec : sections) {
            // Returns the existing equal section, so callers can compare it with their argument to
            // tell whether anything was added.
            if (sec.isSameSection(section)) {
                return sec;
            }
        }

        // The AddSectionAction check runs under syncLock even when nothing is synced (see
        // syncUserState); the index is handed to it, -1 meaning append.
        syncUserState(new AddSectionAction(this, section, index));

        // Computed before the transaction; the task is told whether there are items to save.
        final boolean hasItemsLoaded = (section.items != null && section.items.size() > 0);
        manager.runInTransaction("sections", true, new InsertSectionTask(this, section, hasItemsLoaded, saveSectionAndItems, origin));
        section.addObserver(sectionObserver);
        // addSections renumbers the whole list and notifies observers. Without managed indices the
        // sections only hear SECTIONS_CHANGED.
        if (manageIndices) {
            addSections(sections, true);
        }
        else {
            notifyObservers(ServiceEvent.SECTIONS_CHANGED, null);
        }
        if (hasItemsLoaded) {
            // Called after the insert task, so markChanged is false once the loaded items are
            // saved.
            section.markChanged(false);
        }
        return section;
    }

    public void addSectionsFromInfo(AppVersionInfo info, int showInTabBarCount, String origin) {
        int i = 0;
        // The first showInTabBarCount selected categories are skipped. For example, three selected
        // categories with a count of 1 add the second, then the hidden known-service sections,
        // then the third.
        for (CachedItem magazine : info.categories) {
            if (magazine.selected) {
                if (showInTabBarCount > 0) {
                    showInTabBarCount--;
                }
                else {
                    Section section = new Section(magazine, magazine.title);
                    addSection(section, true, origin);
                    section.pendingRefresh = true;
                }
            }
            i++;
            // known services are added after the second entry
            if (i == 2) {
                for (CachedItem service : info.serviceSections) {
                    if (FlipboardManager.instance.isServiceKnown(service.remoteId)) {
                        Section section = new Section(service.remoteId, service.title, service.remoteId, null, false);
                        section.setHiddenFlag(true);
                        addSection(section, true, origin);
                    }
                }
            }
        }
        // Services that aren't known are appended after all the categories and marked for refresh.
        for (CachedItem user : info.serviceSections) {
            if (!FlipboardManager.instance.isServiceKnown(user.remoteId)) {
                Section section = new Section(user, user.title);
                addSection(section, true, origin);
                section.pendingRefresh = true;
            }
        }
    }

    public void closeAllSections() {
        syncUserState(new CloseAllSectionsAction(this));
    }

    public void persistSection(Section s, boolean includeItems) {
        // The cutoff time is taken before the task runs and handed to it; items are marked
        // unchanged only when they were saved too.
        long syncCutoff = System.currentTimeMillis();
        manager.runInTransaction("sections", true, new SaveSectionTask(this, includeItems, s, syncCutoff));
        if (includeItems) {
            s.markChanged(false);
        }
    }

    /**
     * Serializes a limited number of a section's items, counting the
     * items of a group separately.
     */
    static byte[] serializeSectionItems(Section s) {
        byte[] data = null;

        // Items are copied first, so later changes to s.items don't affect the loop.
        List<FeedItem> sectionItems = s.items;
        if (sectionItems != null) {
            List<FeedItem> items = new ArrayList<FeedItem>(sectionItems);
            List<FeedItem> groupItems = new ArrayList<FeedItem>();
            int nItemToRead = FlipboardManager.instance.getCurrentConfig().largeSize;
            int nItemCnt = 0;//calc num of group item
            // A group counts as its album size, or 1 without album items, and an item is kept only
            // while the running count stays below largeSize. For example, with a limit of 5, items
            // a, b and a group of 3 keep a and b; the group brings the count to 5 and ends the
            // loop.
            for (int i = 0; nItemCnt < nItemToRead && i < items.size(); ++i) {
                FeedItem item = items.get(i);
                if (item.isGroup()) {
                    int size = item.albumItems != null ? item.albumItems.size() : 1;
                    nItemCnt += size;
                }
                else {
                    ++nItemCnt;
                }
                if (nItemCnt < nItemToRead) {
                    groupItems.add(item);
                }
            }
            items = groupItems;
            try {
                return JsonWriter.toJsonBytesList(items);
            }
            catch (IOException ex) {
                // On failure the error is logged and null is returned, the same as for a section
                // without items.
                FlipLog.MAIN.error("CANNOT SERIALIZE section items: %s %-E", s, ex);
            }
        }

        return data;
    }

    /**
     * Moves a section from one position to another.
     *
     * @param offsets if true, indices are shifted by one for the cover stories tab
     */
    public boolean moveSection(int from, int to, boolean offsets) {
        boolean change = false;
        // Negative indices are not shifted. For example, from 0 to 2 with offsets becomes 1 to 3
        // and is posted; from 0 without offsets is refused.
        if (offsets) {
            // shift indices past the cover stories tab
            if (from >= 0) {
                from += 1;
            }
            if (to >= 0) {
                to += 1;
            }
        }
        // The returned true only means the move was posted; the runnable does the actual move
        // later.
        if (from != 0 && to != 0) {
            change = true;
            final User u = this;
            FlipboardManager.instance.postWithDelay("User:MoveSection", new MoveSectionRunnable(u, from, to));
        }

        return change;
    }

    public final void addSections(List<Section> nonorderedSections, boolean stripMagazines) {
        // An empty list does nothing. The changedSections list is handed to the action and read
        // after syncUserState returns.
        if (nonorderedSections.size() != 0) {
            List<Section> changedSections = new ArrayList<Section>();
            syncUserState(new UpdateSectionPositionsAction(this, nonorderedSections, changedSections));
            if (changedSections.size() > 0) {
                notifyObservers(ServiceEvent.SECTIONS_CHANGED, null);
                // Sections whose position changed are saved one second later on the main thread.
                manager.postDelayedToMain(1000, new SaveSectionsRunnable(this, changedSections));
            }
            else if (stripMagazines) {
                notifyObservers(ServiceEvent.SECTIONS_CHANGED, null);
            }
        }
    }

    /**
     * @return boolean true if removed successfully
     */
    public boolean deleteSection(Section section) {
        // The section is removed first, whether or not the unfollow below runs.
        boolean didRemove = removeSection(section);
        if (section.isFlipboardProfile() && followEnabled) {
            final boolean current = section.isSynced();

            FlipboardManager v = FlipboardManager.instance;
            FollowingChangeListener listner = new FollowingChangeListener(this, section, current);
            FollowTask.launch(new FollowTask(v, this, section, null, false), listner);
            // following is cleared at once; the listener receives the section's previous synced
            // flag.
            section.meta.following = false;
            notifyObservers(ServiceEvent.FOLLOWING_CHANGED, section);
        }
        return didRemove;
    }

    public boolean removeSection(Section section) {
        // Renumbers the remaining sections and saves through the remove action.
        return removeSectionFromList(section, true, true, null);
    }

    public boolean removeSectionById(String removeSectionId) {
        // findSectionById searches hiddenSections first. A section found there that is not in
        // sections makes removeSectionFromList log an error and return false.
        Section section = findSectionById(removeSectionId);
        if (section != null) {
            return removeSectionFromList(section, true, true, null);
        }
        return false;
    }

    public void updateMagazine(Magazine newMagazine) {
        for (int i = 0; i < magazines.size(); i++) {
            Magazine oldMagazine = magazines.get(i);
            // Replaces only the first magazine with the same remoteId; observers are notified even
            // when none matched.
            if (oldMagazine.remoteId.equals(newMagazine.remoteId)) {
                magazines.remove(i);
                magazines.add(i, newMagazine);
                break;
            }
        }
        notifyObservers(ServiceEvent.MAGAZINES_CHANGED, null);
    }

    public void addMagazine(Magazine magazine) {
        if (magazines != null) {
            // New magazines go to the front, and the call is ignored until the list has been
            // loaded.
            magazines.add(0, magazine);
            notifyObservers(ServiceEvent.MAGAZINES_CHANGED, null);
        }
    }

    public Magazine findMagazine(String sectionId) {
        if (magazines != null) {
            for (Magazine magazine : magazines) {
                if (magazine.remoteId.equals(sectionId)) {
                    return magazine;
                }
            }
        }

        return null;
    }

    boolean removeSectionFromList(Section section, boolean manageLengths, boolean saveSectionAndItems, String origin) {
        // Cover stories can never be removed and gives false.
        if (section == coverStoriesSection) {
            return false;
        }

        boolean success = true;
        final int sectionIndex = sections.indexOf(section);
        // A section that is not in the list gives false, and the removal preference is left unset.
        if (sectionIndex < 0) {
            log.error("failed to find section for deleting: %s", section.getFeedId());
            success = false;
        }
        else {
            syncUserState(new RemoveSectionAction(this, sectionIndex, section, saveSectionAndItems, origin));
            manager.runInTransaction("sections", true, new RemoveSectionRowTask(this, section));
            if (manageLengths) {
                addSections(sections, true);
            }
            else {
                notifyObservers(ServiceEvent.SECTIONS_CHANGED, null);
            }

            // remember that the user has removed a section
            FlipboardManager.instance.preferences.edit().putBoolean("user_has_removed_section", true).apply();
        }

        return success;
    }

    public void muteAuthor(FeedItem item, Section section) {
        long start = System.currentTimeMillis();

        // A null section gives a null id, which muteAuthors passes to its action as it is.
        String sectionId = section != null ? String.valueOf(section.getFeedId()) : null;

        MutedAuthor mutedAuthor = new MutedAuthor();
        // The username and the id are both taken from item.authorId.
        mutedAuthor.authorUsername = item.authorId;
        mutedAuthor.authorId = item.authorId;
        mutedAuthor.authorDisplayName = AttributionSmall.getAuthorName(item);
        mutedAuthor.serviceName = item.serviceId;
        muteAuthors(Collections.singletonList(mutedAuthor), sectionId);
        // The time covers the sync request and the section refresh in muteAuthors.
        long timeSpentMs = System.currentTimeMillis() - start;
        UsageEvent.track("mute", timeSpentMs, section, item, mutedAuthor);

        // muteAuthors does not notify, so this call does it.
        notifyObservers(ServiceEvent.MUTED_AUTHORS_CHANGED, null);
    }

    public void muteAuthors(List<MutedAuthor> mutedAuthors, String sectionId) {
        syncUserState(new MuteUsersAction(this, mutedAuthors, sectionId));
        // Each section picks its table-of-contents item again, so muted items can drop out.
        refreshAllSections();
    }

    public void unmuteAuthors(List<MutedAuthor> mutedAuthors, String sectionId) {
        syncUserState(new UnmuteUsersAction(this, mutedAuthors, sectionId));
        refreshAllSections();
        notifyObservers(ServiceEvent.MUTED_AUTHORS_CHANGED, null);
    }

    public boolean isItemMuted(FeedItem item, String sectionId) {
        // Status items are muted whenever status updates are turned off, before the user state is
        // checked.
        if (!showStatusUpdates && item.itemType.equals("status")) {
            return true;
        }

        if (userState != null) {
            // The item, its primary item and its top ancestor are checked in that order. For
            // example, an unmuted repost whose top ancestor's author is muted gives true.
            FeedItem[] items = {item, item.getPrimaryItem(), item.getTopAncestor()};
            for (FeedItem feedItem : items) {
                MutedAuthor a = new MutedAuthor();
                a.authorUsername = feedItem.authorId;
                a.authorId = feedItem.authorId;
                a.authorDisplayName = feedItem.sourceType;
                a.serviceName = feedItem.serviceId;
                boolean mutedAuthor = false;
                // The probe is matched by list contains, so the result depends on MutedAuthor's
                // equality. The section list is checked only when the author is not muted
                // everywhere.
                if (userState.data != null && userState.data.settings != null) {
                    UserSettings settings = userState.data.settings;
                    if (settings.mutedAuthors != null && settings.mutedAuthors.contains(a)) {
                        mutedAuthor = true;
                    }
                    else if (sectionId != null && settings.mutedAuthorsBySection != null) {
                        List<MutedAuthor> sectionMuted = settings.mutedAuthorsBySection.get(sectionId);
                        mutedAuthor = sectionMuted != null && sectionMuted.contains(a);
                    }
                }
                if (mutedAuthor) {
                    return true;
                }

                // An item is also muted when its source URL is among the hidden URL strings.
                String sourceKey = feedItem.sourceUrl;

                if (sourceKey != null) {
                    UserSettings settings = userState.data.settings;
                    boolean mutedSource = settings.hiddenUrlStrings != null && settings.hiddenUrlStrings.contains(sourceKey);
                    if (mutedSource) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static void removeItemFromSection(FeedItem item, Section section) {
        List<FeedItem> sectionItems = section.items;
        // The item is found by title, so the first item in the section with that title is removed.
        FeedItem itemInSection = section.findItem(item.title);
        sectionItems.remove(itemInSection);
    }

    private void refreshAllSections() {
        for (final Section section : sections) {
            section.pickTOCItem(null);
        }
    }

    /**
     * Create a copy of the user's current state.
     */
    public UserState copyUserState() {
        return new UserState(userState);
    }

    /**
     * Returns the service of the first configured service the user has an account for.
     */
    public String getFirstAccountKey() {
        if (userState != null) {
            // The order comes from manager.serviceConfigs, not from the accounts map; without a
            // user state the result is null.
            for (SocialAccount account : manager.serviceConfigs) {
                ServiceAccount sa = getAccount(account.name);
                if (sa != null) {
                    return sa.info.service;
                }
            }
        }

        return null;
    }

    /**
     * Returns "needsSubscription", "needsUpgrade" or "subscribed" for paid content. Null for free content
     * @param name the feed name
     */
    public String getSubscriptionStatus(String name) {
        SocialAccount acc = manager.getServiceConfig(name);
        // Only premium services that need a refresh have a status. With an account: an access
        // limit plus premium gives "subscribed", an access limit alone gives "needsUpgrade", and
        // no access limit gives "needsSubscription".
        if (acc.needsRefresh && acc.isPremium) {
            ServiceAccount serviceAccount = getAccount(acc.name);
            if (serviceAccount == null) {
                return "needsSubscription";
            }
            else if (serviceAccount.hasAccessLimit()) {
                if (serviceAccount.isPremium()) {
                    return "subscribed";
                }
                else {
                    return "needsUpgrade";
                }
            }
            else {
                return "needsSubscription";
            }
        }
        return null;
    }

    /**
     * @param name the feed name
     * @return "authenticated", "entitled", "subscribed" or "unauthenticated"
     */
    public String getAccountStatus(String name) {
        ServiceAccount serviceAccount = getAccount(name);
        if (serviceAccount != null) {
            // Premium is checked before the access limit, so an account that has both gives
            // "entitled".
            if (serviceAccount.isPremium()) {
                return "entitled";
            }
            if (serviceAccount.hasAccessLimit()) {
                return "subscribed";
            }
        }
        else {
            return "unauthenticated";
        }
        return "authenticated";
    }

    /**
     * Return the account key for the given service name
     * @param name the feed name
     */
    public String getAccountKey(String name) {
        ServiceAccount account = getAccount(name);
        if (account != null) {
            return account.info.accountKey;
        }
        else {
            return null;
        }
    }

    public boolean isSignedOut() {
        // Signed out means no user id and either no sections or cover stories first.
        return !hasUid() && (sections.isEmpty() || sections.get(0).isCoverStories());
    }

    /**
     * Clears the items of all sections and saves them.
     */
    public void refreshAllItems() {
        ArrayList<FeedItem> noItems = new ArrayList<FeedItem>(0);
        for (Section section : sections) {
            // Each section is cleared and then saved with its items.
            section.setCurrentItem(null);
            section.setItems(noItems);
            persistSection(section, true);
        }
    }

    public void loadFirstUnloadedSection() {
        for (Section section : sections) {
            // Only the first section that has no current item is fetched; the others wait for
            // later calls.
            if (section.currentItem == null) {
                section.fetchNew(true);
                break;
            }
        }
    }

    public List<Magazine> getMagazines() {
        // While a load starts, an empty immutable list is returned; without a loaded uid and
        // without magazines the result is null.
        if (magazines == null && hasLoadedUid()) {
            loadMagazines();
            return Collections.emptyList();
        }
        return magazines;
    }

    public List<Magazine> getAllMagazines() {
        // A new list, own magazines first, then those the user contributes to.
        List<Magazine> returnList = new ArrayList<Magazine>();
        if (magazines != null) {
            returnList.addAll(magazines);
        }
        if (contributorMagazines != null) {
            returnList.addAll(contributorMagazines);
        }
        return returnList;
    }

    public Magazine getMagazine(String sectionId) {
        if (magazines != null) {
            for (Magazine magazine : magazines) {
                if (magazine.remoteId.equals(sectionId)) {
                    return magazine;
                }
            }
        }
        else {
            loadMagazines();
        }

        return null;
    }

    public void setMagazines(List<Magazine> magazines) {
        // A null argument is ignored, so this method can't clear the list.
        if (magazines != null) {
            this.magazines = magazines;
        }
    }

    public void loadMagazines() {
        // Needs a loaded uid; the true fetch fills the user's own magazines and the false fetch
        // the contributor ones.
        if (hasLoadedUid() && magazinesLoadState.compareAndSet(0, 2)) {
            manager.fetchSectionList(true, new MagazinesLoadedCallback(this));
            manager.fetchSectionList(false, new ContributorMagazinesLoadedCallback(this));
        }
    }

    public void saveMagazines(List<Magazine> updatedMagazines, boolean isContributor) {
        // The task is told whether the list holds contributor magazines.
        FlipboardManager.instance.runInTransaction("magazines", true, new SaveMagazinesTask(this, isContributor, updatedMagazines));
    }

    public JsonObject getSettings() {
        if (userState == null) {
            return null;
        }
        UserSettings settings = userState.data.settings;
        // A new JsonObject on every call, empty when the state has no client settings; null
        // without a user state.
        return settings.clientSettings == null ? new JsonObject() : new JsonObject(settings.clientSettings);
    }

    public void setSettings(JsonObject settings) {
        // Goes through syncUserState, so the action's check runs under syncLock and the result is
        // sent when the usual conditions allow.
        syncUserState(new SetSectionDataAction(this, settings));
    }

    public boolean hasLoadedUid() {
        // Unlike hasUid, a null uid gives false here.
        return (uid != null && !uid.equals("0"));
    }

    public void logSections() {
        for (Section section : sections) {
            FlipLog.MAIN.info("%s", section);
        }
    }

    @Override
    public String toString() {
        return StringUtil.format("User[uid=%s: %d sections, %d accounts]",
            uid, sections.size(), accounts.size());
    }

    public String getAccountNames() {
        // Service names in the map's iteration order, such as "twitter, facebook"; an empty string
        // when there are no accounts.
        String accountNames = "";
        if (accounts != null && !accounts.isEmpty()) {
            StringBuilder nameBuilder = new StringBuilder();
            Iterator<ServiceAccount> accountIterator = accounts.values().iterator();
            while (accountIterator.hasNext()) {
                ServiceAccount account = accountIterator.next();
                nameBuilder.append(account.info.service);
                if (accountIterator.hasNext()) {
                    nameBuilder.append(", ");
                }
            }

            accountNames = nameBuilder.toString();
        }
        return accountNames;
    }

    public List<String> getSectionOrder() {
        // Returns the list held by the state itself, not a copy.
        return (userState != null) ? userState.data.settings.sectionOrder : null;
    }

    public void setSectionOrder(List<String> references) {
        if (userState != null) {
            // The flag set here belongs to the UserState object, not to the User field of the same
            // name that syncUserState tests. Nothing is sent, and without a state the call does
            // nothing.
            userState.data.settings.sectionOrder = references;
            userState.applyingSync = true;
        }
    }

    public static boolean hasRemovedSection() {
        // Set by removeSectionFromList after a successful removal.
        return FlipboardManager.instance.preferences.getBoolean("user_has_removed_section", false);
    }

    // ---- state queries and requests other code makes on the user

    /** server-side state sync is on in this build */
    public static final boolean REMOTE_PROD = true;

    /** anonymous: no user id yet (uid "0") */
    public boolean isAnonymous() {
        return !hasUid();
    }

    /** logged in to Flipboard: a user id and a Flipboard account */
    public boolean isLoggedIn() {
        // Both an id and a Flipboard account are needed.
        return hasUid() && !hasNoFlipboardAccount();
    }

    /** logged in to the given service */
    public boolean isLoggedIn(String service) {
        return getAccount(service) != null;
    }

    /** no state load is running */
    public boolean isReady() {
        // Also true before any load and after a failed one.
        return syncState != ServiceEvent.SYNC_STARTED;
    }

    public List<Section> getSections() {
        // The live list; sortSections replaces it, so keep the reference only briefly.
        return sections;
    }

    public ServiceAccount getPrimaryAccount() {
        return getAccount("flipboard");
    }

    /**
     * Starts loading the user's state from the server.
     */
    public void fetchUserState() {
        // With a null observer this only starts a load when none is running.
        addSyncObserver(null);
    }

    /**
     * Brings the user up to date: the state from the server and the feeds not refreshed for ten
     * minutes.
     */
    public void refresh() {
        addSyncObserver(null);
        // 600000 ms is ten minutes.
        refreshIfStale(600000L);
    }

    /**
     * The task runs on the main thread; the sections are loaded from the database when the user
     * is created.
     */
    public void whenSectionsLoaded(Runnable task) {
        // The task is only posted to the main thread; it doesn't wait for any load.
        manager.postToMainThread(task);
    }

    /**
     * Forgets the sections and accounts of this user, here and in the database.
     */
    public void resetState() {
        // Memory is cleared before the cleaners run. uid, magazines and coverStoriesSection are
        // left as they are.
        sections.clear();
        accounts.clear();
        userState = null;
        for (String table : new String[]{"sections", "accounts", "userstate", "magazines"}) {
            // The same kind of cleaner runs once per table name, each inside a transaction for
            // that table.
            manager.runInTransaction(table, true, new UserTableCleaner(manager, this));
        }
    }

    /** the push notification choices, kept in the settings of the user state */
    public JsonObject getNotificationSettings() {
        // Returns the object held by the state, not a copy; null without a state.
        return userState != null ? userState.data.settings.pushNotificationSettings : null;
    }

    public void setNotificationSettings(JsonObject notificationSettings) {
        // Like setSettings, the change goes through the action's check and a sync.
        syncUserState(new SetNotificationSettingsAction(this, notificationSettings));
    }

    /** the services the user last shared to, kept in the settings of the user state */
    public List<String> getShareServices() {
        // The state's own list, or null without a state.
        return userState != null ? userState.data.settings.selectedShareServices : null;
    }

    public void setShareServices(List<String> serviceIds) {
        syncUserState(new SetShareServicesAction(this, serviceIds));
    }

    /**
     * The account of a read-later service: the server lists those apart from the other accounts,
     * and updateAccounts marks them with settings.enabled. ReadLaterActivity keeps one at most.
     */
    public ServiceAccount getReadLaterAccount() {
        for (ServiceAccount account : accounts.values()) {
            // Returns the first enabled account in map order.
            if (account.settings.enabled) {
                return account;
            }
        }
        return null;
    }

    /** the service of the read-later account, or null without one */
    public String getReadLaterService() {
        ServiceAccount account = getReadLaterAccount();
        return account != null ? account.info.service : null;
    }

    /** the id of the read-later account, or null without one */
    public String getSelectedId() {
        ServiceAccount account = getReadLaterAccount();
        return account != null ? account.info.userId : null;
    }

    /** share, repost and comment actions are offered in this build */
    public static boolean isSocialEnabled() {
        return true;
    }

    /** the compose button is offered in this build */
    public static boolean isComposeEnabled() {
        return true;
    }

    /** unread items of the notifications section, as the server counts them */
    public int unreadNotificationCount;

    /**
     * Stops following the section and takes it out of the list.
     */
    void closeSection(Section section) {
        // The observer is detached and the section dropped from memory only: no sync, no database
        // change and no event.
        section.removeObserver(sectionObserver);
        sections.remove(section);
    }

    /**
     * Writes the positions of the sections to the database, in the background.
     */
    public void saveSectionPositions() {
        // The live list is handed over, so the save sees the section order at the time it runs.
        manager.postWithDelay("User:saveSectionPositions", new SaveSectionsRunnable(this, sections));
    }

    /** a hidden section of the given account is known */
    public boolean isHiddenSection(String accountName) {
        for (Section section : hiddenSections) {
            // A null name never matches and gives false.
            if (accountName != null && accountName.equals(section.meta.accountName)) {
                return true;
            }
        }
        return false;
    }

    /** the user's id on the given service, or null without an account there */
    public String getAccountIdForService(String service) {
        ServiceAccount account = getAccount(service);
        // The user id of the first account with that service, found through getAccount.
        return account != null ? account.info.userId : null;
    }

    // ---- other names views use for the methods above

    public boolean hasServiceAccount(String service) {
        // Same result as hasAccount and isLoggedIn(String).
        return getAccount(service) != null;
    }
}
