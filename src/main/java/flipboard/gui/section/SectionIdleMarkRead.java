/*
 * Delayed step of SectionIdleRunnable that marks items read on the last page. It uses the index
 * and groups copy captured when the flip view came to rest there.
 */
package flipboard.gui.section;

import java.util.List;

final class SectionIdleMarkRead implements Runnable {

    /**
     * The running containing class
     */
    final SectionIdleRunnable idleRunnable;
    final int index;
    final List pages;

    SectionIdleMarkRead(final SectionIdleRunnable theRunnable, final int theIndex, final List thePages) {
        this.idleRunnable = theRunnable;
        this.index = theIndex;
        this.pages = thePages;
    }

    @Override
    public final void run() {
        idleRunnable.owner.markPageItemsRead(index, pages);
    }

}
