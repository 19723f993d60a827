/*
 * A dialog listing a magazine's owner and contributors under its own action bar. The caller sets
 * state before the fragment is created, because onCreate and onCreateView both read state.filters.
 * With no filters the dialog dismisses itself and builds no list.
 */
package flipboard.gui.section;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.FLTextViewInterface;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.FlipboardDialogFragment;
import flipboard.service.Section;
import flipboard.util.StringUtil;

public final class MagazineContributorsFragment extends FlipboardDialogFragment {
	Section state;
	ContributorsChangeListener changeListener;
	MagazineContributorsAdapter adapter;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style must be set here in onCreate, before the dialog is created.
		setStyle(STYLE_NORMAL, R.style.ContributorsTheme);
		if (state.filters == null) dismiss();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// Returns a null view when filters is null, matching the dismiss in onCreate.
		if (state.filters != null) {
			view = View.inflate(inflater.getContext(), R.layout.contributors_screen, null);
			FLActionBar bar = (FLActionBar)view.findViewById(R.id.action_bar);
			bar.inflateHomeButton(true, false);
			bar.attach((FlipboardActivity) getActivity(), this);
			FLTextViewInterface labelView = (FLTextViewInterface)bar.findViewById(R.id.magazine_title);
			// The header reads the contributors title format filled with the section's title.
			labelView.setText(StringUtil.format(inflater.getContext().getResources().getString(R.string.magazine_contributors_title_format), state.getTitle()));
			ListView lv = (ListView)view.findViewById(R.id.settings_listview);
			adapter = new MagazineContributorsAdapter(this);
			lv.setAdapter(adapter);
		}
		return view;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// The listener is dropped along with the view.
		changeListener = null;
	}

	@Override
	public final boolean hasActionBar() {
		dismiss();
		return true;
	}
}
