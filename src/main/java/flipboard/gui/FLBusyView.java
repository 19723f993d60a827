/*
 * A progress bar drawn by DeterminateBusyDrawable whose progress is set as a fraction of 100; it
 * ignores page offset changes from ItemView.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class FLBusyView extends ProgressBar implements ItemView {
	public FLBusyView(Context context) {
		this(context, null);
	}

	public FLBusyView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.progressBarStyle);
	}

	public FLBusyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setProgressDrawable(new DeterminateBusyDrawable(this));

		// determinate progress ranges from 0 to this value
		setMax(100);
	}

	@Override
	public final void onPageOffsetChange(boolean v, int s) {
	}

	public void setProgressPercent(float percent) {
		// percent is a fraction, not 0-100: 0.42 gives 42, and the cast truncates 0.429 to 42 as
		// well. It redraws only when the whole number changes.
		int progress = (int) (getMax() * percent);
		if (progress != getProgress()) {
			setProgress(progress);
			invalidate();
		}
	}
}
