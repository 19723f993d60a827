/*
 * A grid template: size, span limits, ratio, header and footer flags, and the full and compact
 * slot lists that items are placed in.
 */
package flipboard.model;

import java.util.List;

public final class Layout extends BaseModel {
	public String title;
	public String subtitle;
	/**
	 * The template's id, for logs.
	 */
	public String id;
	public List<String> tags;
	public int columns;
	public int rows;
	public int minSpan;
	public int maxSpan;
	public float ratio;
	public boolean vertical;
	public boolean hasHeader;
	public boolean hasFooter;
	public List<LayoutSlot> slots;
	public boolean compact;
	public List<LayoutSlot> compactSlots;

	/**
	 * Both span limits default to Integer.MAX_VALUE rather than zero.
	 */
	public Layout() {
		this.minSpan = Integer.MAX_VALUE;
		this.maxSpan = Integer.MAX_VALUE;
	}

	public final int getSlotCount() {
		return this.slots.size();
	}

	/**
	 * Returns slots when full is true or there is no compact variant; otherwise returns
	 * compactSlots.
	 */
	public final List<LayoutSlot> getSlots(boolean full) {
		if (full || this.compactSlots == null) {
			return this.slots;
		}
		return this.compactSlots;
	}

}
