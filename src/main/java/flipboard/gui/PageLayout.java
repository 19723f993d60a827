/*
 * Holds pictures and a layout type whose regions are read by index. getRegion(i) needs i below the
 * layout's regionCount, so with the default SINGLE only region 0 exists.
 */
package flipboard.gui;

import java.util.ArrayList;
import java.util.List;

import flipboard.model.Picture;

public final class PageLayout {
    final List<Picture> items;
    PageLayoutType layout;

    public PageLayout() {
        this.items = new ArrayList();
        this.layout = PageLayoutType.SINGLE;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Picture getItem(int i) {
        return this.items.get(i);
    }

    public final ImageCell getRegion(int i) {
        return this.layout.regions[i];
    }
}
