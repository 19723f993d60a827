/*
 * Plays one YouTube video named by the "youtube_video_id" extra, gives the current feed item an
 * action bar menu, and reports viewing time. onCreate prepares a "viewed" usage event, builds the
 * menu and adds a player fragment to video_container; the player callbacks then keep the player
 * and load the video, while the fullscreen callback hides or shows the action bar. onDestroy
 * releases the player and submits the usage event, and finish hands the active time back to the
 * caller. When the app-wide action bar flag is set, a two-finger pinch that does not spread out
 * closes the screen.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.SocialProvenanceFormatter;
import flipboard.gui.actionbar.ActionBarAlignment;
import flipboard.gui.actionbar.ActionBarMenu;
import flipboard.gui.actionbar.ActionMenuItem;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.actionbar.SourceLinkClickListener;
import flipboard.gui.actionbar.AlignmentSwitchMap;
import flipboard.io.UsageEvent;
import flipboard.model.FeedItem;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;
import flipboard.util.FlipUtil;
import flipboard.util.MediaLauncher;
import flipboard.util.SocialHelper;
import flipboard.util.VideoType;
import flipboard.util.YouTubeSupport;

/**
 * Plays back a single YouTube video.
 */
public class YouTubePlayerActivity extends FeedActivity implements com.google.android.youtube.player.g,
		com.google.android.youtube.player.h {
	private static FlipLog log = YouTubeSupport.tag;
	/**
	 * Set only from the intent extra; the same value is loaded on a fresh player start and
	 * recorded on the usage event in onDestroy.
	 */
	private String videoId;
	private com.google.android.youtube.player.f player;
	private UsageEvent viewEvent;
	private com.google.android.youtube.player.j playerFragment;
	private FLActionBar actionBar;
	/**
	 * Holds the service configuration for the current item's service, used for the share label and
	 * icon; it stays null when there is no section or item.
	 */
	SocialAccount feedItem;
	/**
	 * Latest distance between the first two pointers, recomputed on every event with two or more
	 * pointers.
	 */
	private double pinchDistance;
	/**
	 * Distance at the moment the second finger went down; 0 means no pinch is being tracked.
	 */
	private double pinchBaseline;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (section != null && currentItem != null) {
			feedItem = FlipboardManager.instance.getServiceConfig(currentItem.serviceId);
		}
		// The activity closes here only when both the item and the extras are missing; a missing
		// video id is checked again further down.
		if (currentItem == null && getIntent().getExtras() == null) {
			finish();
		} else {
			viewEvent = new UsageEvent("viewed");
			viewEvent.set("itemType", "video");
			// sourceURL is the empty string when there is no current item.
			viewEvent.set("sourceURL", currentItem == null ? "" : currentItem.sourceUrl);
			viewEvent.set("videoType", MediaLauncher.usageTypeName(VideoType.YOUTUBE));
			viewEvent.set("itemFlipCount", 1);
			if (currentItem != null) {
				viewEvent.set("partnerID", currentItem.getCoverUrl());
			}
			setContentView(R.layout.youtube_player);
			actionBar = (FLActionBar) findViewById(R.id.action_bar);
			actionBar.inflateHomeButton(true, true);
			actionBar.setSeparator(false, true);
			actionBar.setOverflowIconType(true);
			actionBar = (FLActionBar) findViewById(R.id.action_bar);
			if (actionBar != null) {
				ActionBarMenu menu = new ActionBarMenu(this);
				if (currentItem != null) {
					FeedItem item = currentItem.getPrimaryItem().getPrimaryItem();
					// The app-wide flag picks between populateActions with overflow items and the
					// hand-built share and comment items below.
					if (FlipboardApplication.instance.actionBarEnabled) {
						Section sec = section;
						int avatarStyle = ActionBarAlignment.current;
						if (FlipboardManager.instance.currentUser.isLoggedIn()
						    && SocialHelper.isStatusItem(item.getPrimaryItem())) {
							int actionBarIndex = 0;
							// styles is indexed by the current alignment minus one, e.g. alignment
							// 1 reads styles[0]; style 1 picks the inverted comment icon, 2 the
							// grey one, and anything else the plain one.
							switch (AlignmentSwitchMap.styles[avatarStyle - 1]) {
							case 1:
								actionBarIndex = R.drawable.comment_button_inverted;
								break;
							case 2:
								actionBarIndex = R.drawable.comment_button_grey;
								break;
							default:
								actionBarIndex = R.drawable.comment_button;
								break;
							}
							ActionMenuItem commentItem = menu.addGroupResItem(3, R.string.social_action_commentary).setIconRes(actionBarIndex);
							commentItem.clickListener = new SourceLinkClickListener(menu, item, sec, this);
							commentItem.enabled = true;
							commentItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
						}
						menu.populateActions(this, section, item, ActionBarAlignment.current, true, currentItem);
						addOverflowItems(menu, item, section, this);
					}
					else {
					if (currentItem != null) {
						FeedItem primaryItem = currentItem.getPrimaryItem();
						actionBar.setOverflowIconType(true);
						// The share item is added only when the primary item is visible in the
						// service, and its checked state mirrors liked.
						if (primaryItem.isVisibleIn(feedItem)) {
							ActionMenuItem shareItem = menu.insertItem(
															 0, 1, 0,
															 FlipUtil.capitalize(SocialProvenanceFormatter.getActionLabel(this, feedItem)), 0);
							ActionMenuItem iconItem = shareItem.setIconRes(AndroidUtil.getServiceIconRes(feedItem, true));
							iconItem.checkable = true;
							iconItem.setCheckedState(primaryItem.liked).enabled = true;
							shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
							shareItem.clickListener = new YouTubeShareMenuListener(this, primaryItem, menu);
						}
						if (SocialHelper.isStatusItem(currentItem)) {
							ActionMenuItem commentItem = menu.addGroupResItem(3, R.string.social_action_commentary).
													   setIconRes(R.drawable.comment_button_inverted);
							commentItem.clickListener = new YouTubeMenuListener(this);
							commentItem.enabled = true;
							commentItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
						}
						addActionBarItems(menu, currentItem, feedItem, true);
					}
					// Only the hand-built path passes the menu to the superclass.
					super.onCreateOptionsMenu(menu);
					}
				}
				// The menu is set even without a current item, in which case it stays empty.
				actionBar.setMenu(menu);
			}
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				if (extras.containsKey("youtube_video_id")) {
					videoId = extras.getString("youtube_video_id");
				}
			}
			// With nothing to play the activity finishes without creating or attaching the player
			// fragment.
			if (videoId == null && currentItem == null) {
				finish();
				return;
			}
			if (playerFragment == null) {
				playerFragment = YouTubeSupport.createPlayer(this);
			}
			// The fragment is added only after the finish check above, so a screen with nothing to
			// play never creates a player.
			android.support.v4.app.FragmentTransaction tran = fragmentManager.beginTransaction();
			tran.add(R.id.video_container, playerFragment);
			tran.commit();
		}
	}

	// Player initialization failed: offer to fix the YouTube service or show the error.
	@Override
	public final void a(com.google.android.youtube.player.c errorReason) {
		boolean isGooglePlayServicesUnavailable;
		switch (errorReason) {
		case SERVICE_MISSING:
		case SERVICE_DISABLED:
		case SERVICE_VERSION_UPDATE_REQUIRED:
			isGooglePlayServicesUnavailable = true;
			break;
		default:
			isGooglePlayServicesUnavailable = false;
		} if (!isGooglePlayServicesUnavailable) {
			Toast.makeText(this, String.format(getString(R.string.error_player), errorReason.toString()), Toast.LENGTH_LONG).show();
		} else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			Intent uriPlayServices = null;
			switch (errorReason) {
			case SERVICE_MISSING:
			case SERVICE_VERSION_UPDATE_REQUIRED:
				uriPlayServices = com.google.android.youtube.player.internal.bi.b(com.google.android.youtube.player.internal.bi.a(this));
				break;
			case SERVICE_DISABLED:
				uriPlayServices = com.google.android.youtube.player.internal.bi.a(com.google.android.youtube.player.internal.bi.a(this));
				break;
			}
			com.google.android.youtube.player.e buttonClickListener = new com.google.android.youtube.player.e(this, uriPlayServices);
			com.google.android.youtube.player.internal.al strings = new com.google.android.youtube.player.internal.al(this);
			Dialog errorDialog;

			// Only the three service reasons reach this switch, so the default case cannot be
			// reached from here.
			switch (errorReason) {
			case SERVICE_MISSING:
				errorDialog = dialog.setTitle(strings.b)
								  .setMessage(strings.c).setPositiveButton(strings.d, buttonClickListener).create();
				break;
			case SERVICE_DISABLED:
				errorDialog = dialog.setTitle(strings.e)
								  .setMessage(strings.f).setPositiveButton(strings.g, buttonClickListener).create();
				break;
			case SERVICE_VERSION_UPDATE_REQUIRED:
				errorDialog = dialog.setTitle(strings.h)
								  .setMessage(strings.i).setPositiveButton(strings.j, buttonClickListener).create();
				break;
			default:
				throw new IllegalArgumentException("Unexpected errorReason: " + errorReason.name());
			}
			errorDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
		}
	}

	// Player initialized: configure it and load the video unless restored.
	@Override
	public final void a(com.google.android.youtube.player.f provider, boolean wasRestored) {
		// Kept so that onPause and onDestroy can reach the player.
		player = provider;
		provider.a(8);
		provider.a(4);
		provider.a(this);
		// A restored player keeps its own state, so the video is loaded only on a fresh start.
		if (!wasRestored) {
			provider.a(videoId);
		}
	}

	// Hides the action bar while the player is fullscreen.
	@Override
	public final void a_(boolean fullscreen) {
		if (fullscreen) {
			if (actionBar != null) {
				AndroidUtil.setVisibility(actionBar, View.GONE);
			}
		} else {
			if (actionBar != null) {
				AndroidUtil.setVisibility(actionBar, View.VISIBLE);
			}
		}
	}

	@Override
	protected void onPause() {
		try {
			// An IllegalStateException from the player is logged so that super.onPause still runs.
			if (player != null && !player.c()) {
				player.b();
			}
		}
		catch (IllegalStateException ise) {
			FlipLog.MAIN.error(ise);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The player is released and cleared before the superclass is destroyed.
		if (player != null) {
			player.a();
			player = null;
		}
		// viewEvent is null only when onCreate finished early at the first check; the later
		// no-video exit still submits it.
		if (viewEvent != null) {
			if (videoId != null) {
				viewEvent.set("youtubeId", videoId);
			}
			viewEvent.activeTime = activeTime;
			viewEvent.submit();
		}
		super.onDestroy();
	}

	@Override
	protected final void onAfterBackPressed() {
		overridePendingTransition(0, R.anim.fade_out);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (FlipboardApplication.instance.actionBarEnabled) {
			int action = ev.getAction();
			// Euclidean distance between pointers 0 and 1, e.g. (0,0) and (30,40) gives 50.
			if (ev.getPointerCount() >= 2) {
				float x = Math.abs(ev.getX(0) - ev.getX(1));
				float y = Math.abs(ev.getY(0) - ev.getY(1));
				pinchDistance = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
			}
			if ((ev.getPointerCount() == 2 && action == MotionEvent.ACTION_DOWN)
			    || action == MotionEvent.ACTION_POINTER_2_DOWN) {
				// The baseline is taken when the second pointer goes down.
				pinchBaseline = pinchDistance;
			}
			// Any up event, or any action whose bits include ACTION_POINTER_UP, ends the gesture:
			// if the fingers end within 110% of the baseline (baseline 200, distance at most 220)
			// the screen closes and the event is consumed; otherwise the baseline resets.
			if (action == MotionEvent.ACTION_UP || ((action & MotionEvent.ACTION_POINTER_UP) == MotionEvent.ACTION_POINTER_UP)) {
				if (pinchBaseline > 0 && pinchDistance <= pinchBaseline * 1.1) {
					finish();
					return true;
				} else {
					pinchBaseline = 0;
				}
			}
			// Multi-finger events are not passed on to the views, so the player never sees a
			// pinch.
			if (ev.getPointerCount() > 1) {
				return false;
			}

			try {
				return super.dispatchTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				FlipLog.MAIN.error(e);
				return false;
			}
		}
		// Without the flag the pinch handling is skipped and every event goes straight to the
		// superclass.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void finish() {
		Intent resultIntent = new Intent();
		long time = this.activeTime;
		// A positive resumeTime means the screen is still in the foreground, so the running span
		// is added; e.g. 5000 ms stored plus 2000 ms since resume gives 7000.
		if (this.resumeTime > 0L) {
			time += (System.currentTimeMillis() - this.resumeTime);
		}

		resultIntent.putExtra("extra_result_active_time", time);
		resultIntent.putExtra("usage_intent_extra_flipcount", 1);
		// The caller receives result code 3 with the active time and a flip count of 1.
		setResult(3, resultIntent);
		super.finish();
	}

	@Override
	public final String getPageId() {
		return "item";
	}

	@Override
	public final FLActionBar getFLActionBar() {
		return actionBar;
	}
}
