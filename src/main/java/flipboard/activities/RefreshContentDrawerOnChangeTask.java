/*
 * Posted by AccountObserver on MAGAZINES_CHANGED; rebuilds the activity's magazine rows through
 * the observer's reference to it.
 */
package flipboard.activities;

final class RefreshContentDrawerOnChangeTask implements Runnable {
    final AccountObserver parent;
    RefreshContentDrawerOnChangeTask(AccountObserver parent) { this.parent = parent; }

    @Override public final void run() {
        parent.activity.updateMagazineRows();
    }
}
