/*
 * Backs each subsection page's list and handles its clicks and scrolling. A leaf item with a
 * section id ends SubsectionActivity with that id as the result, first registering a hidden
 * Section when the user has none; an item with children, or without an id, pushes a new page with
 * a child adapter onto the activity's viewFlipper. Paging appends a shared loadingItem row, calls
 * updateProfile with nextPageUrl and clears it, and the tasks posted by SubsectionLoadCallback
 * later append results and remove the row on the main thread.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLTextViewInterface;
import flipboard.gui.ScaleMode;
import flipboard.model.ContentDrawerListItem;
import flipboard.model.FeedItem;
import flipboard.model.FolderEntry;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists subsections and pages in more as the list is scrolled to its end. Items are either
 * FeedItem or FolderEntry; any other ContentDrawerListItem type fails the casts.
 */
final class SubsectionAdapter extends BaseAdapter implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	/**
	 * Placeholder "loading" row appended to items while a page is fetched; it is created on the
	 * first fetch and reused afterwards, and isEnabled keeps it from being clicked.
	 */
	FolderEntry loadingItem;
	/**
	 * Next page to request: onScroll clears it when a fetch starts, LoadSuccessTask replaces it
	 * with the result's title and LoadFailureTask puts the old URL back, so a non-null value is
	 * what allows another fetch.
	 */
	String nextPageUrl;
	final SubsectionActivity activity;
	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied, so the list passed to the constructor receives the loading
	 * row and appended pages; a null argument is replaced by a new empty list.
	 */
	List<ContentDrawerListItem> items;
	/**
	 * Package name used to resolve bundled drawables by item title in getView.
	 */
	private final String packageName;

	@Override
	public final Object getItem(int position) {
		return this.getItemAt(position);
	}

	public SubsectionAdapter(SubsectionActivity activity, List items) {
		super();
		this.activity = activity;
		this.inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
		this.items = items;
		if (items == null) {
			this.items = new ArrayList();
		}

		this.packageName = FlipboardManager.instance.appContext.getPackageName();
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	private ContentDrawerListItem getItemAt(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Disabled positions (out of range, the loading row, type 1 headers) are ignored.
		if (this.isEnabled(position)) {
			ContentDrawerListItem item = this.getItemAt(position);
			String sid;
			String sectionTitle;
			String groupId;
			// FeedItem takes its section id from canonicalUrl. FolderEntry takes it from
			// sectionRef, so a FolderEntry without sectionRef has no id and opens as a child page.
			if (item instanceof FeedItem) {
				FeedItem entry = (FeedItem) item;
				sid = entry.canonicalUrl;
				sectionTitle = entry.sectionTitle;
				groupId = entry.pageUrl;
			} else {
				FolderEntry folderEntry = (FolderEntry) item;
				if (folderEntry.remoteId != null) {
					sid = folderEntry.remoteId.toString();
				} else {
					sid = null;
				}

				sectionTitle = folderEntry.key;
				groupId = null;
			}

			// A promoted item never navigates; it only shows the limited-access alert, and only
			// when it names a service.
			if (item.isPromoted()) {
				if (item.getService() != null) {
					FlipboardManager.instance.tryShowLimitedAccessAlert(this.activity, item.getService(), true, null);
				}
			} else if (!item.hasChildren() && sid != null) {
				Intent result = new Intent();
				result.putExtra("sid", sid);
				if (groupId != null) {
					result.putExtra("extra_section_group_id", groupId);
				}

				// When the current user has no section with this id, a hidden Section built from
				// sid, the item's id and title and the activity's serviceName is added before the
				// result is set.
				if (this.activity.manager.currentUser.findSectionById(sid) == null) {
					this.activity.manager.currentUser.addHiddenSection(new Section(sid, item.getItemId(), this.activity.serviceName, item.getTitle(), false));
				}

				this.activity.setResult(Activity.RESULT_OK, result);
				this.activity.finish();
				this.activity.overridePendingTransition(0, R.anim.fade_out);
			} else {
				View page = View.inflate(this.activity, R.layout.choose_account_item_list, null);
				SubsectionAdapter childAdapter = new SubsectionAdapter(this.activity, item.getChildren());
				ListView listView = (ListView) page.findViewById(R.id.list_view);
				listView.setAdapter(childAdapter);
				listView.setEmptyView(page.findViewById(R.id.empty_container));
				listView.setOnItemClickListener(childAdapter);
				listView.setOnScrollListener(childAdapter);
				List children = item.getChildren();
				// A null or empty child list triggers loadAccounts for the child adapter with
				// sectionTitle, using the empty container as its placeholder.
				if (children == null || children.isEmpty()) {
					this.activity.loadAccounts(childAdapter, sectionTitle, page.findViewById(R.id.empty_container));
				}

				this.activity.viewFlipper.addView(page);
				this.activity.viewFlipper.setInAnimation(this.activity, R.anim.slide_in_from_end);
				this.activity.viewFlipper.setOutAnimation(this.activity, R.anim.slide_out_to_start);
				// showNext reveals the page just added only when the current page is the flipper's
				// last child.
				this.activity.viewFlipper.showNext();
			}
		}

	}

	@Override
	public final boolean isEnabled(int position) {
		boolean enabled;
		// Positions at or past the end, and every position of an empty list, are disabled.
		if (position < this.items.size() && !this.items.isEmpty()) {
			ContentDrawerListItem item = this.items.get(position);
			// Type 1 items are drawn as section headers by getView; neither they nor the loading
			// row can be clicked.
			enabled = item != this.loadingItem && item.getType() != 1;
		} else {
			enabled = false;
		}

		return enabled;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final int getItemViewType(int position) {
		// Must stay within getViewTypeCount (2), so each recycled view keeps its tag: FLTextViewInterface
		// for type 1 rows, RowHolder for all others.
		return this.getItemAt(position).getType() == 1 ? 0 : 1;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// An out-of-range position returns convertView unchanged, which may be null.
		if (position < this.items.size() && !this.items.isEmpty()) {
			ContentDrawerListItem item = this.items.get(position);
			if (item.getType() == 1) {
				FLTextViewInterface titleView;
				if (convertView == null) {
					convertView = this.inflater.inflate(R.layout.content_drawer_row_header, null);
					titleView = (FLTextViewInterface) convertView.findViewById(R.id.title);
					convertView.setTag(titleView);
				} else {
					titleView = (FLTextViewInterface) convertView.getTag();
				}

				// Header text is upper-cased, so header items need a non-null display name.
				titleView.setText(item.getDisplayName().toUpperCase());
			} else {
				RowHolder holder;
				if (convertView != null) {
					holder = (RowHolder) convertView.getTag();
					// A recycled row still holds the previous item's image, so the icon is reset
					// before rebinding.
					holder.icon.reset();
				} else {
					convertView = this.inflater.inflate(R.layout.content_drawer_row_default, null);
					holder = new RowHolder(this, (byte) 0);
					convertView.setTag(holder);
					holder.titleView = (FLTextViewInterface) convertView.findViewById(R.id.toptext);
					holder.suffixView = (FLTextViewInterface) convertView.findViewById(R.id.toptext_suffix);
					holder.bottomView = (FLTextViewInterface) convertView.findViewById(R.id.bottomtext);
					holder.icon = (FLImageView) convertView.findViewById(R.id.listview_icon);
					holder.unreadView = (FLTextViewInterface) convertView.findViewById(R.id.unreadCount);
				}

				String sectionId;
				// Same id rule as onItemClick, so the highlighted row is the one whose click would
				// return the activity's current sectionId.
				if (item instanceof FeedItem) {
					sectionId = ((FeedItem) item).canonicalUrl;
				} else {
					FolderEntry folderEntry = (FolderEntry) item;
					if (folderEntry.remoteId != null) {
						sectionId = folderEntry.remoteId.toString();
					} else {
						sectionId = null;
					}
				}

				if (sectionId != null && sectionId.equals(this.activity.sectionId)) {
					convertView.setBackgroundResource(R.color.background_light_highlighted);
				} else {
					// Clearing the background matters for recycled rows, which may still carry
					// another item's highlight.
					convertView.setBackgroundDrawable(null);
				}

				FLTextViewInterface titleView = holder.titleView;
				FLTextViewInterface bottomView = holder.bottomView;
				FLImageView icon = holder.icon;
				icon.setAlign(ScaleMode.FILL);
				if (titleView != null) {
					titleView.setText(item.getDisplayName());
					// Promoted items use the subtitle grey as their title colour.
					titleView.setTextColor(this.activity.getResources().getColor(item.isPromoted() ? R.color.content_drawer_subtitle_grey : R.color.content_drawer_title_grey));
				}

				if (bottomView != null) {
					// A null or empty subtitle hides the bottom line (8 is View.GONE, 0 is
					// View.VISIBLE).
					if (item.getSubtitle() != null && !item.getSubtitle().equals("")) {
						AndroidUtil.setVisibility(bottomView, 0);
						bottomView.setText(item.getSubtitle());
					} else {
						AndroidUtil.setVisibility(bottomView, 8);
					}
				}

				// Icons appear only for non-sponsored items with a title; the title is first tried
				// as a bundled drawable name, and getIdentifier returns 0 when none exists, in
				// which case setImage receives the title itself.
				if (icon != null && item.getTitle() != null && !item.isSponsored()) {
					AndroidUtil.setVisibility(icon, 0);
					int iconId = this.activity.getResources().getIdentifier(item.getTitle(), "drawable", this.packageName);
					if (iconId != 0) {
						icon.setBitmap(iconId);
					} else {
						icon.setImage(item.getTitle());
					}

					ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
					// Locked items get the small icon size and others the row icon size; both
					// dimensions are set every time because layout params stay with a recycled
					// view.
					if (item.isLocked()) {
						layoutParams.width = this.activity.getResources().getDimensionPixelSize(R.dimen.small_icon_size);
						layoutParams.height = this.activity.getResources().getDimensionPixelSize(R.dimen.small_icon_size);
					} else {
						layoutParams.width = this.activity.getResources().getDimensionPixelSize(R.dimen.row_icon_size);
						layoutParams.height = this.activity.getResources().getDimensionPixelSize(R.dimen.row_icon_size);
					}
				} else {
					AndroidUtil.setVisibility(icon, 8);
				}

				FLTextViewInterface suffixView = holder.suffixView;
				if (suffixView != null) {
					String description = item.getDescription();
					if (description != null) {
						suffixView.setText(description);
					} else {
						// Setting null clears a suffix left by a recycled row.
						suffixView.setText(null);
					}
				}

				if (!item.hasChildren()) {
					FLTextViewInterface unreadView = holder.unreadView;
					// Type 8 items with a positive priority show it as an unread count, with
					// exactly 1000 drawn as "999+"; e.g. 42 shows "42" and 0 hides the badge.
					if (item.getType() == 8 && item.getPriority() > 0) {
						unreadView.setText(item.getPriority() == 1000 ? "999+" : Integer.toString(item.getPriority()));
						AndroidUtil.setVisibility(unreadView, 0);
					} else {
						AndroidUtil.setVisibility(unreadView, 8);
					}
				}
			}
		}

		return convertView;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Paging needs both serviceInfo and a pending nextPageUrl; with either null, scrolling
		// does nothing.
		if (this.activity.serviceInfo != null && this.nextPageUrl != null) {
			boolean atEnd;
			// The end is reached when the last visible row meets the total, e.g. first 15 plus 5
			// visible against 20 rows; an empty list never counts, so an empty page cannot start a
			// fetch here.
			if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
				atEnd = true;
			} else {
				atEnd = false;
			}

			if (atEnd) {
				String pageUrl = this.nextPageUrl;
				// Clearing the URL before the request keeps the many onScroll calls that follow
				// from starting duplicate fetches until a load task sets it again.
				this.nextPageUrl = null;
				if (this.loadingItem == null) {
					this.loadingItem = new FolderEntry();
					this.loadingItem.setTitle(this.activity.getString(R.string.loading));
				}

				// The loading row goes at the end and is removed by LoadSuccessTask or
				// LoadFailureTask once the callback answers.
				this.items.add(this.loadingItem);
				this.notifyDataSetChanged();
				// The callback keeps pageUrl so a failed load can restore it.
				FlipboardManager.instance.getCurrentContext().updateProfile(FlipboardManager.instance.currentUser, this.activity.serviceInfo, pageUrl, new SubsectionLoadCallback(this, pageUrl));
			}
		}

	}
	
	/**
	 * Appends rather than replaces, and must run on the UI thread, where the list view reads
	 * items.
	 */
	public final void setItems(List<ContentDrawerListItem> items) {
		assertOnUiThread();
		this.items.addAll(items);
	}
	
	/**
	 * Throws RuntimeException when called from any thread other than the main looper's.
	 */
	static void assertOnUiThread() {
		if (Looper.getMainLooper().getThread() != Thread.currentThread())
			throw new RuntimeException("Only the UI thread is allowed to do this");
	}
}
