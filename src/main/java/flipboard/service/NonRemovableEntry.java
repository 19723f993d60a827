/*
 * ConfigSection owned by a ContentDrawerManager that always reports itself as not syncable.
 */
package flipboard.service;

import flipboard.model.ConfigSection;

final class NonRemovableEntry extends ConfigSection {
	final ContentDrawerManager owner;

	NonRemovableEntry(ContentDrawerManager owner) {
		this.owner = owner;
	}
	@Override public final boolean isSyncable() {
		return false;
	}
}
