package flipboard.gui.section;

import android.view.ViewGroup;
import android.widget.ImageButton;

import flipboard.gui.FLButton;
import flipboard.gui.FLImageView;
import flipboard.gui.FLTextView2;
import flipboard.model.Item;

/**
 * Holds the views of one user_row. The follow and unfollow listeners act on contributor at click
 * time.
 */
final class UserRowHolder {
	public FLTextView2 description;
	public FLImageView avatar;
	public FLTextView2 title;
	public FLButton followButton;
	public ImageButton followingButton;
	public ViewGroup buttonContainer;
	public Item contributor;

	UserRowHolder() {
	}
}
