/*
 * Observer that casts each notification's event to ServiceEvent and passes it with its TOCActivity
 * to handleUserEvent; any other event type makes the cast throw.
 */
package flipboard.activities;

import flipboard.service.ServiceEvent;
import flipboard.util.Observer;

final class TocLoadCallback implements Observer {
	final TOCActivity activity;

	TocLoadCallback(TOCActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged(Object source, Object event, Object data) {
		ServiceEvent serviceEvent = (ServiceEvent)event;
		TOCActivity.handleUserEvent(this.activity, serviceEvent);
	}
}
