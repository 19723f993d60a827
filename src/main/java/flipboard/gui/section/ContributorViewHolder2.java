package flipboard.gui.section;

import android.view.View;

import flipboard.gui.FLImageView;
import flipboard.gui.FLTextView2;
import flipboard.model.Comment;

/**
 * Header rows set only topText and leave the other views null, and getView checks for that.
 */
final class ContributorViewHolder2 {
	public FLTextView2 topText;
	public FLTextView2 bottomText;
	public FLImageView icon;
	public Comment row;
	public View removeButton;
	final ContributorsFragment2 fragment;

	ContributorViewHolder2(ContributorsFragment2 fragment) {
		this.fragment = fragment;
	}
}
