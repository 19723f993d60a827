/*
 * Collects one batch of contact email addresses through a contacts cursor kept on the fragment,
 * then posts them to the main thread as a ContactInviteTask. The resolver and cursor are created
 * only on first use and stay on the fragment, so each run resumes after the last contact read.
 * Paging ends when the cursor runs out.
 */
package flipboard.gui.section;

import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;

import flipboard.service.FlipboardManager;
import flipboard.util.FlipUtil;

final class ContactEmailLoader implements Runnable {
	final UserListFragment fragment;

	ContactEmailLoader(UserListFragment userListFragment) {
		fragment = userListFragment;
	}

	@Override
	public final void run() {
		UserListFragment f = fragment;
		// The limit is checked only between contacts, so one contact's several addresses can
		// overshoot it: limit 10, 9 collected, a contact with 3 addresses ends the batch at 12.
		int batchSize = FlipboardManager.instance.getCurrentConfig().maxCache;
		ArrayList<String> allEmails = new ArrayList<String>();
		if (f.contentResolver == null) {
			f.contentResolver = f.getActivity().getContentResolver();
		}
		if (f.cursor == null) {
			f.cursor = f.contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		}
		while (allEmails.size() < batchSize && f.hasMore) {
			if (!f.cursor.isClosed() && f.cursor.moveToNext()) {
				String contactId = f.cursor.getString(f.cursor.getColumnIndex("_id"));
				Cursor email = f.contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
						"contact_id = ?",
						new String[] { contactId }, null);
				while (email.moveToNext()) {
					String eml = email.getString(email.getColumnIndex("data1"));
					// Blank addresses are skipped and do not count toward the batch.
					if (!FlipUtil.isBlank(eml)) {
						allEmails.add(eml);
					}
				}
				email.close();
			} else {
				// A closed or exhausted cursor sets hasMore false, which stops later runs and
				// removes the adapter's loading row.
				f.hasMore = false;
				break;
			}
		}
		// The batch is posted even when empty.
		FlipboardManager.instance.postToMainThread(new ContactInviteTask(this, allEmails));
	}
}
