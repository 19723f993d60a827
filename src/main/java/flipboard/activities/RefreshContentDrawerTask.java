/*
 * Posted by UserChangeListener whenever its callback executes; reruns the activity's magazine-row
 * update.
 */
package flipboard.activities;

final class RefreshContentDrawerTask implements Runnable {
    final UserChangeListener parent;
    RefreshContentDrawerTask(UserChangeListener parent) { this.parent = parent; }

    @Override public final void run() {
        parent.activity.updateMagazineRows();
    }
}
