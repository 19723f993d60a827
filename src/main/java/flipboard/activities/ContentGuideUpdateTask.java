/*
 * Runs once a content guide's editions are ready: it ends the loading state, rebuilds the guide
 * list with a system-default entry followed by one entry per edition, makes those editions active
 * in FlipboardManager, dismisses the loading dialog if one was given and, when finishWhenDone is
 * set, finishes the activity with result code 1.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.app.R;
import flipboard.gui.dialog.DismissableDialog;
import flipboard.model.ConfigEdition;
import flipboard.service.FlipboardManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ContentGuideUpdateTask implements Runnable {
	final SwitchContentGuideActivity activity;
	final List guides;
	final DismissableDialog dialog;
	final boolean finishWhenDone;

	ContentGuideUpdateTask(SwitchContentGuideActivity activity, List guides, DismissableDialog dialog, boolean finishWhenDone) {
		this.activity = activity;
		this.guides = guides;
		this.dialog = dialog;
		this.finishWhenDone = finishWhenDone;
	}

	@Override
	public final void run() {
		SwitchContentGuideActivity.postLoadFinished(this.activity, false);
		GuideListAdapter target = this.activity.adapter;
		GuideListAdapter guideAdapter = this.activity.adapter;
		List guideList = this.guides;
		ArrayList newItems = new ArrayList(guideList.size());
		// The system default row is a synthetic edition with marker language and locale strings,
		// always placed first; with 3 editions the list ends up with 4 rows.
		ConfigEdition systemDefault = new ConfigEdition();
		systemDefault.displayName = guideAdapter.activity.getString(R.string.settings_content_guide_system_default);
		systemDefault.language = "language_system";
		systemDefault.locale = "locale_system";
		guideAdapter.clear();
		GuideItem guideItem = new GuideItem(guideAdapter, systemDefault);
		newItems.add(guideItem);
		// Each edition gets two separate GuideItem objects, one kept in newItems and one shown by
		// the adapter, so checking a shown row does not change the matching item in items.
		guideItem = new GuideItem(guideAdapter, systemDefault);
		guideAdapter.add(guideItem);
		Iterator iterator = guideList.iterator();

		while(iterator.hasNext()) {
			ConfigEdition edition = (ConfigEdition)iterator.next();
			guideItem = new GuideItem(guideAdapter, edition);
			newItems.add(guideItem);
			guideItem = new GuideItem(guideAdapter, edition);
			guideAdapter.add(guideItem);
		}

		target.items = newItems;
		this.activity.adapter.notifyDataSetChanged();
		FlipboardManager.instance.setActiveEdition(this.guides);
		if (this.dialog != null) {
			this.activity.dismissDialogSafely((DialogInterface) this.dialog);
		}

		if (this.finishWhenDone) {
			this.activity.setResult(1);
			this.activity.finish();
		}

	}
}
