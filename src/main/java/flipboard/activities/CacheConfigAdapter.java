/*
 * Feeds a fixed four-row cache settings list: row 0 is a header summarizing the download cache,
 * and rows 1 to 3 are clickable rows for cache location, maximum size and clearing. Row text is
 * read from the owning CacheConfigActivity's cacheLocation and cacheSize fields and from
 * DownloadManager.instance each time a row is drawn, so a notifyDataSetChanged call shows current
 * values.
 */
package flipboard.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import flipboard.app.R;
import flipboard.gui.FLTextViewInterface;
import flipboard.io.DownloadManager;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipUtil;
import flipboard.util.StringUtil;

import java.io.File;

final class CacheConfigAdapter extends BaseAdapter {
	final CacheConfigActivity activity;

	CacheConfigAdapter(CacheConfigActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// Fixed count: one header plus the location, max-size and clear rows handled by the switch
		// in getView, so adding a row means changing both places.
		return 4;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final int getItemViewType(int position) {
		// The header gets type 0 and every other row type 1, so the list only recycles a header
		// view into row 0 and a click row into rows 1 to 3.
		return position == 0 ? 0 : 1;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			if (convertView == null) {
				convertView = this.activity.getLayoutInflater().inflate(R.layout.content_drawer_row_header, null);
			}

			File downloadsDir = DownloadManager.instance.downloadsDir;
			long totalBytes = DownloadManager.instance.totalBytes;
			String cacheSize = FlipUtil.formatFileSize(totalBytes);
			String entryCount = String.valueOf(DownloadManager.instance.entryCount);
			// The cache size and entry count are formatted before this addition, so the first
			// figure covers only the tracked cache and the third adds the downloads directory;
			// with 10 MB tracked and 5 MB in the directory, the header shows 10 MB and a 15 MB
			// total.
			totalBytes += AndroidUtil.directorySize(downloadsDir);
			String totalSize = FlipUtil.formatFileSize(totalBytes);
			String header = StringUtil.format(this.activity.getResources().getString(R.string.settings_content_cache_header_format), cacheSize, entryCount, totalSize);
			FLTextViewInterface titleView = (FLTextViewInterface)convertView.findViewById(R.id.title);
			titleView.setText(header);
		} else {
			if (convertView == null) {
				convertView = this.activity.getLayoutInflater().inflate(R.layout.settings_click_row, null);
			}

			FLTextViewInterface labelView = (FLTextViewInterface)convertView.findViewById(R.id.settings_click_row_text);
			FLTextViewInterface valueView = (FLTextViewInterface)convertView.findViewById(R.id.settings_click_row_text_value);
			switch(position) {
			case 1:
				labelView.setText(this.activity.getResources().getString(R.string.settings_content_cache_location));
				// Any value other than exactly "internal" is shown as external.
				String location = this.activity.cacheLocation.equals("internal") ? this.activity.getResources().getString(R.string.settings_content_cache_internal) : this.activity.getResources().getString(R.string.settings_content_cache_external);
				valueView.setText(location);
				// Visibility is set back to visible because a recycled view may come from the
				// clear row, which hides the value.
				valueView.setVisibility(View.VISIBLE);
				break;
			case 2:
				labelView.setText(this.activity.getResources().getString(R.string.settings_content_cache_maxsize));
				valueView.setText(this.activity.cacheSize);
				valueView.setVisibility(View.VISIBLE);
				break;
			case 3:
				// The clear row sets its label and hides the value.
				labelView.setText(this.activity.getResources().getString(R.string.settings_content_cache_clear));
				valueView.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
}
