/*
 * A slot's four edge positions, with getters that swap which edge plays each role.
 */
package flipboard.model;

import java.util.List;

public final class LayoutSlot extends BaseModel {
	public float top;
	public float right;
	public float bottom;
	public float left;
	public boolean first;
	public boolean last;
	public List<String> labels;
	public boolean flipped;

	/**
	 * In compact, unflipped use the four getters read top, left, bottom and right. When full or
	 * flipped they read left, top, right and bottom instead, so top 0.2 with left 0.5 gives 0.2
	 * compact and 0.5 full.
	 */
	public final float getHorizontalEdge(boolean full) {
		return (!full && !this.flipped) ? this.top : this.left;
	}

	public final float getVerticalEdge(boolean full) {
		return (!full && !this.flipped) ? this.left : this.top;
	}

	public final float getLeadingEdge(boolean full) {
		return (!full && !this.flipped) ? this.bottom : this.right;
	}

	public final float getTrailingEdge(boolean full) {
		return (!full && !this.flipped) ? this.right : this.bottom;
	}

}
