/*
 * Callback told after a contributor is removed from a magazine's filters.
 */
package flipboard.gui.section;

public interface ContributorsChangeListener {
	void onChanged();
}
