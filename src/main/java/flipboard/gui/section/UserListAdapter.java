/*
 * List adapter over the fragment's users, plus one trailing loading row while the fragment reports
 * more to load. User rows are inflated once, with their views and click listeners cached in a
 * UserRowHolder set as the row's tag, and they are rebound on each reuse through
 * UserListFragment.bindRowWithoutAnimation. The loading row is inflated once and then reused
 * unchanged.
 */
package flipboard.gui.section;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import flipboard.app.R;
import flipboard.gui.FLButton;
import flipboard.gui.FLImageView;
import flipboard.gui.FLTextViewInterface;
import flipboard.model.Item;

final class UserListAdapter extends BaseAdapter {
	final UserListFragment fragment;

	UserListAdapter(UserListFragment userListFragment) {
		fragment = userListFragment;
	}

	@Override
	public final Object getItem(int index) {
		return getSectionAt(index);
	}

	@Override
	public final int getCount() {
		int count = fragment.users.size();
		// one extra row for the loading indicator while more users may follow
		if (fragment.hasMore) return count + 1;
		return count;
	}

	/**
	 * Positions past the last user give null: with 3 users and hasMore, the count is 4 and
	 * position 3, the loading row, returns null.
	 */
	private Item getSectionAt(int position) {
		if (position < fragment.users.size()) {
			return fragment.users.get(position);
		}
		return null;
	}

	@Override
	public final long getItemId(int pos) {
		return (long)pos;
	}

	@Override
	public final int getViewTypeCount() {
		// Type 0 is a user row and type 1 the loading row; this count must match getItemViewType
		// so recycled views reach the right branch.
		return 2;
	}

	@Override
	public final int getItemViewType(int position) {
		if (position < fragment.users.size()) return 0;
		return 1;
	}

	@Override
	public final boolean isEnabled(int position) {
		// Only user rows are enabled; the loading row cannot be selected.
		return position < fragment.users.size();
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		View v;
		if (getItemViewType(position) == 0) {
			UserRowHolder h;
			// A null view means nothing can be recycled, so the row is inflated and its holder
			// built once.
			if (view == null) {
				v = View.inflate(parent.getContext(), R.layout.user_row, null);
				FLImageView avatarImageView = (FLImageView)v.findViewById(R.id.avatar_image);
				avatarImageView.setPlaceholder(parent.getContext().getResources().getDrawable(R.drawable.avatar_default));

				h = new UserRowHolder();
				h.title = (FLTextViewInterface) v.findViewById(R.id.title);
				h.description = (FLTextViewInterface) v.findViewById(R.id.description);
				h.avatar = (FLImageView) v.findViewById(R.id.avatar_image);
				h.buttonContainer = (ViewGroup) v.findViewById(R.id.button_container);
				h.followButton = (FLButton) v.findViewById(R.id.follow_button);
				h.followingButton = (ImageButton) v.findViewById(R.id.following_button);

				// Listeners are attached only at inflation and read the holder's contributor when
				// clicked, so they stay correct after the row is rebound to another user.
				h.followButton.setOnClickListener(new FollowClickListener(this, h));
				h.followingButton.setOnClickListener(new UnfollowClickListener(this, h));
				h.buttonContainer.setOnClickListener(new FollowButtonClickListener(this, h));

				v.setTag(h);
			} else {
				h = (UserRowHolder)view.getTag();
				// The recycled avatar is reset before the row is bound to another user.
				h.avatar.reset();
				v = view;
			}
			UserListFragment.bindRowWithoutAnimation(fragment, h, getSectionAt(position));
		} else if (view == null) {
			// Loading rows reuse a recycled view as is, since they carry no data.
			v = View.inflate(parent.getContext(), R.layout.content_drawer_row_loading, null);
		} else {
			v = view;
		}
		return v;
	}
}
