/*
 * Shows a dialog of feed items that arrive as serialized strings in the fragment arguments.
 * onCreate reads the source section and item ids and parses each string into a FeedItem;
 * onViewCreated sizes the centered container from how many items parsed and adds one clickable
 * tile per item to the magazines row. onDestroy finishes the host activity. Arguments holding the
 * "flipboard.extra.feeditem.result" string array must be set before onCreate runs.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.actionbar.ActionBarStyle;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.FlipboardDialogFragment;
import flipboard.json.ConfigParser;
import flipboard.model.FeedItem;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;
import flipboard.util.StringUtil;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

public final class AlsoFlippedFragment extends FlipboardDialogFragment {
	String fromSectionId;
	String fromItemId;
	private Bundle arguments;
	private ArrayList<FeedItem> items;

	public static final FlipLog log = ShareActivity.log;

	static AlsoFlippedFragment newInstance() {
		return new AlsoFlippedFragment();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.LightBoxDialogTheme);
		// getArguments and the string array must both be present; a missing array fails at the
		// length read below.
		arguments = getArguments();
		fromSectionId = arguments.getString("flipboard.extra.from.section.remote.id");
		fromItemId = arguments.getString("flipboard.extra.from.item.remote.id");
		String[] itemArray = arguments.getStringArray("flipboard.extra.feeditem.result");
		items = new ArrayList<FeedItem>(itemArray.length);
		// This local shadows the field, so the loop reads the raw strings while parsed items go
		// into this.items.
		String[] items = itemArray;
		int len = items.length;
		for (int i = 0; i < len; i++) {
			String item = items[i];
			try {
				FeedItem sampleItem = (new ConfigParser(item)).readFeedItem();
				this.items.add(sampleItem);
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.also_flipped_fragment, container);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		int magazineWidth;
		super.onViewCreated(view, savedInstanceState);
		LinearLayout magazinesLayout = (LinearLayout) view.findViewById(R.id.also_flipped_magazines_layout);
		View container = view.findViewById(R.id.container);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
		if (items.size() > 1) {
			magazineWidth =  getResources().getDimensionPixelSize(R.dimen.also_flipped_magazine_width);
			int between = getResources().getDimensionPixelSize(R.dimen.item_space_mini);
			// One slot per item plus two gaps around each of size+1 positions and one extra gap;
			// e.g. width 100, gap 4, three items gives 300 + 32 + 4 = 336, then clamped to the
			// screen width.
			params.width = magazineWidth * items.size() + between * 2 * (items.size() + 1) + between;
			if (AndroidUtil.getScreenWidth() < params.width) {
				params.width = AndroidUtil.getScreenWidth();
			}
		} else {
			// Zero or one parsed item uses the single lightbox width instead of the row formula.
			magazineWidth =  getResources().getDimensionPixelSize(R.dimen.lightbox_franchise_width);
			params.width = magazineWidth;
		}
		params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		FLActionBar actionBar = (FLActionBar) view.findViewById(R.id.actionbar);
		actionBar.setSeparator(true, false);
		actionBar.showHomeButton(ActionBarStyle.DEFAULT);
		actionBar.attach((FlipboardActivity) getActivity(), this);
		// items is always non-null after onCreate; an empty list leaves the row empty.
		if (items != null && !items.isEmpty()) {
			Iterator i = items.iterator();
			while (i.hasNext()) {
				FeedItem item = (FeedItem)i.next();
				ViewGroup itemView = (ViewGroup) getLayoutInflater(savedInstanceState).inflate(R.layout.share_promote_fragment_content_image, null);
				if (item != null) {
					((FLImageView) itemView.findViewById(R.id.content_image)).setImage(item);
					((FLStaticTextView) itemView.findViewById(R.id.content_title)).setText(item.title2);
					// height is shown as a reader count only above 1, grouped by thousands, e.g.
					// 1234567 becomes "1,234,567" inside the format string.
					if (item.height > 1) {
						FLStaticTextView re = (FLStaticTextView) itemView.findViewById(R.id.readers_count);
						String rn = getResources().getString(R.string.section_tile_reader_count_format);
						rn = StringUtil.format(rn, new DecimalFormat("#,###,###").format(Double.parseDouble(String.valueOf(item.height))));
						re.setText(rn);
						re.setVisibility(View.VISIBLE);
					}
					itemView.setBackgroundColor(getResources().getColor(R.color.background_light));
					// The tile keeps its item as its tag, and each tile gets its own listener
					// bound to this fragment.
					itemView.setTag(item);
					itemView.setOnClickListener(new AlsoFlippedClickListener(this));
					magazinesLayout.addView(itemView);
				}
			}
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Destroying this fragment also finishes the activity that hosts it.
		getActivity().finish();
	}

}
