/*
 * Handles the server's reply to a flip into a magazine. It uploads the pending usage event and,
 * when a magazine is given, decides among an also-flipped popup, a first-flip toast, a
 * flipped-into toast or sharing the magazine onward. Each popup is gated by an experiment variant,
 * by a display count that resets daily in shared preferences, and by flags that the result holds
 * under targetResponses for the magazine's magazineTarget. When a popup passes its experiment
 * check but is not displayed, a hidden flip_response_dialog usage event is logged instead. UI work
 * is posted to the main thread, and errors show an error toast.
 */
package flipboard.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import flipboard.experiments.bucket.ExperimentRollout;
import flipboard.io.Analytics;
import flipboard.json.JsonObject;
import flipboard.model.AppConfig;
import flipboard.model.EventAction;
import flipboard.model.FlipKind;
import flipboard.model.Magazine;
import flipboard.model.UsageEvent;
import flipboard.model.UsageField;
import flipboard.model.UsageTarget;
import flipboard.model.UsageValue;
import flipboard.service.AlsoFlippedInRequest;
import flipboard.service.CancellableCallback;
import flipboard.service.FlipboardManager;
import flipboard.service.StartPage;

final class ShareResponseHandler implements CancellableCallback {
  ShareResponseHandler(UsageEvent dialog, Magazine section, String itemSectionKey, String flipMessage) {
    this.dialog = dialog;
    this.section = section;
    this.itemSectionKey = itemSectionKey;
    this.flipMessage = flipMessage;
  }
  /**
   * Usage event uploaded on success; it may be null.
   */
  final UsageEvent               dialog;
  final Magazine                 section;
  /**
   * flipMessage is logged as the item_id of the hidden-popup usage events.
   */
  final String                   itemSectionKey, flipMessage;

