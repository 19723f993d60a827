/*
 * A bag of public display fields for one section entry, plus a float weight. The static strings
 * hold the names header, topic, magazine, source, profile and seemore.
 */
package flipboard.model;

public final class ContentSection {
	public static String HEADER = "header";
	public static String TOPIC = "topic";
	public static String MAGAZINE = "magazine";
	public static String SOURCE = "source";
	public static String PROFILE = "profile";
	public static String SEE_MORE = "seemore";
	public String type;
	public String title;
	public String url;
	public String subtitle;
	public String description;
	public String label;
	public String badge;
	public String actionUrl;
	public String imageUrl;
	public String iconUrl;
	public String footer;
	public Object extra;
	public float weight;
}
