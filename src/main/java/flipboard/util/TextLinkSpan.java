/*
 * Link span for a category named in text: a tap opens a section built from the item, passing the
 * extras, and while no promotion is showing it is drawn in the link colour.
 */
package flipboard.util;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import flipboard.model.Item;
import flipboard.service.Section;
import flipboard.service.FlipboardManager;

final class TextLinkSpan extends ClickableSpan {
    final Item category;
    final Bundle extras;
    final int linkColor;

    TextLinkSpan(Item category, Bundle extras, int linkColor) {
        this.category = category;
        this.extras = extras;
        this.linkColor = linkColor;
    }

    @Override
    public final void onClick(View widget) {
        // The section opens only when isBusy and shouldShowPromotion are both
        // false; otherwise the tap does nothing.
        if(!SocialHelper.flipboardInstance.isBusy() && !FlipboardManager.shouldShowPromotion()) {
            // A new Section is made from the item on every tap; the extras bundle is passed on
            // unchanged.
            SocialHelper.openSection(new Section(this.category), widget.getContext(), this.extras);
        }

    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // During a promotion the paint keeps the text's own colour, and since super is not called
        // the link is never underlined.
        if(!FlipboardManager.shouldShowPromotion()) {
            ds.setColor(this.linkColor);
        }

    }
}
