/*
 * Runnable holding a SectionFragment and an ItemBinder given at construction; its run only copies
 * the binder reference into a local variable.
 */
package flipboard.gui.section;

import flipboard.gui.item.ItemBinder;

final class SectionItemRunnable implements Runnable {

    /**
     * The containing fragment
     */
    final SectionFragment owner;
    final ItemBinder binder;

    SectionItemRunnable(final SectionFragment theFragment, final ItemBinder theBinder) {
        this.owner = theFragment;
        this.binder = theBinder;
    }

    @Override
    public final void run() {
        ItemBinder itemBinder = binder;
    }

}
