/*
 * Fragment that shows one layout channel as pretty-printed JSON on a light background. The channel
 * adapter adds it over the activity content when a row is tapped.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.R;
import flipboard.gui.FLStaticTextView;
import flipboard.model.Layout;
import flipboard.util.FlipUtil;

final class ChannelDetailFragment extends ActivityFragment {
	final DebugChannelAdapter owner;
	final Layout channel;

	ChannelDetailFragment(DebugChannelAdapter owner, Layout channel) {
		this.owner = owner;
		this.channel = channel;
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole fragment is a single text view built in code, so no layout resource is
        // inflated and the container is not used.
        FLStaticTextView view = new FLStaticTextView(inflater.getContext());
        view.setBackgroundResource(R.color.background_light);
        view.setText(FlipUtil.toPrettyJson(channel));
        return view;
    }
}
