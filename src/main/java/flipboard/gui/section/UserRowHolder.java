/*
 * View holder kept as a user row's tag. It holds the row's views and the contributor Item it
 * shows, which the follow, unfollow and container listeners read when tapped.
 */
package flipboard.gui.section;

import android.view.ViewGroup;
import android.widget.ImageButton;

import flipboard.gui.FLButton;
import flipboard.gui.FLImageView;
import flipboard.gui.FLTextViewInterface;
import flipboard.model.Item;

final class UserRowHolder {
	public FLTextViewInterface description;
	public FLImageView avatar;
	public FLTextViewInterface title;
	public FLButton followButton;
	public ImageButton followingButton;
	public ViewGroup buttonContainer;
	/**
	 * Changes whenever the row is rebound, so listeners must read it at click time.
	 */
	public Item contributor;

	UserRowHolder() {
	}
}
