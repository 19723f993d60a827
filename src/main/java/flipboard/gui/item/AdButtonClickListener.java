/*
 * Handles a click on an ad button: it opens the ad link for the stored section, using the scheme's
 * title as the link. It then reports the click with the scheme's subtitle and the stored list.
 */
package flipboard.gui.item;

import android.view.View;

import flipboard.model.ColorScheme;
import flipboard.service.AdManager;
import flipboard.service.Section;

import java.util.List;

final class AdButtonClickListener implements View.OnClickListener {
    final AdButtonGroup buttonGroup;
    final Section item;
    final ColorScheme shareInfo;
    final List shareList;

    AdButtonClickListener(AdButtonGroup buttonGroup, Section item, ColorScheme shareInfo,
                    List shareList) {
        this.buttonGroup = buttonGroup;
        this.item = item;
        this.shareInfo = shareInfo;
        this.shareList = shareList;
    }

    @Override
    public final void onClick(View v) {
        // The link is opened before the click is reported, so an exception thrown while opening
        // skips the report.
        AdManager.openAdLink(buttonGroup.getContext(), item, shareInfo.title);
        AdManager.reportClick(shareInfo.subtitle, shareList);
    }
}
