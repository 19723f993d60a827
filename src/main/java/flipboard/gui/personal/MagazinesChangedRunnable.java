/*
 * Runs on the main thread after a magazines change; it rebuilds PersonalFragment's list from
 * getSections and refreshes the adapter.
 */
package flipboard.gui.personal;

final class MagazinesChangedRunnable implements Runnable {
    final PersonalFragment fragment;

    MagazinesChangedRunnable(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The adapter is null after onDestroyView, so a post that arrives late does nothing.
        if (fragment.adapter != null) {
            fragment.adapter.items = fragment.getSections();
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
