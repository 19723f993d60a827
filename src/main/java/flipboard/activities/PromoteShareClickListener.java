/*
 * Click handler for the promote screen's share button, which starts sharing the magazine to the
 * accounts selected in the icon bar.
 */
package flipboard.activities;

import android.view.View;

final class PromoteShareClickListener implements View.OnClickListener {
    final SharePromoteFragment share;

    @Override
    public final void onClick(View view) {
        share.shareMagazine();
    }

    PromoteShareClickListener(SharePromoteFragment share) {
        this.share = share;
    }
}
