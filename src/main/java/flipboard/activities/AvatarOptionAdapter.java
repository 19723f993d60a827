/*
 * Adapts parallel lists of labels and images for the avatar source dialog. Each image is either an
 * Integer drawable id, shown in the static image view, or a String URL, loaded into the download
 * view with round clipping. getCount reads only labels, so images needs at least as many entries
 * as labels.
 */
package flipboard.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.gui.FLImageView;

import java.util.List;

final class AvatarOptionAdapter extends BaseAdapter {

	final ChooseAvatarActivity activity;
	final List labels;
	final List images;

	AvatarOptionAdapter(ChooseAvatarActivity a, List txt, List pics) {
		activity = a;
		labels = txt;
		images = pics;
	}

	public final int getCount() {
		return labels.size();
	}

	public final Object getItem(int position) {
		return labels.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored; each call inflates a fresh row.
		LinearLayout summaryView = (LinearLayout) View.inflate(activity, R.layout.dialog_image_row, null);
		if (images.get(position) instanceof Integer) {
			ImageView cover = (ImageView) summaryView.findViewById(R.id.dialog_row_staticimage);
			cover.setVisibility(View.VISIBLE);
			cover.setImageResource((Integer) images.get(position));
			summaryView.findViewById(R.id.dialog_row_downloadimage).setVisibility(View.GONE);
		} else if (images.get(position) instanceof String) {
			FLImageView cover = (FLImageView) summaryView.findViewById(R.id.dialog_row_downloadimage);
			cover.setVisibility(View.VISIBLE);
			cover.setImage((String) images.get(position));
			cover.setClipRound(true);
			summaryView.findViewById(R.id.dialog_row_staticimage).setVisibility(View.GONE);
		}
		((TextView) summaryView.findViewById(R.id.dialog_row_text)).setText((CharSequence) labels.get(position));
		return summaryView;
	}

}
