/*
 * Runnable that syncs the audio player's like button with the current item. The button is checked
 * only when the user has an account for the item's service and the item is liked.
 */
package flipboard.activities;

import flipboard.service.FlipboardManager;

final class CheckedStateUpdater implements Runnable {
	final AudioPlayerActivity activity;
	
	CheckedStateUpdater(AudioPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
	    boolean isSavedItem = FlipboardManager.instance.currentUser.getAccount(activity.currentItem.serviceId) != null;
	    
	    // The button may be absent; when it is null, nothing changes.
	    if (activity.likeButton != null) {
	        activity.likeButton.setChecked(isSavedItem && activity.currentItem.liked);
	    }
	}
}
