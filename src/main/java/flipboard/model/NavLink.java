/*
 * One navigation target: url, title, description, image, kind and label.
 */
package flipboard.model;

public final class NavLink {
	public String url;
	public String title;
	public String description;
	public String imageUrl;
	public String kind;
	public String label;
}
