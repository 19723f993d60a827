/*
 * Maps names to NavPair start and end navigation nodes.
 */
package flipboard.model;

import java.util.Map;

public final class SectionIndex extends BaseModel {
    public Map<String, NavPair> byName;
}
