/*
 * Observer registered on the content drawer manager during a featured guide switch; each change
 * notification is handed to the main thread as a GuideSwitchResultTask carrying the event and this
 * callback's adapter and dialog.
 */
package flipboard.activities;

import flipboard.gui.dialog.DismissableDialog;
import flipboard.service.ContentDrawerEvent;
import flipboard.util.Observer;

final class GuideSwitchCallback implements Observer {
	final GuideListAdapter adapter;
	final DismissableDialog dialog;

	GuideSwitchCallback(GuideListAdapter adapter, DismissableDialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public final void onChanged(Object source, Object event, Object data) {
		// The event must be a ContentDrawerEvent, otherwise the cast throws.
		ContentDrawerEvent sectionEvent = (ContentDrawerEvent)event;
		this.adapter.activity.manager.runOnMainThread(new GuideSwitchResultTask(this, sectionEvent));
	}
}
