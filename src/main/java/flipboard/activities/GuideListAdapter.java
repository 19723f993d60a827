/*
 * Shows the content guide editions as a single-choice list and acts as its click listener.
 * Clicking a row moves the check mark to it, marks the activity changed on the first pick, shows a
 * loading dialog and switches locale. In featured mode the locale change is posted through
 * FlipboardManager and a GuideSwitchCallback on the content drawer manager closes the screen when
 * the drawer reports back; otherwise the locale is set directly and editions are reloaded with the
 * dialog.
 */
package flipboard.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import flipboard.app.R;
import flipboard.gui.FLTextView;
import flipboard.gui.dialog.DismissableDialog;
import flipboard.service.FlipboardManager;

import java.util.List;

final class GuideListAdapter extends ArrayAdapter<Object> implements AdapterView.OnItemClickListener {
	List<GuideItem> items;
	GuideItem selected;
	final SwitchContentGuideActivity activity;

	GuideListAdapter(SwitchContentGuideActivity activity) {
		super(activity, 0, 0);
		this.activity = activity;
		// items is still unset while the constructor runs, so each new adapter requests an edition
		// reload.
		if (this.items == null || this.items.isEmpty()) {
			SwitchContentGuideActivity.reloadEditions(activity);
		}

	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a fresh row and ignores convertView, so no recycled view needs
		// resetting.
		LayoutInflater inflater = (LayoutInflater)this.activity.getSystemService("layout_inflater");
		Object item = this.getItem(position);
		View row;
		if (item instanceof GuideItem) {
			GuideItem guideItem = (GuideItem)item;
			row = inflater.inflate(R.layout.switch_content_guide_list_row, null);
			FLTextView nameView = (FLTextView)row.findViewById(R.id.edition_name);
			nameView.setText(guideItem.getDisplayName());
			View checkmark = row.findViewById(R.id.checkmark);
			checkmark.setVisibility(((GuideItem)item).checked ? View.VISIBLE : View.INVISIBLE);
		} else {
			row = null;
		}

		return row;
	}

	@Override
	public final boolean isEnabled(int position) {
		Object item = this.getItem(position);
		return item instanceof GuideItem;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < this.getCount()) {
			Object clicked = this.getItem(position);
			GuideItem guideItem = (GuideItem)clicked;
			// Unchecking the previous selection first moves the check mark rather than adding a
			// second one.
			if (this.selected != null) {
				this.selected.checked = false;
			}

			guideItem.checked = true;
			this.selected = guideItem;
			// The screen is marked as changed on the first pick only.
			if (!this.activity.hasChanged) {
				SwitchContentGuideActivity.markChanged(this.activity);
			}

			this.notifyDataSetChanged();
			DismissableDialog dialog = new DismissableDialog(this.activity, R.string.loading);
			dialog.setOnCancelListener(new GuideDialogCancelListener(this));
			this.activity.showDialogSafely(dialog);
			if (this.activity.featured) {
				// The observer is registered before the locale change is posted, so it is already
				// listening when the drawer reacts to the switch.
				FlipboardManager.instance.getContentDrawerManager().addListener(new GuideSwitchCallback(this, dialog));
				FlipboardManager.instance.postWithDelay("SwitchContentGuideActivity:onItemClick:featuredSwitcher", new GuideSwitchTask(this, guideItem));
			} else {
				this.activity.manager.setLocale(guideItem.edition.language, guideItem.edition.locale);
				SwitchContentGuideActivity.reloadEditionsWithLocation(this.activity, dialog);
			}
		}
	}
}
