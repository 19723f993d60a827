/*
 * Two NavNode references named start and end.
 */
package flipboard.model;

public final class NavPair {
	public NavNode end;
	public NavNode start;
}
