/*
 * Caches the views of one default subsection row so SubsectionAdapter.getView can rebind a
 * recycled row without new findViewById lookups; it is stored as the row's tag.
 */
package flipboard.activities;

import flipboard.gui.FLImageView;
import flipboard.gui.FLTextViewInterface;

final class RowHolder {
	final SubsectionAdapter adapter;
	FLImageView icon;
	FLTextViewInterface titleView;
	FLTextViewInterface suffixView;
	FLTextViewInterface bottomView;
	FLTextViewInterface unreadView;

	private RowHolder(SubsectionAdapter adapter) {
		this.adapter = adapter;
	}

	RowHolder(SubsectionAdapter adapter, byte unused) {
		this(adapter);
	}
}
