package flipboard.service;

import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * Sets the typefaces that have no bundled font file from the system families, and the other
 * names the condensed faces are used under, off the main thread.
 */
final class TypefaceLoader implements Runnable {
    final FlipboardManager manager;
    final AssetManager assets;

    TypefaceLoader(FlipboardManager manager, AssetManager assets) {
        this.manager = manager;
        this.assets = assets;
    }

    @Override
    public final void run() {
        manager.boldTypeface = Typeface.DEFAULT_BOLD;
        manager.lightTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        manager.mediumTypeface = Typeface.SERIF;
        manager.normalItalicSerifTypeface = Typeface.create(Typeface.SERIF, Typeface.ITALIC);
        manager.boldSerifTypeface = Typeface.create(Typeface.SERIF, Typeface.BOLD);
        manager.typeface = manager.condensedTypeface;
        manager.defaultTypeface = manager.condensedTypeface;
        manager.normalTypeface = Typeface.DEFAULT;
        manager.serifTypeface = Typeface.SERIF;
        manager.highlightTypeface = manager.mediumCondTypeface;
    }
}
