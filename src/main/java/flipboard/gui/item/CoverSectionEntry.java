/*
 * Holds one entry of a cover section tablet: a title, a subtitle, a picture, a selected flag, and
 * the Item that the entry click listeners open through openSectionFromItem.
 */
package flipboard.gui.item;

import flipboard.model.Item;
import flipboard.model.Picture;

final class CoverSectionEntry {
    public CoverSectionEntry(CoverSectionItemTablet coversectionitemtablet, String s, String subtitleText, Picture picture, boolean flag, Item item) {
        super();
        tablet = coversectionitemtablet;
        title = s;
        subtitle = subtitleText;
        meta = picture;
        selected = flag;
        target = item;
    }
    final CoverSectionItemTablet tablet;
    String title;
    String subtitle;
    Picture meta;
    boolean selected;
    Item target;
}
