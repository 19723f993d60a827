/*
 * Background thread that registers a ContentGuideCallback to watch contentGuide.json; the callback
 * reads this loader's activity, forceReload flag and dialog when content or errors arrive.
 */
package flipboard.activities;

import flipboard.gui.dialog.DismissableDialog;
import flipboard.service.FlipboardManager;

final class ContentGuideLoader extends Thread {
	final SwitchContentGuideActivity activity;
	final boolean forceReload;
	final DismissableDialog dialog;

	ContentGuideLoader(SwitchContentGuideActivity activity, boolean forceReload, DismissableDialog dialog) {
		super();
		this.activity = activity;
		this.forceReload = forceReload;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		FlipboardManager.instance.watchFile("contentGuide.json", new ContentGuideCallback(this));
	}
}
