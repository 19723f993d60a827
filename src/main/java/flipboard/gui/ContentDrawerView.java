/*
 * Hosts a drawer list. After inflation it finds the list, its empty view, the title and the
 * top-right button, attaches a ContentDrawerAdapter and a drag listener. Callers then supply a
 * section name and key, items, and optionally a service id and page key. When both the service id
 * and the page key are set, reaching the end of the list requests the next page, and the key is
 * cleared until it is set again. Naming the notifications section subscribes observers to that
 * section and to the current user, and onDetachedFromWindow removes them. populateItems groups
 * feed items and posts the merged list to the adapter on the main thread.
 */
package flipboard.gui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.model.ConfigSection;
import flipboard.model.ContentDrawerListItem;
import flipboard.model.FeedItem;
import flipboard.model.SizedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.HintManager;
import flipboard.service.Section;
import flipboard.service.SectionEvent;
import flipboard.service.ServiceEvent;
import flipboard.service.User;
import flipboard.util.FlipLog;
import flipboard.util.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * This view contains the content drawer's list and adapter, as well as directly
 * implementing many top level actions on the drawer.
 */
public class ContentDrawerView extends FLRelativeLayout implements AbsListView.OnScrollListener {
	public static FlipLog log = FlipLog.getLogger("contentdrawer");

	public ContentDrawerAdapter<ContentDrawerListItem> adapter;
	public EditableListView listView;

	TextView emptyText;
	FLBusyView emptySpinner;
	public String serviceId;
	/**
	 * Marked volatile so writes are seen across threads. onScroll reads it and clears it, and
	 * while it is null no further page is requested.
	 */
	public volatile String pageKey;
	public String sectionKey;
	public String sectionName;
	public boolean hasContent = true;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The start layout's list id is tried first, then the common list id, so either layout
		// works. One of the two ids must exist, since the result is used without a null check.
		listView = (EditableListView) findViewById(R.id.menu_list_start);
		if (listView == null) {
			listView = (EditableListView) findViewById(R.id.menu_list_common);
		}
		// The empty container is shown in place of the list whenever the adapter has no items.
		listView.setEmptyView(findViewById(R.id.empty_container));
		emptyText = (FLTextView) findViewById(R.id.empty_text);
		emptySpinner = (FLBusyView) findViewById(R.id.empty_spinner);
		// The context must be a FlipboardActivity; otherwise the cast throws during inflation.
		adapter = new ContentDrawerAdapter<ContentDrawerListItem>((FlipboardActivity) getContext());
		listView.setAdapter(adapter);
		titleView = (FLTextViewInterface) findViewById(R.id.firstLine);
		topRightButton = (Button) findViewById(R.id.topright_button);
		// Drag and reorder events from the list are reported to a ContentDrawerDragListener bound
		// to this view.
		listView.setDragListener(new ContentDrawerDragListener(this));

