/*
 * A tree node holding NavLink entries and a reference to its parent node.
 */
package flipboard.model;

import java.util.List;

public final class NavNode {
	public List<NavLink> items;
	public NavNode parent;
}
