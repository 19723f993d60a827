package flipboard.activities;

import android.os.PowerManager;

/** Runs a runnable and then releases the wake lock. */
final class WakeLockRunnable implements Runnable {
	final Runnable runnable;
	final PowerManager.WakeLock lock;

	WakeLockRunnable(Runnable runnable, PowerManager.WakeLock lock) {
		this.runnable = runnable;
		this.lock = lock;
	}

	@Override
	public final void run() {
		try {
			runnable.run();
		} finally {
			lock.release();
		}
	}
}
