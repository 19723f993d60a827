/*
 * Main-thread step that sends a batch of contact emails, with the fragment's uid and serviceId and
 * the fragment itself, to FollowSuggestionsRequest.startSuggested.
 */
package flipboard.gui.section;

import java.util.ArrayList;

import flipboard.service.FlipboardManager;
import flipboard.service.FollowSuggestionsRequest;

final class ContactInviteTask implements Runnable {
	final ContactEmailLoader loader;
	final ArrayList emails;

	ContactInviteTask(ContactEmailLoader contactEmailLoader, ArrayList arrayList) {
		loader = contactEmailLoader;
		emails = arrayList;
	}

	@Override
	public final void run() {
		// The uid, serviceId and fragment are read from the loader's fragment when this runs, not
		// when the task was created; the request is built for the current user.
		FlipboardManager manager = FlipboardManager.instance;
		String uid = loader.fragment.uid;
		ArrayList emailList = emails;
		String serviceId = loader.fragment.serviceId;
		UserListFragment fragment = loader.fragment;
		FollowSuggestionsRequest request = new FollowSuggestionsRequest(manager, FlipboardManager.instance.currentUser);
		FollowSuggestionsRequest.startSuggested(request, uid, emailList, serviceId, fragment);
	}
}
