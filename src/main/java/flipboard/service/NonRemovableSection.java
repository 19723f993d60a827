/*
 * SizedItem with a title and no second value that always reports itself as disabled.
 */
package flipboard.service;

import flipboard.model.SizedItem;

final class NonRemovableSection extends SizedItem {
	final ContentDrawerManager owner;

	NonRemovableSection(ContentDrawerManager owner, String str) {
		super(str, null);
		this.owner = owner;
	}
	@Override public final boolean isEnabled() {
		return false;
	}
}
