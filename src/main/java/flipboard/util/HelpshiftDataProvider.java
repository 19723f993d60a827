/*
 * Supplies the map from HelpshiftHelper.getMetadata() as the result of the interface's a() method.
 */
package flipboard.util;

import java.util.HashMap;

final class HelpshiftDataProvider implements com.helpshift.aw {
    @Override
    public HashMap<String, Object> a() {
        return HelpshiftHelper.getMetadata();
    }
}
