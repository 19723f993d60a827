/*
 * When run, tells the TocFragment's grid adapter that its data changed, so the grid redraws.
 */
package flipboard.gui.personal;

final class SectionRefreshRunnable implements Runnable {
    final TocFragment fragment;

    SectionRefreshRunnable(TocFragment tocFragment) {
        fragment = tocFragment;
    }

    @Override
    public final void run() {
        fragment.gridAdapter.notifyDataSetChanged();
    }
}
