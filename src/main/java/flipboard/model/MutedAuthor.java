package flipboard.model;

import flipboard.json.JsonObject;
import flipboard.util.FlipUtil;

public final class MutedAuthor extends ShareTarget {
    // Set by ConfigParser from the keys the server sends.
    public String authorId;
    public String authorUsername;
    public String serviceName;
    public String authorDisplayName;
    public JsonObject extras;

    /**
     * Same rule as ShareTarget.equals. Display names must match ignoring spaces and case, plus a
     * matching id or service key. Missing values never match.
     */
    @Override
    public final boolean equals(Object obj) {
        boolean z = false;
        if (obj instanceof MutedAuthor) {
            MutedAuthor other = (MutedAuthor) obj;
            if (other.displayName != null && this.displayName != null && FlipUtil.equalsIgnoringSpacesAndCase(other.displayName, this.displayName) && ((other.id != null && this.id != null && other.id.equals(this.id)) || (other.serviceKey != null && this.serviceKey != null && FlipUtil.equalsIgnoringSpacesAndCase(other.serviceKey, this.serviceKey)))) {
                z = true;
            }
        }
        return z;
    }
}
