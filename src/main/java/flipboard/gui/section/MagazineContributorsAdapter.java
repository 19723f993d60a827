/*
 * Feeds the magazine contributors list with a fixed head of owner header, owner row and
 * contributors header, followed by one row per Comment in the section's filters. Header rows and
 * person rows use two view types with separate layouts. getView reuses recycled rows through the
 * MagazineContributorViewHolder stored in their tag. The remove button is shown only to the
 * magazine's owner and never on the owner row.
 */
package flipboard.gui.section;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLTextViewInterface;
import flipboard.model.Comment;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

final class MagazineContributorsAdapter extends BaseAdapter {
	private final Comment contributorsHeader;
	/**
	 * Fixed order: 0 is the owner header, 1 the owner, 2 the contributors header, and 3 onward the
	 * contributors. getView relies on index 1 being the owner.
	 */
	List<Comment> items;
	final MagazineContributorsFragment fragment;
	private View.OnClickListener removeClickListener;
	private View.OnClickListener rowClickListener;

	@Override
	public final Object getItem(int index) {
		return getContributorAt(index);
	}

	public MagazineContributorsAdapter(MagazineContributorsFragment fragment) {
		this.fragment = fragment;
		// Capacity is the contributor count plus the three fixed rows. The fragment builds this
		// adapter only when filters is non-null, so size() is safe to call here.
		items = new ArrayList<Comment>(fragment.state.filters.size() + 3);
		Comment ownerHeader = new Comment();
		ownerHeader.type = "header";
		ownerHeader.authorDisplayName = FlipboardApplication.instance.getString(R.string.magazine_owner_title);
		items.add(ownerHeader);
		Comment owner = new Comment();
		owner.type = "owner";
		owner.authorDisplayName = fragment.state.meta.ownerName;
		FeedItem coverItem = fragment.state.coverItem;
		// Without a cover item, or without its primary item, the owner row keeps no image and no
		// description.
		if (coverItem != null) {
			if (coverItem.getPrimaryItem() != null) {
				owner.authorImage = coverItem.getPrimaryItem().imageInfo;
				owner.authorDescription = coverItem.getPrimaryItem().authorId;
			}
		}
		items.add(owner);
		contributorsHeader = new Comment();
		contributorsHeader.type = "header";
		contributorsHeader.authorDisplayName = StringUtil.format(FlipboardApplication.instance.getString(R.string.magazine_contributors_title));
		items.add(contributorsHeader);
		items.addAll(fragment.state.filters);
		removeClickListener = new RemoveContributorClickListener(this, fragment);
		rowClickListener = new ContributorRowClickListener(this, fragment);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	private Comment getContributorAt(int index) {
		return items.get(index);
	}

	@Override
	public final long getItemId(int pos) {
		return (long)pos;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final int getItemViewType(int position) {
		// Headers are type 1 and all other rows type 0. With getViewTypeCount at 2, the list hands
		// getView only recycled views of the same type, so the tag cast below always finds a
		// holder built for that layout.
		return  "header".equals(getContributorAt(position).type)?1:0;
	}

	@Override
	public final boolean isEnabled(int position) {
		// Header rows cannot be clicked or selected.
		return !"header".equals(getContributorAt(position).type);
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		Comment row = getContributorAt(position);
		View v;
		MagazineContributorViewHolder h;
		if (view == null) {
			h = new MagazineContributorViewHolder(fragment);
			// Only person rows get the bottom text, icon and remove button. Those holder fields
			// stay null for headers, which the null checks below rely on.
			if (getItemViewType(position) == 0) {
				v = View.inflate(parent.getContext(), R.layout.content_drawer_row_default, null);
				h.removeButton = v.findViewById(R.id.remove_button);
				h.topText = (FLTextViewInterface)v.findViewById(R.id.toptext);
				h.bottomText = (FLTextViewInterface)v.findViewById(R.id.bottomtext);
				h.icon = (FLImageView)v.findViewById(R.id.listview_icon);
				// The icon is forced square at row_icon_size, whatever size the row layout gives
				// it.
				int iconSize = parent.getContext().getResources().getDimensionPixelSize(R.dimen.row_icon_size);
				ViewGroup.LayoutParams layoutParams = h.icon.getLayoutParams();
				layoutParams.width = iconSize;
				layoutParams.height = iconSize;
				h.icon.setVisibility(View.VISIBLE);
				h.icon.setPlaceholder(parent.getContext().getResources().getDrawable(R.drawable.avatar_default));
				v.setOnClickListener(rowClickListener);
				h.removeButton.setOnClickListener(removeClickListener);
				View divider= v.findViewById(R.id.divider);
				// INVISIBLE rather than GONE, so the divider still takes its space in the row.
				divider.setVisibility(View.INVISIBLE);
				((ViewGroup)v).removeView(v.findViewById(R.id.add_favorite));
			} else {
				v = View.inflate(parent.getContext(), R.layout.content_drawer_row_header, null);
				h.topText = (FLTextViewInterface)v.findViewById(R.id.title);
			}
			v.setTag(h);
		} else {
			h = (MagazineContributorViewHolder)view.getTag();
			v = view;
		}
		// Every field is rebound on each call, because a recycled view may have shown another row.
		h.row= row;
		h.topText.setText(row.authorDisplayName);
		if(h.bottomText!=null) {
			h.bottomText.setText(row.authorDescription);
		}
		if(h.icon !=null) {
			h.icon.reset();
			// Reset before setImage so a recycled icon does not keep showing the previous row's
			// avatar.
			h.icon.setImage(row.authorImage);
		}
		if (h.removeButton != null) {
			// The tag is rewritten on each bind because the button moves between rows as views are
			// recycled.
			h.removeButton.setTag(row);
			// the owner row (position 1) can never be removed
			if (position != 1 && fragment.state.isOwnedBy(FlipboardManager.instance.currentUser) == true) {
				h.removeButton.setVisibility(View.VISIBLE);
			} else {
				h.removeButton.setVisibility(View.GONE);
			}
		}
		return v;
	}
}
