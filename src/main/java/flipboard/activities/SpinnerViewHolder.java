/*
 * Caches a drop-down row's title and checkmark views in the row's tag.
 */
package flipboard.activities;

import android.view.View;
import android.widget.TextView;

final class SpinnerViewHolder {
    TextView title;
    View checkmark;

    SpinnerViewHolder() {
    }
}
