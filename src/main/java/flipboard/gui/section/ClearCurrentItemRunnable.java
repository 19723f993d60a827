/*
 * Calls insertProfileGroup with a null item, so no current item is given for the profile group.
 */
package flipboard.gui.section;

final class ClearCurrentItemRunnable implements Runnable {
    final SectionFragment section;

    ClearCurrentItemRunnable(SectionFragment section) {
        this.section = section;
    }

    @Override
    public final void run() {
        SectionFragment.insertProfileGroup(section, null);
    }
}
