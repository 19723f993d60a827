package flipboard.activities;

import android.view.View;

/**
 * Click handler for ordinary magazine thumbnails in the share grid. It tells the hosting share
 * screen which thumbnail was picked.
 */
final class MagazineClickListener implements View.OnClickListener {
    final MagazinePagerAdapter adapter;

    MagazineClickListener(MagazinePagerAdapter magazinePagerAdapter) {
        this.adapter = magazinePagerAdapter;
    }

    /**
     * The thumbnail's context must be a ShareActivity, or the cast throws.
     */
    public final void onClick(View v) {
        ((ShareActivity) v.getContext()).selectMagazine(v);
    }
}
