/*
 * Delayed step of SectionFlipRunnable that marks items read on the page flipped away from. It uses
 * the groups copy taken at flip time, so later changes to the fragment's groups don't shift the
 * index.
 */
package flipboard.gui.section;

import java.util.List;

final class SectionFlipMarkRead implements Runnable {

    /**
     * The flip runnable that called this
     */
    final SectionFlipRunnable flipRunnable;
    final int position;
    final List pages;

    SectionFlipMarkRead(final SectionFlipRunnable theRunnable, final int thePosition, final List thePages) {
        this.flipRunnable = theRunnable;
        this.position = thePosition;
        this.pages = thePages;

    }

    @Override
    public final void run() {
        flipRunnable.owner.markPageItemsRead(position, pages);
    }

}