  // Callback
  @Override public final void onResult(JsonObject result) {
    if (dialog != null)
      dialog.upload();
    // Without a magazine, handling ends after the upload.
    if (section != null) {
      String key = section.magazineTarget;
      SharedPreferences prefs = FlipboardManager.instance.preferences;
      int alsoFlipRetryLimit = FlipboardManager.instance.getCurrentConfig().alsoFlipRetryLimit;
      int alsoFlipCount = prefs.getInt("also.flip.seen.count", 0);
      long firstVisitTimestamp = prefs.getLong("first.also.flip.timestamp", 0L);
      long deltaTime = System.currentTimeMillis() - firstVisitTimestamp;
      // The count window lasts one day. The default timestamp of 0 makes deltaTime the whole
      // current time, so on first use both the count and deltaTime reset to 0.
      if (deltaTime > DateUtils.DAY_IN_MILLIS) {
        deltaTime = 0;
        alsoFlipCount = 0;
      }
      boolean justFollowedMagazine = result.getBoolean("targetResponses." + key + ".firstFlip");
      String targetMagazineModelUrl = result.getString("targetResponses." + key + ".id");
      boolean magazineAlreadyUpdatedFromPopup = result.getBoolean("targetResponses." + key + ".canPromote");

      AppConfig config = FlipboardManager.instance.getCurrentConfig();
      // Variant 1 turns the also-flip popup off entirely, and only variant 2 displays it; any
      // other variant, or variant 2 blocked by the count or day checks, logs the hidden event
      // below.
      int isShowAlsoFlip = ExperimentRollout.chooseVariant(35, config.threshold);
      boolean shouldShowAlsoFlip = !justFollowedMagazine
              && targetMagazineModelUrl != null
              && isShowAlsoFlip != 1
              && section.isShareable();

      boolean shouldDisplayAlsoFlip = shouldShowAlsoFlip
              && alsoFlipCount < alsoFlipRetryLimit
              && deltaTime < DateUtils.DAY_IN_MILLIS
              && !magazineAlreadyUpdatedFromPopup;
      shouldDisplayAlsoFlip = shouldDisplayAlsoFlip && isShowAlsoFlip == 2;

      int firstFlipDrawerHintCount = Analytics.instance.getCount("hint-firstFlipDrawer");
      // For users whose start page is Feed_First and who have never seen the first-flip drawer
      // hint, the also-flip popup is suppressed. Clearing magazineAlreadyUpdatedFromPopup also
      // forces showHint to true below.
      if (FlipboardManager.instance.getLaunchDestination() == StartPage.Feed_First
              && firstFlipDrawerHintCount == 0) {
        magazineAlreadyUpdatedFromPopup = false;
        shouldDisplayAlsoFlip = false;
      }

      if (shouldDisplayAlsoFlip) {
        // show also-flip popup
        AlsoFlippedCallback callback = new AlsoFlippedCallback(this, alsoFlipCount);
        FlipboardManager manager = FlipboardManager.instance;
        new AlsoFlippedInRequest(manager, manager.currentUser)
                .fetch(targetMagazineModelUrl, callback);
      } else if (shouldShowAlsoFlip) {
        // log the hidden flip response dialog
        UsageEvent hint = new UsageEvent(EventAction.flip_response_dialog, UsageTarget.alert);
        hint.setValue(UsageField.type, FlipKind.also_flipped);
        hint.setValue(UsageField.display_style, UsageValue.hide);
        hint.setValue(UsageField.item_id, flipMessage);
        hint.upload();
      }

      // First-flip displays are counted under their own preference keys, with the same one-day
      // window.
      int flipCount = prefs.getInt("first.flip.seen", 0);
      firstVisitTimestamp = prefs.getLong("first.flip.timestamp", 0L);
      deltaTime = System.currentTimeMillis() - firstVisitTimestamp;
      if (deltaTime > DateUtils.DAY_IN_MILLIS) {
        deltaTime = 0;
        flipCount = 0;
      }
      int allowFirstFlip = ExperimentRollout.chooseVariant(36, config.threshold);
      // The variable is reused here for the first-flip condition: the server reports a first flip
      // with no target id, and experiment 36 is not variant 1.
      shouldShowAlsoFlip = justFollowedMagazine
              && targetMagazineModelUrl == null
              && allowFirstFlip != 1;

      boolean shouldDisplayFirstFlipPopup = shouldShowAlsoFlip
              && flipCount < FlipboardManager.instance.getCurrentConfig().alsoFlipRetryLimit
              && deltaTime < DateUtils.DAY_IN_MILLIS
              && !magazineAlreadyUpdatedFromPopup;
      shouldDisplayFirstFlipPopup = shouldDisplayFirstFlipPopup && allowFirstFlip == 2;

      if (shouldDisplayFirstFlipPopup) {
        // The first display of a window stamps its start time.
        if (flipCount == 0) {
          prefs.edit().putLong("first.flip.timestamp", System.currentTimeMillis()).apply();
        }
        // With a retry limit of 3, counts 0, 1 and 2 pass the check, so at most three toasts
        // appear per day.
        prefs.edit().putInt("first.flip.seen", ++flipCount).apply();
        AndroidUtil.applyEditor(prefs.edit());
        FlipboardManager.instance.runOnMainThread(new FirstFlipToast(this));
      } else if (shouldShowAlsoFlip) {
        // log the hidden flip response dialog
        UsageEvent hint = new UsageEvent(EventAction.flip_response_dialog, UsageTarget.alert);
        hint.setValue(UsageField.type, FlipKind.first_flip);
        hint.setValue(UsageField.display_style, UsageValue.hide);
        hint.setValue(UsageField.item_id, flipMessage);
        hint.upload();
      }

      // showHint is false only when the magazine was already updated from the popup, services are
      // logged in and the magazine is shareable; in that case the magazine is shared onward with
      // the server's item count.
      boolean showHint = !magazineAlreadyUpdatedFromPopup
              || FlipboardManager.instance.getReversedLoggedInServices().isEmpty()
              || !section.isShareable();

      if (!showHint) {
        int flippedTimes = result.getInt("targetResponses." + key + ".numberOfItems");
        FlipboardManager.instance.shareSection(section.remoteId, section.title, section.getLink(), "", "", false,
                new MagazineShareCallback(this, section.remoteId, flippedTimes));
      }

      // The plain flipped-into toast appears only when no other popup was displayed.
      if (showHint && !shouldDisplayAlsoFlip && !shouldDisplayFirstFlipPopup) {
        FlipboardManager.instance.runOnMainThread(new FlippedIntoToast(this));
      }

    }
  }
  @Override public final void onError(String errorMessage) {
    Context context = FlipboardManager.instance.appContext;

    // The error toast is skipped when no application context is set.
    if (context != null) {
      FlipboardManager.instance.runOnMainThread(new FlipErrorToast(this, context));
    }
  }
  @Override public final void cancel() {
  }
}
