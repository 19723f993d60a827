/*
 * List adapter and click handler for a debug screen of layout channels, backed by the
 * application's shared layouts list. Each row is built fresh and shows the channel's name, its
 * description and one or two drawings of its slots. Tapping a row adds a ChannelDetailFragment
 * with the channel's JSON over the activity content. getCount, getView and onItemClick all read
 * the same list, so the positions they receive index straight into it.
 */
package flipboard.activities;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLStaticTextView;
import flipboard.model.Layout;

import java.util.List;

final class DebugChannelAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	/**
	 * Holds a reference to the application's list itself, so changes made to
	 * FlipboardApplication.instance.layouts show up here.
	 */
	List<Layout> channels = FlipboardApplication.instance.layouts;
	final DebugLayoutActivity activity;

	private DebugChannelAdapter(DebugLayoutActivity activity) {
		this.activity = activity;
	}

	DebugChannelAdapter(DebugLayoutActivity activity, byte unused) {
		this(activity);
	}
	
	@Override
	public Object getItem(int location) {
		return getChannel(location);
	}

	@Override
	public int getCount() {
		return channels.size();
	}
	
	private Layout getChannel(int location) {
		return channels.get(location);
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call builds a new row tree.
		Layout channel = getChannel(location);
		LinearLayout channelLayout = new LinearLayout(activity);
		channelLayout.setOrientation(LinearLayout.VERTICAL);
		int edgePadding = activity.getResources().getDimensionPixelSize(R.dimen.item_space_extra);
		channelLayout.setPadding(edgePadding, edgePadding, edgePadding, edgePadding);
		
		FLStaticTextView textView = new FLStaticTextView(activity);
		textView.setText("Name: " + channel.title);
		channelLayout.addView(textView);

		textView = new FLStaticTextView(activity);
		textView.setText("Description: " + channel.subtitle);
		channelLayout.addView(textView);

		LinearLayout previewLayouts = new LinearLayout(activity);
		previewLayouts.setOrientation(LinearLayout.HORIZONTAL);
		previewLayouts.setGravity(Gravity.CENTER_VERTICAL);

		// Width 0 with weight 10 lets the portrait preview take its share of the row by weight. On
		// tablets the second preview gets weight 15, so the split is 10:15, that is 40% and 60% of
		// the width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 10);
		LayoutPreviewView preview = new LayoutPreviewView(activity, activity, channel, true);
		previewLayouts.addView(preview, params);
		
		// Only tablets get the second preview, drawn with portrait false and spaced from the first
		// by the activity's item spacing.
		if (FlipboardApplication.instance.isTablet) {
			params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 15);
			params.leftMargin = activity.itemSpacing;
			preview = new LayoutPreviewView(activity, activity, channel, false);
			previewLayouts.addView(preview, params);
		}
		
		channelLayout.addView(previewLayouts);
		return channelLayout;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int location, long id) {
		Layout channel = getChannel(location);
		
		// The fragment is added on top of the content view rather than replacing it.
		ActivityFragment detailFragment = new ChannelDetailFragment(this, channel);
        activity.fragmentManager.beginTransaction().add(android.R.id.content, detailFragment).commit();
	}
}
