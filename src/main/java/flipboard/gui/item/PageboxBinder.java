package flipboard.gui.item;

import flipboard.model.SidebarGroup;

/**
 * An item view showing a pagebox (a sidebar group laid out on a section page). The page binds the
 * pagebox item first, then hands over the pagebox itself.
 */
public interface PageboxBinder extends ItemBinder {
    void setPagebox(SidebarGroup pagebox);
}
