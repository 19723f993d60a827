/*
 * Alert dialog whose content is the share list layout with a fixed title. It also holds the host
 * activity and section, item and arguments fields, which its constructor leaves null.
 */
package flipboard.gui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.FLStaticTextView;
import flipboard.model.FeedItem;
import flipboard.service.Section;

public final class ShareDialog extends CustomAlertDialog {
    /**
     * Static, so all ShareDialog instances share one reference, and each new construction replaces
     * it.
     */
    static ListView listView;
    Bundle arguments;
    FlipboardActivity activity;
    Section section;
    FeedItem item;

    public ShareDialog(Context context) {
        super(context);
        // The context must be a FlipboardActivity, or this cast throws.
        this.activity = (FlipboardActivity) context;
        this.contentView = View.inflate(context, R.layout.share_listview, null);
        listView = (ListView) this.contentView.findViewById(R.id.share_listview);
        ((FLStaticTextView) this.contentView.findViewById(R.id.title)).setText(context.getString(R.string.share_with_comment_intent_dialog_title));
    }
}
