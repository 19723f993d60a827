/*
 * Handles the result of watching contentGuide.json for a ContentGuideLoader. The data is parsed
 * into a ConfigContentGuide, and when it has editions they go to
 * SwitchContentGuideActivity.postEditions with the loader's activity, forceReload flag and dialog.
 * A null guide, null editions, onError or onWarning report a failed load through
 * postLoadFinished(activity, true). Success sets FlipboardManager.instance.hasSeenRateDialog to
 * true and every failure path sets it to false.
 */
package flipboard.activities;

import java.io.IOException;

import flipboard.json.ConfigParser;
import flipboard.model.ConfigContentGuide;
import flipboard.service.FlipboardManager;
import flipboard.service.WatchedFileListener;
import flipboard.util.FlipLog;

final class ContentGuideCallback implements WatchedFileListener {
	final ContentGuideLoader loader;

	ContentGuideCallback(ContentGuideLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void onContent(String name, byte[] data, boolean fromCache) throws IOException {
		try {
			ConfigParser parser = new ConfigParser(data);
			ConfigContentGuide guide = parser.readConfigContentGuide();
			if (guide != null && guide.editions != null) {
				FlipboardManager.instance.hasSeenRateDialog = true;
				SwitchContentGuideActivity.postEditions(this.loader.activity, guide.editions, this.loader.forceReload, this.loader.dialog);
			} else {
				FlipLog.MAIN.error("Failed to load valid content guide, it or its sections is null");
				FlipboardManager.instance.hasSeenRateDialog = false;
				SwitchContentGuideActivity.postLoadFinished(this.loader.activity, true);
			}
		} catch (IOException e) {
			FlipLog.MAIN.error("failed to parse sections.json: %-E", e);
			FlipboardManager.instance.hasSeenRateDialog = false;
			// A parse failure is rethrown to the watcher after the flag is reset; this path does
			// not call postLoadFinished.
			throw e;
		}
	}

	@Override
	public final void onError(String message) {
		FlipboardManager.instance.hasSeenRateDialog = false;
		FlipboardActivity.activityLog.warn("fail loading sections.json: %s", new Object[]{message});
		SwitchContentGuideActivity.postLoadFinished(this.loader.activity, true);
	}

	@Override
	public final void onWarning(String message) {
		FlipboardManager.instance.hasSeenRateDialog = false;
		FlipboardActivity.activityLog.warn("fail loading sections.json, maintenance: %s", new Object[]{message});
		SwitchContentGuideActivity.postLoadFinished(this.loader.activity, true);
	}
}
