/*
 * Updates a playback screen's remaining-time label, elapsed-time label and progress bar from a
 * total time and an elapsed time, both in milliseconds.
 */
package flipboard.activities;

import flipboard.util.StringUtil;

final class CountdownProgressRunnable implements Runnable {
	final PlaybackProgressTask holder;
	final long totalMillis;
	final long elapsedMillis;

	CountdownProgressRunnable(PlaybackProgressTask holder, long totalMillis, long elapsedMillis) {
		this.holder = holder;
		this.totalMillis = totalMillis;
		this.elapsedMillis = elapsedMillis;
	}

	@Override
	public final void run() {
		long remaining = totalMillis - elapsedMillis;
		// Once the elapsed time passes the total, the remaining time is held at zero so it never
		// goes negative.
		if (remaining <= 0) {
			remaining = 0L;
		}
        holder.activity.remainingLabel.setText(StringUtil.format("-%s", SettingsFormatUtils.formatDuration(remaining)));
        holder.activity.progressLabel.setText(SettingsFormatUtils.formatDuration(elapsedMillis));
		// Both times are cut to whole seconds first. A total of 90,000 and an elapsed time of
		// 45,500 give 45 / 90 * 100 = 50.
		int progress = Double.valueOf((double) (int) (elapsedMillis / 1000L) /
				(int) (totalMillis / 1000L) * 100.0).intValue();
        holder.activity.progressBar.setProgress(progress);
	}
}
