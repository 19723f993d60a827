/*
 * Runnable that shows the hint tagged curatorButton, anchored at the phone attribution's flip
 * button, through the shared HintManager.
 */
package flipboard.gui.section;

import flipboard.service.HintManager;

final class CuratorButtonRunnable implements Runnable {
	final AttributionPhone phone;

	CuratorButtonRunnable(AttributionPhone attributionPhone) {
		phone = attributionPhone;
	}

	@Override
	public final void run() {
		HintManager.instance.showHintForTag(phone.flipButton, "curatorButton");
	}
}
