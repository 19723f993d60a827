package flipboard.gui.item;

/**
 * Brings a list row up to date on the UI thread after its item changed.
 */
final class ListItemUpdateTask implements Runnable {
    final ListItemTablet.ListItem owner;

    ListItemUpdateTask(ListItemTablet.ListItem owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.updateSubtitle();
        owner.requestLayout();
    }
}
