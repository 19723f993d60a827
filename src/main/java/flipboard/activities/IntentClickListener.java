/*
 * Click listener that starts the intent given at construction from the debug menu activity,
 * reusing the same intent on every click.
 */
package flipboard.activities;

import android.content.Intent;
import android.view.View;

final class IntentClickListener implements View.OnClickListener {
	final Intent intent;
	final DebugMenuActivity activity;
	
	IntentClickListener(DebugMenuActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}
	
	@Override
	public void onClick(View v) {
	    activity.startActivity(intent);
	}
}
