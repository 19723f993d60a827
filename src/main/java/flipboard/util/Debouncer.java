package flipboard.util;

import flipboard.service.FlipboardManager;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

/** Delay the execution of a method so that it is not run multiple times in a very short time period.
 */
public abstract class Debouncer {
	final        AtomicReference<TimerTask>  pendingTask   = new AtomicReference<TimerTask>();
	private static Timer                     timer         = FlipboardManager.instance.sharedTimer;

	/** Calls the run() method one second from now, cancelling a call that is still pending.
	 */
	public final synchronized void schedule()
	{
		// Each call replaces any pending task, so run() fires once, 1 s after the last call in a
		// burst.
		TimerTask task = new DebounceTask(this);
		TimerTask oldTask = pendingTask.get();
		if (pendingTask.compareAndSet(oldTask,task))
		{
			// cancel() returns false when the old task has already started or finished.
			if (oldTask != null && ! oldTask.cancel())
				FlipLog.MAIN.warn("Timer task ran even though we canceled...argh");
			// run() executes on the shared timer's thread.
			timer.schedule(task,1000);
		}
	}

  /** The delayed method */
  public abstract void run();
}
