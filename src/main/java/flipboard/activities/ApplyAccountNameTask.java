/*
 * Deferred step that runs the activity's username check for the name captured when this task was
 * created, even if the field has changed since then.
 */
package flipboard.activities;

final class ApplyAccountNameTask implements Runnable {

    final UpdateAccountActivity activity;
    final String name;

    ApplyAccountNameTask(UpdateAccountActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public final void run() {
        UpdateAccountActivity.checkUsername(this.activity, this.name);
    }
}
