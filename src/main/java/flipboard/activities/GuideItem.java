/*
 * Wraps one ConfigEdition as a guide list row with a checked flag copied from currentEdition;
 * constructing a checked item makes it the adapter's selected row.
 */
package flipboard.activities;

import flipboard.model.ConfigEdition;

final class GuideItem {
	final GuideListAdapter adapter;
	boolean checked;
	ConfigEdition edition;

	GuideItem(GuideListAdapter adapter, ConfigEdition edition) {
		this.adapter = adapter;
		this.checked = false;
		this.edition = edition;
		this.checked = edition.currentEdition;
		if (this.checked) {
			adapter.selected = this;
		}

	}

	final String getDisplayName() {
		return this.edition.displayName != null ? this.edition.displayName : "";
	}
}
