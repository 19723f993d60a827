/*
 * Shows the current user's notifications section as a list with two groups: shared-with-you items
 * and activity items. onCreateView starts a fetch, builds the rows with loadSections and
 * subscribes to the section. Each change event rebuilds every row and hands the result to the
 * adapter on the main thread through UpdateItemsRunnable. A click opens a section, opens a social
 * card or does nothing, depending on the row type. The subscribed flag records whether the
 * fragment still observes the section, so onChanged and onDestroy detach it at most once.
 */
package flipboard.gui.personal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.GenericFragmentActivity;
import flipboard.activities.SocialCardFragment;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.ContentDrawerAdapter;
import flipboard.model.ContentDrawerListItem;
import flipboard.model.FeedItem;
import flipboard.model.ConfigSection;
import flipboard.model.Item;
import flipboard.model.SizedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.SectionEvent;
import flipboard.service.ServiceEvent;
import flipboard.service.User;
import flipboard.util.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class NotificationsFragment extends Fragment implements AdapterView.OnItemClickListener, Observer {
    ContentDrawerAdapter<ContentDrawerListItem> adapter;
    private AtomicBoolean subscribed = new AtomicBoolean(false);

    /**
     * Launches the generic fragment host with fragment type 1 and the notifications title, then
     * clears the unread count. Observers are notified only when the count was non-zero, so opening
     * the screen again sends no extra event.
     */
    public static void openNotifications(Activity activity) {
        Intent intent = new Intent(activity, GenericFragmentActivity.class);
        intent.putExtra("fragment_type", 1);
        intent.putExtra("fragment_title", activity.getString(R.string.content_guide_notifications_section_display_name));
        activity.startActivity(intent);
        User user = FlipboardManager.instance.currentUser;
        if (user.unreadNotificationCount != 0) {
            user.unreadNotificationCount = 0;
            user.notifyObservers(ServiceEvent.UNREAD_NOTIFICATIONS_UPDATED, null);
        }
    }

    @Override
    public final void onChanged(Object instance, Object event, Object arg) {
        Section section = (Section) instance;
        SectionEvent sectionEvent = (SectionEvent) event;
        List<FeedItem> list = section.getItems();
        // END_UPDATE, EXCEPTION and RELOGIN all end an update. If the feed also has no more pages,
        // the fragment stops observing the section.
        boolean endUpdate = sectionEvent == SectionEvent.END_UPDATE || sectionEvent == SectionEvent.EXCEPTION || sectionEvent == SectionEvent.RELOGIN;
        if (endUpdate && section.isEndOfFeed()) {
            section.removeObserver(this);
            // Cleared so that onDestroy does not try to remove the observer a second time.
            subscribed.set(false);
        }
        // The rows are rebuilt on every event, not only on the ones that end an update.
        loadSections(section);
        if (list != null && !list.isEmpty()) {
            FlipboardManager.processNotifications(section, list);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        AdapterView adapterView = (ListView) View.inflate(inflater.getContext(), R.layout.left_drawer_listview, null);
        Section section = FlipboardManager.instance.currentUser.getNotificationsSection();
        // Without a notifications section, the bare list view is returned with no adapter and no
        // click listener, and nothing is observed.
        if (section != null) {
            adapter = new ContentDrawerAdapter<>((FlipboardActivity) getActivity());
            // The fetch starts before the first build, so the first loadSections shows whatever
            // items the section holds now; later results arrive through onChanged.
            section.fetchNew(true);
            loadSections(section);
            subscribed = new AtomicBoolean(true);
            section.addObserver(this);
            adapterView.setAdapter(adapter);
            adapterView.setOnItemClickListener(this);
        }
        return adapterView;
    }

    /**
     * Builds the whole row list from scratch. Items whose simpleTitle is sharedwith go to the
     * shared group and all others go to the activity group; items muted for this section's remote
     * id are dropped. For example, items [sharedwith A, like B, sharedwith C] give shared [header,
     * A, C, view-all] and activity [header, B], plus a load-more row while the feed has more
     * pages.
     */
    private void loadSections(Section section) {
        Resources resources = FlipboardApplication.instance.getResources();
        List<FeedItem> sectionItems = section.items;
        List sharedList = new ArrayList();
        List activityList = new ArrayList();
        // Both group headers depend on the same flag. When shared-with-you is hidden, the activity
        // group also has no header, and the shared group is left out when the groups are combined.
        if (!FlipboardManager.instance.getCurrentConfig().hideSharedWithYou) {
            sharedList.add(new SizedItem(resources.getString(R.string.shared_with_you), null));
            activityList.add(new SizedItem(resources.getString(R.string.activity_stream), null));
        }
        User user = FlipboardManager.instance.currentUser;
        if (sectionItems != null) {
            for (FeedItem item : sectionItems) {
                if (!user.isItemMuted(item, section.meta.remoteId)) {
                    if (item.simpleTitle.equals("sharedwith")) {
                        sharedList.add(item);
                    } else {
                        activityList.add(item);
                    }
                }
            }
        }
        // The view-all row is a ConfigSection pointing at the shared-with-you feed; onItemClick
        // opens it as a section.
        ConfigSection configSection = new ConfigSection();
        configSection.key = "content_guide_shared_with_you";
        configSection.feedId = "auth/flipboard/curator/magazine/sharedwithyou";
        configSection.setTitle(resources.getString(R.string.view_all_shared_with_you_button));
        // The backing section is created only if the user does not already have it, so repeated
        // rebuilds add no duplicates; it is added hidden, with remoteEnabled turned off.
        if (FlipboardManager.instance.currentUser.findSectionById("auth/flipboard/curator/magazine/sharedwithyou") == null) {
            Section sharedSection = new Section("auth/flipboard/curator/magazine/sharedwithyou", "", null, null, false);
            sharedSection.remoteEnabled = false;
            FlipboardManager.instance.currentUser.addHiddenSection(sharedSection);
        }
        sharedList.add(configSection);
        // A load-more row is added only while more pages exist; querying its type triggers the
        // next fetch.
        if (!section.isEndOfFeed()) {
            activityList.add(new LoadMoreItem(this, section));
        }
        List combined = new ArrayList(sharedList.size() + activityList.size());
        if (!FlipboardManager.instance.getCurrentConfig().hideSharedWithYou) {
            combined.addAll(sharedList);
        }
        combined.addAll(activityList);
        // Posting the list keeps adapter updates on the main thread, whichever thread called
        // loadSections.
        FlipboardManager.instance.postToMainThread(new UpdateItemsRunnable(this, combined));
    }

    @Override
    public final void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
        ContentDrawerListItem item = (ContentDrawerListItem) parentView.getAdapter().getItem(position);
        int type = item.getType();
        // Promoted rows, type 1 rows and type 12 load-more rows ignore clicks.
        if (!item.isPromoted() && type != 1 && type != 12) {
            Section section;
            // Config rows, such as the view-all row, open as a hidden section with source
            // userSectionList, and only while the fragment is attached to an activity.
            if (type == 4) {
                ConfigSection config = (ConfigSection) item;
                section = new Section(config);
                FlipboardManager.instance.currentUser.addHiddenSection(section);
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    Bundle extras = new Bundle();
                    extras.putString("source", "userSectionList");
                    startActivity(section.createIntent(activity, extras));
                }
            } else {
                FeedItem feedItem = (FeedItem) item;
                // A non-follow item with children opens a social card for its first child, backed
                // by a section built from the first attribution. The card is added on top of this
                // screen and pushed onto the back stack, so back returns to the list.
                if (!feedItem.simpleTitle.equals("follow") && feedItem.childItems != null && !feedItem.childItems.isEmpty()) {
                    Item link = feedItem.attributions.get(0);
                    FeedItem childItem = feedItem.childItems.get(0);
                    Section attributionSection = new Section(link);
                    SocialCardFragment fragment = new SocialCardFragment();
                    fragment.setItem(childItem);
                    fragment.section = attributionSection;
                    fragment.showMainItem = true;
                    fragment.setStyle(android.support.v4.app.DialogFragment.STYLE_NORMAL, R.style.FloydTheme);
                    fragment.showActionBar = false;
                    getFragmentManager().beginTransaction().setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN).add(R.id.fragment_container, fragment).addToBackStack("social_card").commit();
                } else if (feedItem.attributions != null && !feedItem.attributions.isEmpty()) {
                    section = new Section(feedItem.attributions.get(0));
                    FlipboardManager.instance.currentUser.addHiddenSection(section);
                    Bundle extras = new Bundle();
                    extras.putString("source", "contentGuide");
                    extras.putString("rootGroupIdentifier", "notifications");
                    startActivity(section.createIntent(getActivity(), extras));
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // compareAndSet removes the observer at most once, and not at all if onChanged has already
        // detached it.
        if (subscribed.compareAndSet(true, false)) {
            FlipboardManager.instance.currentUser.getNotificationsSection().removeObserver(this);
        }
    }
}
