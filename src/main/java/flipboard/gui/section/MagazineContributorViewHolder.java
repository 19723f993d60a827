/*
 * Holds the child views of one contributors list row and the Comment it shows. It is kept as the
 * row view's tag; header rows fill only topText.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.gui.FLImageView;
import flipboard.gui.FLTextViewInterface;
import flipboard.model.Comment;

final class MagazineContributorViewHolder {
	public FLTextViewInterface topText;
	public FLTextViewInterface bottomText;
	public FLImageView icon;
	public Comment row;
	public View removeButton;
	final MagazineContributorsFragment fragment;

	MagazineContributorViewHolder(MagazineContributorsFragment fragment) {
		this.fragment = fragment;
	}
}
