/*
 * Shows one of three states in a text view plus an optional spinner: "network not available"
 * whenever offline, "loading" with the spinner while loading, or otherwise the section's own
 * no-items text, falling back to a default message.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.io.NetworkUtil;
import flipboard.service.Section;

/**
 * Shows a loading spinner, or a message when a section has no content or the network is unavailable.
 */
public class NoContentView extends LinearLayout {

    private Section section;
    private TextView contentText;
    private FLBusyView busyView;

    public NoContentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setSection(Section section) {
        this.section = section;
    }

    public void setLoading(boolean loading) {
        // Children are looked up on every call; the busy view may be absent, so each use is
        // null-checked.
        contentText = (TextView) findViewById(R.id.no_content_text);
        busyView = (FLBusyView) findViewById(R.id.no_content_busy);
        // Being offline takes priority over the loading flag.
        if (!NetworkUtil.NetworkStatus.isOnline()) {
            contentText.setText(R.string.network_not_available);
            if (busyView != null) {
                busyView.setVisibility(GONE);
            }
        } else if (loading) {
            contentText.setText(R.string.loading);
            if (busyView != null) {
                busyView.setVisibility(VISIBLE);
            }
        } else {
            // The section must be set before setLoading(false) is called while online.
            if (section.state.noItemsText != null) {
                contentText.setText(section.state.noItemsText);
            } else {
                contentText.setText(R.string.toc_no_items_error_msg);
            }
            if (busyView != null) {
                busyView.setVisibility(GONE);
            }
        }
    }

}
