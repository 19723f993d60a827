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
     * Same rule as ShareTarget.equals, on the author fields. Display names must match ignoring
     * spaces and case, plus a matching author id or service name. Missing values never match.
     */
    @Override
    public final boolean equals(Object obj) {
        boolean equal = false;
        if (obj instanceof MutedAuthor) {
            MutedAuthor other = (MutedAuthor) obj;
            if (other.authorDisplayName != null && this.authorDisplayName != null && FlipUtil.equalsIgnoringSpacesAndCase(other.authorDisplayName, this.authorDisplayName) && ((other.authorId != null && this.authorId != null && other.authorId.equals(this.authorId)) || (other.serviceName != null && this.serviceName != null && FlipUtil.equalsIgnoringSpacesAndCase(other.serviceName, this.serviceName)))) {
                equal = true;
            }
        }
        return equal;
    }
}
