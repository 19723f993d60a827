/*
 * A share destination with a loose equality. Display names must agree ignoring spaces and case,
 * and then either both ids must match exactly or both service keys must match ignoring spaces and
 * case. A null on either side fails that part of the match.
 */
package flipboard.model;

import flipboard.util.FlipUtil;

public class ShareTarget extends BaseModel {
    public String id;
    public String displayName;
    public String serviceKey;
    public String url;

    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        if (obj instanceof ShareTarget) {
            ShareTarget other = (ShareTarget) obj;
            if (other.displayName != null && this.displayName != null && FlipUtil.equalsIgnoringSpacesAndCase(other.displayName, this.displayName) && ((other.id != null && this.id != null && other.id.equals(this.id)) || (other.serviceKey != null && this.serviceKey != null && FlipUtil.equalsIgnoringSpacesAndCase(other.serviceKey, this.serviceKey)))) {
                equal = true;
            }
        }
        return equal;
    }
}
