/*
 * Opens a feed item's link from a menu when the item has a source URL, using the item's first tag
 * as the URL if it has one. If the item's parent account has a share key, the URL goes to
 * AndroidUtil.openUrl with the section's feed id. Otherwise a plain ACTION_VIEW intent is started.
 */
package flipboard.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.ServiceAccount;
import flipboard.util.AndroidUtil;

/** Listener for opening an item's URL, in a browser unless the item's service account has a share key. */
final class OpenItemClickListener implements MenuItem.OnMenuItemClickListener {
    final FeedActivity feedActivity;
	final FeedItem item;
	final Section service;
	final FlipboardActivity activity;

	OpenItemClickListener(FeedActivity feedActivity, FeedItem item, Section service, FlipboardActivity activity) {
        this.feedActivity = feedActivity;
        this.item = item;
		this.service = service;
		this.activity = activity;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem menuItem) {
		if (item.sourceUrl != null) {
			String url;
			if (item.tags != null && !item.tags.isEmpty()) {
				url = item.tags.get(0);
			} else {
				url = item.sourceUrl;
			}

			// good stays true unless the share-key path has already opened the URL, so the browser
			// intent is only the fallback.
			boolean good = true;
			if (item.parentId != null) {
                FlipboardManager manager = feedActivity.manager;
				ServiceAccount account = manager.currentUser.getAccount(item.parentId);
				if (account != null && account.info.shareKey != null) {
					good = false;
					String shareKey;
					// Without a section, the share key passed on is null.
					if (service != null) {
						shareKey = service.getFeedId();
					} else {
						shareKey = null;
					}

					AndroidUtil.openUrl(feedActivity, url, shareKey);
				}
			}

			if (good) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// The extra tags the browser request with the application id "flipboard".
				intent.putExtra("com.android.browser.application_id", "flipboard");
				activity.startActivity(intent);
			}
		}
		// The click counts as handled even when there is no source URL and nothing is opened.
		return true;
	}
}
