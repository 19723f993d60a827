/*
 * Background task that turns the debug menu activity's feed item into pretty-printed JSON off the
 * UI thread, then shows it in the given text view. It shows an empty string when there is no feed
 * item.
 */
package flipboard.activities;

import android.os.AsyncTask;
import android.widget.TextView;

import flipboard.util.FlipUtil;

final class TextLoadTask extends AsyncTask {
	final TextView textView;
	final DebugMenuActivity activity;

	TextLoadTask(DebugMenuActivity activity, TextView tv) {
		this.activity = activity;
	    this.textView = tv;
	}
	
	@Override
	protected Object doInBackground(Object[] args) {
		String feedItemString = null;
		// feedItem is read on the background thread when the task runs, not when it is built.
		if(activity.feedItem != null) {
			feedItemString = FlipUtil.toPrettyJson(activity.feedItem);
		}
		return feedItemString;
	}

	@Override
	protected void onPostExecute(Object result) {
		String resultString = (String) result;
	    super.onPostExecute(resultString);
	    // A null result means there was no feed item; it is replaced with an empty string.
	    if(resultString == null) {
	    	resultString = "";
	    }
	    textView.setText(resultString);
	}
}
