/*
 * Click handler that hides the phone activity's search header, whichever view was clicked.
 */
package flipboard.activities;

import android.view.View;

final class ToggleDrawerClickListener implements View.OnClickListener {
    final ContentDrawerPhoneActivity activity;
    ToggleDrawerClickListener(ContentDrawerPhoneActivity activity) { this.activity = activity; }

    @Override public final void onClick(View v) {
        activity.hideSearchHeader();
    }
}
