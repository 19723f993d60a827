/*
 * Placeholder magazine that stands for "create a new magazine" in the share grid. Its title is the
 * localized string, upper-cased for the default locale.
 */
package flipboard.activities;

import java.util.Locale;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.model.Magazine;

public final class CreateMagazine extends Magazine {
    public CreateMagazine() {
        this.title = FlipboardApplication.instance.getResources().getString(R.string.create_magazine_title).toUpperCase(Locale.getDefault());
    }
}
