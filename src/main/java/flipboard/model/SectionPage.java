/*
 * One numbered, timestamped page of section groups.
 */
package flipboard.model;

import java.util.List;

public final class SectionPage {
	public int page;
	public long timestamp;
	public List<Group> sections;
}
