/*
 * A feed item of type 10. Its itemId is a resource format string filled with the active edition's
 * display name, and its subtitle is another resource string. Constructing one needs
 * FlipboardApplication.instance and FlipboardManager.instance.activeEdition to be set already.
 */
package flipboard.model;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.service.FlipboardManager;
import flipboard.util.StringUtil;

public final class ContentGuideEdition extends BaseFeedItem {
    public ContentGuideEdition() {
        this.itemId = StringUtil.format(FlipboardApplication.instance.getString(R.string.content_guide_current_edition_format), FlipboardManager.instance.activeEdition.displayName);
        this.subtitle = String.valueOf(FlipboardApplication.instance.getString(R.string.choose_your_content_guide_edition));
    }

    public final int getType() {
        return 10;
    }
}
