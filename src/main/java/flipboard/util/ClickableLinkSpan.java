/*
 * Makes a run of text clickable so that tapping it opens a section built from the held item, and
 * styles that text's color and typeface from the same item.
 */
package flipboard.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import flipboard.app.R;
import flipboard.model.Item;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

final class ClickableLinkSpan extends ClickableSpan {
        final Item item;
        final Bundle bundle;
        final Context context;

        ClickableLinkSpan(Item item, Bundle bundle, Context context) {
            this.item = item;
            this.bundle = bundle;
            this.context = context;
        }

        @Override
        public final void onClick(View widget) {
            // Clicks do nothing while the shared manager is busy or a promotion should show;
            // otherwise a new Section is built from the item and opened with the bundle.
            if (!SocialHelper.flipboardInstance.isBusy() && !FlipboardManager.shouldShowPromotion()) {
                SocialHelper.openSection(new Section(item), widget.getContext(), bundle);
            }
        }

        @Override
        public final void updateDrawState(TextPaint textPaint) {
            if (!FlipboardManager.shouldShowPromotion()) {
                // A position of 0 falls back to the darker link blue resource, and any other value
                // is used directly as the color int; while a promotion should show, the paint
                // keeps its current color.
                int color = item.position == 0 ? context.getResources().getColor(R.color.text_link_darker_blue) : item.position;
                textPaint.setColor(color);
            }
            // The typeface is set in every case: bold for cached items, normal otherwise.
            textPaint.setTypeface(item.cached ? SocialHelper.flipboardInstance.boldTypeface : SocialHelper.flipboardInstance.normalTypeface);
        }
    }