		searchEntryPlaceHolder = findViewById(R.id.search_entry_place_holder);
		composeContentGuide = findViewById(R.id.compose_content_guide);
	}


	public ContentDrawerView(Context c) {
		super(c);
	}

	public ContentDrawerView(Context c, AttributeSet a) {
		super(c, a);
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	/**
	 * Paging starts only if setServiceId ran first; a page key set before the service id leaves
	 * the scroll listener off. Setting the key to null never removes the listener, but onScroll
	 * rechecks both values.
	 */
	public void setPageKey(String pageKey) {
		this.pageKey = pageKey;
		if (serviceId != null && pageKey != null) {
			listView.setOnScrollListener(this);
		}
	}


	public void setHasContent(boolean hasContent) {
		this.hasContent = hasContent;
	}


	private FLTextViewInterface titleView;
	View searchEntryPlaceHolder;
	View composeContentGuide;

	public Button topRightButton;
	Section notificationsSection;
	Observer<Section, SectionEvent, Object> sectionListener;
	private Observer<User,ServiceEvent, Object> notificationsListener;

	/**
	 * Set by showEditButton and read by showEditFlipHint to decide whether the edit hint appears.
	 */
	public boolean editEnabled;
	public boolean accountButtonShown;

	/**
	 * Set the name and key of the list being displayed
	 *
	 * @param name the name for the displayed list
	 * @param key  the server identifier for the list
	 */
	public final void setSection(String name, String key) {
		sectionName = name;
		sectionKey = key;
		if (titleView != null) {
			titleView.setText(name);
		}
		// The notifications branch is chosen by comparing the name to a localized string, so it
		// needs an exact text match. The null check stops a second call from adding duplicate
		// observers. If the user has no notifications section, nothing is subscribed.
		if (getResources().getString(R.string.content_guide_notifications_section_display_name).equals(name)) {
			if (notificationsSection == null) {
				User user = FlipboardManager.instance.currentUser;
				notificationsSection = user.getNotificationsSection();
				if (notificationsSection != null) {
					sectionListener = new ContentDrawerUpdateListener(this);
					// The observer is added before fetchNew so that updates from that fetch reach
					// it.
					notificationsSection.addObserver(sectionListener);
					notificationsSection.fetchNew(true);

					notificationsListener = new ContentDrawerEventListener(this);
					user.addObserver(notificationsListener);
				}
			}
		}

		// For the friends category, the current user's profile is fetched and the result is
		// delivered to ContentDrawerDataListener.
		if (getResources().getString(R.string.add_more_category_friends).equals(name)) {
			FlipboardManager.instance.getCurrentContext().fetchProfile(FlipboardManager.instance.currentUser, new ContentDrawerDataListener(this));
		}
	}

	public void setItems(List<ContentDrawerListItem> items) {
		adapter.setItems(items);
	}

	/**
	 * Binds the rows again, for items changed in place.
	 */
	public final void refresh() {
		adapter.notifyDataSetChanged();
	}


	/***
	 * Show account button on scrolling list.
	 */
	public final void showAccountButton() {
		accountButtonShown = true;
		topRightButton.setVisibility(VISIBLE);

		// The label reads remove only when the service id is one specific value and the config's
		// showRemoveButton is set; otherwise it reads sign out. The click listener gets the same
		// flag so its action matches the label. serviceId must be non-null here.
		boolean googleReaderSpark = (serviceId.equals("googlereader") && FlipboardManager.instance.getCurrentConfig().showRemoveButton);
		boolean removeInsteadOfSignOut  = googleReaderSpark;
		if (removeInsteadOfSignOut) {
			topRightButton.setText(getContext().getString(R.string.remove_button));
		} else {
			topRightButton.setText(getContext().getString(R.string.sign_out));
		}
		topRightButton.setOnClickListener(new ContentDrawerSignOutClickListener(this, removeInsteadOfSignOut));
	}


	/***
	 * Show Edit button on scrolling list.
	 */
	public final void showEditButton() {
		topRightButton.setVisibility(VISIBLE);
		topRightButton.setText(R.string.edit_button);
		editEnabled = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Both observers are dropped on detach so that they stop calling back into a view that has
		// left the window. Nulling the fields lets a later setSection with the notifications name
		// subscribe again.
		if (notificationsSection != null) {
			if (sectionListener != null) {
				notificationsSection.removeObserver(sectionListener);
				notificationsSection = null;
				sectionListener = null;
			}
		}

		if (notificationsListener != null) {
			FlipboardManager.instance.currentUser.removeObserver(notificationsListener);
			notificationsListener = null;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (serviceId != null && pageKey != null) {
			// The end counts as reached when the visible range covers the last row. For example, a
			// first visible row of 20 and 10 visible rows with 30 items gives 30 >= 30, which
			// triggers a fetch. An empty list never triggers one.
			boolean isLastCompletelyVisibleItem = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
			if (isLastCompletelyVisibleItem) {
				final String fetchPageKey = pageKey;
				// clear the page key so the same page isn't requested twice
				pageKey = null;
				// The adapter and the page key are captured in locals and passed to the callback,
				// so the result is applied to the request that made it.
				final ContentDrawerAdapter<ContentDrawerListItem> a = adapter;
				a.showLoading();
				FlipboardManager manager = FlipboardManager.instance;
				manager.getCurrentContext().updateProfile(manager.currentUser, manager.getServiceConfig(serviceId),
						fetchPageKey, new ContentDrawerLoadCallback(this, a, fetchPageKey));
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView v, int s) {
	}

	/**
	 * Formats the no_items string with two fixed boolean arguments and hands the text to
	 * setEmptyMessage.
	 */
	public final void showNoItemsMessage() {
		Resources res = getResources();
		final boolean isTablet = true;
		final boolean hasCategories = false;
		String text = res.getString(R.string.no_items, isTablet, hasCategories);
		setEmptyMessage((text));
	}


	/**
	 * Set a message that will be displayed instead of the content list when it's empty.
	 */
	public final void setEmptyMessage(final String text) {
		// The text goes to an EmptyMessageCallback posted to the main thread, so this may be
		// called from any thread and takes effect only after it returns.
		FlipboardManager.instance.postToMainThread(new EmptyMessageCallback(this, text));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning true consumes every touch that reaches this view, so touches are not passed on
		// to the parent.
		super.onTouchEvent(ev);
		return true;
	}

	public ListView getMenuList() {
		return listView;
	}

	public ContentDrawerAdapter<ContentDrawerListItem> getContentDrawerListItemAdapter() {
		return adapter;
	}

	public final void showEditFlipHint() {
		// The tracking task runs on the main thread after 250 ms whether or not editing is
		// enabled. The edit hint is anchored to the top-right button only after showEditButton has
		// set editEnabled.
		FlipboardManager.instance.postDelayedToMain(250, new ContentDrawerTrackingTask(this));
		if (editEnabled) {
			HintManager.instance.showHintForTag(topRightButton, "CGEditFlipboard");
		}
	}

	/**
	 * Does nothing if the notifications section was never set or was cleared on detach. Once the
	 * section reports end of feed, the no-items message is also set.
	 */
	final void setContentDrawerNotificationsItems(List<FeedItem> items) {
		if (notificationsSection != null) {
			populateItems(getResources(), notificationsSection, adapter, items);
			if (notificationsSection == null || notificationsSection.isEndOfFeed()) {
				showNoItemsMessage();
			}
		}
	}


	/**
	 * Builds two groups from the feed: shared items and activity items. Muted items are dropped.
	 * section and section.meta must be non-null. The adapter is touched only through a task posted
	 * to the main thread, not directly here.
	 */
	public static void populateItems(final Resources res,
																	 final Section section,
																	 final ContentDrawerAdapter<ContentDrawerListItem> adapter,
																	 List<FeedItem> sectionItems) {
		List<ContentDrawerListItem> allItems = new ArrayList<ContentDrawerListItem>();

		List<ContentDrawerListItem> sharedItems = new ArrayList<ContentDrawerListItem>();

		// When the config hides shared-with-you, neither header is added and the whole shared
		// group is left out of the final list.
		if (!FlipboardManager.instance.getCurrentConfig().hideSharedWithYou) {
			sharedItems.add(new SizedItem(res.getString(R.string.shared_with_you), null));
			allItems.add(new SizedItem(res.getString(R.string.activity_stream), null));
		}

		final User user = FlipboardManager.instance.currentUser;
		if (sectionItems != null) {
			for (FeedItem item : sectionItems) {
				if (!user.isItemMuted(item, section.meta.remoteId)) {
					// Items the user hides under this section's key are dropped. Items titled
					// "sharedwith" go to the shared group and the rest go to the activity group.
					if (item.simpleTitle.equals("sharedwith")) {
						sharedItems.add(item);
					} else {
						allItems.add(item);
					}
				}
			}
		}

		// An entry for the shared-with-you feed always closes the shared group.
		final ConfigSection configSection = new ConfigSection();
		configSection.key = "content_guide_shared_with_you";
		String sharedWithYouFeed = "auth/flipboard/curator/magazine/sharedwithyou";
		configSection.feedId = sharedWithYouFeed;
		configSection.setTitle(res.getString(R.string.view_all_shared_with_you_button));

		// make sure the shared with you section exists
		if (FlipboardManager.instance.currentUser.findSectionById(sharedWithYouFeed) == null) {
			Section sharedWithYouSection = new Section(sharedWithYouFeed, "", null, null, false);
			sharedWithYouSection.remoteEnabled = false;
			FlipboardManager.instance.currentUser.addHiddenSection(sharedWithYouSection);
		}

		sharedItems.add(configSection);

		// While more of the feed remains, a ContentDrawerSyncTask row closes the activity group.
		if (!section.isEndOfFeed()) {
			ContentDrawerListItem sync = new ContentDrawerSyncTask(section);
			allItems.add(sync);
		}

		// Example: with headers on, two shared items and three others on an unfinished feed, the
		// list is the shared header, 2 items, the view-all entry, the activity header, 3 items and
		// the sync row, 9 rows in all.
		List<ContentDrawerListItem> items = new ArrayList<ContentDrawerListItem>(sharedItems.size() + allItems.size());
		if (!FlipboardManager.instance.getCurrentConfig().hideSharedWithYou) {
			items.addAll(sharedItems);
		}
		items.addAll(allItems);

		FlipboardManager.instance.postToMainThread(new ContentDrawerPopulateTask(adapter, items));
	}
}
