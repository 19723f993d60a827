/*
 * Receives the result of a subsection page request started by updateProfile and moves handling to
 * the main thread: a FolderList goes to LoadSuccessTask and an error to LoadFailureTask, which
 * restores pageUrl for a retry.
 */
package flipboard.activities;

import flipboard.model.FolderList;
import flipboard.service.FlipboardManager;
import flipboard.service.ShareListCallback;

final class SubsectionLoadCallback implements ShareListCallback {
	final SubsectionAdapter adapter;
	final String pageUrl;

	SubsectionLoadCallback(SubsectionAdapter adapter, String pageUrl) {
		this.adapter = adapter;
		this.pageUrl = pageUrl;
	}

	@Override
	public final void onResult(FolderList result) {
		FolderList folderList = result;
		FlipboardManager.instance.runOnMainThread(new LoadSuccessTask(this, folderList));
	}

	@Override
	public final void onError(String message) {
		FlipboardManager.instance.runOnMainThread(new LoadFailureTask(this));
	}
}
