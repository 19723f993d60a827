/*
 * Timer task that calls its debouncer's run() only if it is still the pending task, clearing that
 * slot first.
 */
package flipboard.util;

import java.util.TimerTask;

final class DebounceTask extends TimerTask
{
    final Debouncer        owner;
    @Override public final void run()
    {
        if (owner.pendingTask.compareAndSet(this,null))
            owner.run();
    }
    DebounceTask(Debouncer owner)
    {
        this.owner = owner;
    }
}
