/*
 * Holds one cookie of a service as a name, value and domain, with equality and hashing both taken
 * over all three fields, so equal cookies hash alike and collapse to one entry in hash-based sets.
 */
package flipboard.model;

import flipboard.util.FlipUtil;

public final class ServiceCookie extends BaseModel {
    public String name;
    public String value;
    public String domain;

    /**
     * Equal only when name, value and domain all match.
     */
    @Override
    public final boolean equals(Object object) {
        boolean equals = false;
        if (object instanceof ServiceCookie) {
            ServiceCookie other = (ServiceCookie) object;
            if (FlipUtil.isEqual(this.name, other.name) && 
            		FlipUtil.isEqual(this.value, other.value) && 
            		FlipUtil.isEqual(this.domain, other.domain)) {
                equals = true;
            }
        }
        return equals;
    }

    /**
     * Null fields count as 0. With all fields null: (69 * 23 + 0) * 23 + 0 = 36501.
     */
    @Override
    public final int hashCode() {
        int i = 0;
        // For example, a name of "a" hashes to 97, giving 166 here before the value is folded in
        // by the multiply-by-23 steps.
        int hashCode = (this.name != null ? this.name.hashCode() : 0) + 69;
        int hashCode2 = ((this.value != null ? this.value.hashCode() : 0) + (hashCode * 23)) * 23;
        if (this.domain != null) {
            i = this.domain.hashCode();
        }
        return hashCode2 + i;
    }
}
