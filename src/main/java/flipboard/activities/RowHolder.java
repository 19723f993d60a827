package flipboard.activities;

import flipboard.gui.FLImageView;
import flipboard.gui.FLTextView2;

/**
 * Row subviews are kept in the view tag so recycled rows skip findViewById.
 */
final class RowHolder {
	final SubsectionAdapter adapter;
	FLImageView icon;
	FLTextView2 titleView;
	FLTextView2 suffixView;
	FLTextView2 bottomView;
	FLTextView2 unreadView;

	private RowHolder(SubsectionAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * The byte argument is ignored; it only picks this constructor.
	 */
	RowHolder(SubsectionAdapter adapter, byte unused) {
		this(adapter);
	}
}
