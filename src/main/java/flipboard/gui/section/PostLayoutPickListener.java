/*
 * Applies the layout picked in the debug layout dialog to the post item held by
 * SectionDebugDialogListener. Only a PostItemTablet layout changes; any other layout, or any
 * choice outside 0 to 5, does nothing.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.gui.dialog.AlertDialogListener;
import flipboard.gui.section.item.LayoutMode;
import flipboard.gui.section.item.PostItem;
import flipboard.gui.section.item.PostItemLayout;
import flipboard.gui.section.item.PostItemTablet;

final class PostLayoutPickListener extends AlertDialogListener {
    final SectionDebugDialogListener parent;

    PostLayoutPickListener(SectionDebugDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onItemClick(android.support.v4.app.DialogFragment dialog, int which) {
        PostItemLayout item = ((PostItem) parent.itemView).getItemLayout();
        if (item instanceof PostItemTablet) {
            PostItemTablet tabletItem = (PostItemTablet) item;
            // Choices follow the dialog's list order. For example, which 2 is "Image right (full
            // height)" and maps to IMAGE_RIGHT_FULL_HEIGHT.
            if (which == 0) {
                tabletItem.setLayoutMode(LayoutMode.IMAGE_TOP);
            } else if (which == 1) {
                tabletItem.setLayoutMode(LayoutMode.IMAGE_RIGHT);
            } else if (which == 2) {
                tabletItem.setLayoutMode(LayoutMode.IMAGE_RIGHT_FULL_HEIGHT);
            } else if (which == 3) {
                tabletItem.setLayoutMode(LayoutMode.FULL_BLEED_IMAGE);
            } else if (which == 4) {
                tabletItem.setLayoutMode(LayoutMode.TEXT_ONLY);
            } else if (which == 5) {
                //reset
                tabletItem.layoutDone = false;
                // Reset clears layoutDone, the excerpt wrap, the image's visibility and
                // layoutMode, and only after all of these are reset does it request a new layout
                // of the container.
                tabletItem.excerptView.setTextWrap(0, 0, 0);
                tabletItem.imageView.setVisibility(View.VISIBLE);
                tabletItem.layoutMode = 0;
                tabletItem.container.requestLayout();
            }
        }
    }
}
