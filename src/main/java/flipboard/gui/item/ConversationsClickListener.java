/*
 * On tap, launches a generic fragment activity showing the conversations for the cover's item. It
 * passes fragment type 6, the localized conversations title and the item's id string in a Bundle.
 */
package flipboard.gui.item;

import android.os.Bundle;
import android.view.View;

import flipboard.activities.GenericFragmentActivity;
import flipboard.app.R;
import flipboard.service.FlipboardManager;

final class ConversationsClickListener implements android.view.View.OnClickListener {
    final CoverSectionItemTablet tablet;

    ConversationsClickListener(CoverSectionItemTablet coversectionitemtablet) {
        super();
        tablet = coversectionitemtablet;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_type", 6);
        bundle.putString("fragment_title", tablet.getResources().getString(R.string.magazine_conversations));
        // Reads tablet.item directly, so an item has to be bound before the view can be clicked.
        bundle.putString("feedItemId", tablet.item.getIdString());
        FlipboardManager.instance.launchActivity(GenericFragmentActivity.class, bundle);
    }
}
