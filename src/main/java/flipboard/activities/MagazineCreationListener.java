/*
 * Receives the outcome of the create-magazine form; onMagazineCreated may get null.
 */
package flipboard.activities;

import android.view.View;

import flipboard.model.Magazine;

public interface MagazineCreationListener {
    void onCreateMagazineCanceled(View view);

    void onMagazineCreated(Magazine magazine);
}
