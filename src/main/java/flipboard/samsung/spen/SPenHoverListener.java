package flipboard.samsung.spen;

import android.view.View;

/**
 * Told when the S Pen starts and stops hovering over a view (a section preview tile).
 */
public interface SPenHoverListener {
    void onHoverEnter(View view);

    void onHoverExit(View view);
}
