/*
 * Static helpers for flipping items into magazines and sharing: composing a share, uploading an
 * image attachment, creating the share response handler, managing magazines and carrying selected
 * share targets through an Intent. Most methods read the current user and context from
 * FlipboardManager.instance and pass the work to a task or request object together with the
 * caller's callback, so results reach the caller through that callback. shareWithAttachments
 * chooses between an image upload and a direct compose, and deleteMagazine first asks for
 * confirmation through a dialog. putSelectedTargets and getSelectedTargets form a pair that
 * flattens a JsonObject into alternating key and value strings and rebuilds it.
 */
package flipboard.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.ShareActivity;
import flipboard.app.R;
import flipboard.gui.FlipboardToast;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.io.NetworkStatus;
import flipboard.json.JsonObject;
import flipboard.model.EventAction;
import flipboard.model.FeedItem;
import flipboard.model.FlipKind;
import flipboard.model.Magazine;
import flipboard.model.SocialAccount;
import flipboard.model.UsageEvent;
import flipboard.model.UsageField;
import flipboard.model.UsageTarget;
import flipboard.model.UsageValue;
import flipboard.service.Callback;
import flipboard.service.CancellableCallback;
import flipboard.service.FlapClient;
import flipboard.service.DestroyMagazineRequest;
import flipboard.service.DestroyMagazineTask;
import flipboard.service.EditMagazineCoverTask;
import flipboard.service.FlipboardManager;
import flipboard.service.ImageUploadTask;
import flipboard.service.MoveMagazineTask;
import flipboard.service.Section;
import flipboard.service.ServiceAccount;
import flipboard.service.User;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareUtil {
	/**
	 * Shares ShareActivity's logger, so messages from both appear under one name.
	 */
	public static final FlipLog log = ShareActivity.log;

	public static void addToMagazine(String text, String links, String referringUrl,
                                    List<String> sites, String flipperText, Section magazine, Callback uiCallback) {
		// Arguments go to compose in the order received: text, links, referringUrl, sites,
		// flipperText and the magazine.
		FlipboardManager.instance.compose(text, links, referringUrl,
                sites, flipperText, magazine, uiCallback);
	}

  public static CancellableCallback newShareResponseHandler(UsageEvent dialog, Magazine section, String itemSectionKey, String flipMessage) {
    return new ShareResponseHandler(dialog, section, itemSectionKey, flipMessage);
  }

    /**
     * Logs a flip response dialog (first flip or also flipped) as shown or hidden for an item.
     */
    public static void logUsage(FlipKind kind, UsageValue displayStyle, String itemId) {
        UsageEvent event = new UsageEvent(EventAction.flip_response_dialog, UsageTarget.alert);
        event.setValue(UsageField.type, kind);
        event.setValue(UsageField.display_style, displayStyle);
        event.setValue(UsageField.item_id, itemId);
        event.upload();
    }

	/**
	 * Reads the file with a size limit that depends on the build and the connection, and returns
	 * null if reading throws IOException.
	 */
	public static String readFile(Activity activity, String filename) {
        // Default limit 589824 bytes; China builds on a slow connection drop to 262144, and other
        // builds on a fast connection rise to 2097152. The remaining two cases keep the default.
        int memorySize = 589824;
        if (FlipboardManager.isChinaRelease) {
            if (!NetworkStatus.instance.isFastConnection()) {
                memorySize = 262144;
            }
        } else {
            if (NetworkStatus.instance.isFastConnection()) {
                memorySize = 2097152;
            }
        }
		String content = null;
		try {
			content = AndroidUtil.readFile(activity,filename, memorySize);
		} catch (IOException e) {
			FlipLog.MAIN.warn(e);
		}
		return content;
	}

	/**
	 * With at least one image, this method only uploads it and reports through onImageUpload;
	 * onShareFinished is used only on the no-image path, where it goes to composeAndShare.
	 */
	public static void shareWithAttachments(Callback  onImageUpload, Callback  onShareFinished,
											Map<String, String> imageUrls, List<String> sites, String link,
											String referringUrl, String flipperText, String title,
											Section targetMagazine, FlipboardActivity activity){
		if (imageUrls != null && imageUrls.size() > 0) {
			String sectionKey = null;
			String imagePath = null;
			// Only the first map entry is used; its key is the section key and its value the local
			// image path.
			for (Map.Entry<String, String> imageUrlEntry : imageUrls.entrySet()) {
				sectionKey = imageUrlEntry.getKey();
				imagePath = imageUrlEntry.getValue();
				break;
			}
			assert sectionKey != null && imagePath != null;

			// When offline, the method shows a failure toast and returns without calling either
			// callback.
			if (!NetworkStatus.instance.isConnected()) {
				FlipboardToast.showFailure(activity, activity.getString(R.string.network_not_available));
				return;
			}
            File file = new File(imagePath);
            if (file.exists()) {
                String cachedPath = file.getAbsolutePath();
				int width = 0;
				int height = 0;
				BitmapFactory.Options options = new BitmapFactory.Options();
				// inJustDecodeBounds reads only the image size into options without allocating
				// pixels; the outWidth and outHeight values are passed to the upload.
				options.inJustDecodeBounds = true;
				try {
					BitmapFactory.decodeFile(cachedPath, options);
				} catch (OutOfMemoryError e) {
					FlipLog.MAIN.error(e);
					return;
				}
				width = options.outWidth;
				height = options.outHeight;
                String mimeType = StringUtils.getMimeType(file);
				// Files whose MIME type cannot be determined are sent as image/jpeg.
				if (mimeType == null) {
					mimeType = "image/jpeg";
				}
                FlapClient currentSession = FlipboardManager.instance.getCurrentContext();
                User user = FlipboardManager.instance.currentUser;
				ImageUploadTask imageUploadTask = new ImageUploadTask(
                        currentSession, user);
				imageUploadTask.uploadImage(sectionKey,
                        file, mimeType, width, height, onImageUpload);
			}
			else {
				// A missing file is only logged, and neither callback is called.
				log.warn("Could not get bitmap for path %s - image cancelled", file.getAbsolutePath());
			}
		}
		else{
			composeAndShare(onShareFinished, sites, link, referringUrl,
                    flipperText, title, targetMagazine);
		}
	}

	public static void composeAndShare(Callback  onShareFinished,
									   List<String> sites, String link, String referringUrl,
									   String flipperText, String title, Section targetMagazine) {
		// Positions passed to compose: referringUrl first, then link, flipperText, sites, title
		// and the magazine.
		FlipboardManager.instance.compose(referringUrl, link, flipperText,
                sites, title, targetMagazine, onShareFinished);
	}

	/**
	 * Removes the given item from the seciton
	 */
	public static void removeItemFromMagazine(Section sectionWrapper, FeedItem feedItemWrapper, Callback handler) {
        FlipboardManager flipboardManager = FlipboardManager.instance;
        String sid = sectionWrapper.meta.remoteId;
        // Only the owner of a magazine with a remote id may remove items; otherwise the method
        // logs and returns without calling the handler.
        if (!sectionWrapper.isOwnedBy(flipboardManager.currentUser) || sid == null) {
            FlipLog.MAIN.error("can't remove item %s from magazine %s", feedItemWrapper.title2, sid);
            return;
        }
        User user = flipboardManager.currentUser;
        DestroyMagazineTask destroyMagazineTask = new DestroyMagazineTask(
                flipboardManager, user);
        destroyMagazineTask.launch(sid, feedItemWrapper, handler);
    }

    /** Adds the given feed item to the magazine. */
	public static void addItemToMagazine(Section sectionWrapper, FeedItem feedItem, Callback handler) {
        assert feedItem != null;
        FlipboardManager flipboardManager = FlipboardManager.instance;
        String sectionIdentifier = sectionWrapper.meta.remoteId;
        User user = flipboardManager.currentUser;
        // With assertions disabled a null item reaches this branch, which throws only while
        // isLoggingOut is set and otherwise returns without calling the handler.
        if (feedItem != null) {
			EditMagazineCoverTask editMagazineCoverTask = new EditMagazineCoverTask(
                    flipboardManager, user);
			editMagazineCoverTask.launch(sectionIdentifier, feedItem,
                    handler);
        } else {
            if (FlipboardManager.instance.isLoggingOut)
                throw new IllegalArgumentException("Item is null");
        }
    }

    /**
     * Asks for confirmation before deleting; a section without a remote id does nothing.
     */
    public static void deleteMagazine(FlipboardActivity activity, Section section) {
        final String remoteid = section.meta.remoteId;
        if (remoteid != null) {
            Magazine magazine = FlipboardManager.instance.currentUser.findMagazine(remoteid);
			// If the user's magazine list lacks this id, it starts a reload and shows no dialog,
			// so the caller has to try again afterwards.
			if (magazine == null) {
                FlipboardManager.instance.currentUser.loadMagazines();
			}
			else {
                OptionsDialogFragment unfollowMagazineDialog = new OptionsDialogFragment();
                unfollowMagazineDialog.title = activity.getString(R.string.delete_section_alert_title);
				unfollowMagazineDialog.message = StringUtil.format(activity.getString(R.string.delete_section_alert_message_format), magazine.title);
                // The positive button is labelled cancel and the negative button delete;
                // SectionTabletReturnListener receives the choice together with the remote id.
                unfollowMagazineDialog.setPositiveTextRes(R.string.cancel_button);
                unfollowMagazineDialog.setNegativeTextRes(R.string.delete_button);
				unfollowMagazineDialog.listener = new SectionTabletReturnListener(activity, remoteid);
				unfollowMagazineDialog.show(activity.fragmentManager, "delete_magzine_dialog");
            }

        }
    }

    /**
     * Deletes without confirmation by configuring a DestroyMagazineRequest for this id, with a
     * MagazineDeleteCallback that holds the manager and the id.
     */
    public static void deleteMagazine(final String remoteid) {
        FlipboardManager manager = FlipboardManager.instance;
        User user = manager.currentUser;
        MagazineDeleteCallback callback = new MagazineDeleteCallback(manager, remoteid);
        DestroyMagazineRequest request = new DestroyMagazineRequest(manager, user);
        request.configure(remoteid, callback);
    }

    /**
     * Opens the magazine editor only when the section has a remote id that matches one of the
     * current user's magazines.
     */
    public static void editMagazine(Section section, FlipboardActivity activity) {
        String sectionIdentifier = section.meta.remoteId;
        if (sectionIdentifier != null) {
            Magazine magazine = FlipboardManager.instance.currentUser.getMagazine(sectionIdentifier);
            if (magazine != null) {
                ShareActivity.launchForMagazine(activity, magazine, section);
            }
        }
    }

	/**
	 * Moves the magazine sidRemote relative to sidAnchor; the result goes only to a
	 * LoggingCallback, so the caller receives nothing.
	 */
	public static void moveMagazine(final String sidAnchor, final String sidRemote) {
        FlipboardManager flipboardManager = FlipboardManager.instance;
        User user = flipboardManager.currentUser;
        LoggingCallback callback = new LoggingCallback();
        MoveMagazineTask moveMagazineTask = new MoveMagazineTask(flipboardManager,user);
        moveMagazineTask.launch(sidAnchor,sidRemote,callback);
    }

	public static void collectShareTarget(final SocialAccount service, final ServiceAccount serviceAccount) {
        // Without a badge, the payload is set right away as a single entry that maps the service
        // name to the account's user id; otherwise the targets are fetched and
        // ShareTargetsFetchCallback handles them.
        if (!service.showBadge) {
            JsonObject settings = new JsonObject();
            settings.put(service.name, serviceAccount.info.userId);
            serviceAccount.setPayload(settings);
        } else {
            FlipboardManager flipboardManager = FlipboardManager.instance;
            flipboardManager.fetchFeedItem(flipboardManager.currentUser, service,
                    new ShareTargetsFetchCallback(service, serviceAccount));
        }
    }

    /**
     * Stores the targets as one string list with alternating key and value, using toString on each
     * value; null or empty targets add no extra.
     */
    public static void putSelectedTargets(Intent intent, JsonObject targets) {
        if (targets != null && targets.size() > 0) {
            ArrayList al = new ArrayList(targets.size() * 2);
            for (Map.Entry t : targets.entrySet()) {
                al.add(t.getKey());
                al.add(t.getValue().toString());
            }
            intent.putStringArrayListExtra(
                    "flipboard.extra.selectedShareTargets", al);
        }
    }

	/**
	 * Rebuilds the targets from the alternating list. For example [a, "1", b, x] becomes {a: "1",
	 * b: x}, so values come back as strings. A missing or empty extra returns null.
	 */
	public static JsonObject getSelectedTargets(Intent intent) {
        List<String> pairs = intent.getStringArrayListExtra("flipboard.extra.selectedShareTargets");
		JsonObject targets = null;
        if (pairs != null && pairs.size() > 0) {
            targets = new JsonObject();
            // Stopping at size - 1 ignores a trailing key that has no value, and null values are
            // skipped.
            for (int i = 0; i < pairs.size() - 1; i += 2) {
                String key = pairs.get(i);
                String val = pairs.get(i + 1);
                if (val != null) {
                    targets.put(key, val);
                }
            }
        }
		return targets;
    }
}
