/*
 * Shows one chosen coach mark on the main thread, after HintShowTask has claimed HintManager's
 * single display slot. The hint's type picks one of three presentations: a pulse overlay added
 * over the activity, a modal options dialog, or a separate lightbox activity. The dialog reaches
 * hintShown through HintDialogListener on dismissal, and the pulse view is given the manager as
 * its tracker. Each path that shows nothing calls hintShown(hint, false), so the slot is released
 * at once without counting the hint.
 */
package flipboard.service;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.LightBoxHintActivity;
import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.gui.hints.PulseHintRemoveTask;
import flipboard.gui.hints.PulseHintShowTask;
import flipboard.gui.hints.PulseHintView;
import flipboard.model.CoachMark;
import flipboard.util.FlipLog;
import flipboard.util.FlipUtil;

/**
 * Displays a coach mark in the UI
 */
final class HintDisplayTask implements Runnable {
    final HintManager hintManager;
    final View view;
    final CoachMark hint;

    HintDisplayTask(HintManager hintManager, View view, CoachMark hint) {
        this.hintManager = hintManager;
        this.view = view;
        this.hint = hint;
    }

    @Override
    public final void run() {
        // show the hint UI
        FlipboardActivity activity = (FlipboardActivity) view.getContext();
        // A paused activity gets nothing, and the hint is reported as not displayed so the slot
        // claimed in HintShowTask is released uncounted.
        if (activity.resumed) {
            HintManager.LOG.d("show hint:%-30s desired:%-30s", hint.id, view);

            // add the hint UI
            if (FlipUtil.equalsIgnoringSpacesAndCase(hint.type, CoachMark.TYPE_PULSE)) {
                PulseHintView hintView = (PulseHintView)View.inflate(view.getContext(),
                        R.layout.pulse_hint, null);
                hintView.anchorView = view;
                hintView.config = hint;
                hintView.tracker = hintManager;
                ViewGroup.LayoutParams pulseParams = hintView.pulseView.getLayoutParams();
                // Sizes in the config are scaled by the display density: pulseSize 40 at density
                // 2.0 gives an 80 px square pulse, and pulseOffset 6 gives a 12 px arrow gap.
                pulseParams.width = pulseParams.height = (int) (hint.pulseSize * hintView.density);
                hintView.arrowGap = (int) (hint.pulseOffset * hintView.density);
                String title = hint.getTitle();
                if (title != null) {
                    hintView.titleView.setText(title);
                }
                String message = hint.getMessage();
                if (message != null) {
                    hintView.subtitleView.setText(message);
                }
                // a delayed hint stays hidden until it is shown
                if (hint.delay > 0.0f) {
                    hintView.pulseView.setVisibility(View.INVISIBLE);
                    hintView.textsView.setVisibility(View.INVISIBLE);
                }
                // Delay and duration are in seconds, so delay 1.5 shows the hint at 1500 ms. With
                // delay 0 the show task is still posted, with no wait, and the views were never
                // hidden.
                FlipboardManager.instance.postDelayedToMain((int) (hint.delay * 1000.0f), (Runnable) new PulseHintShowTask(hintView));
                if (hint.duration > 0.0f) {
                    // Removal is timed from now, not from the show, so delay 1.5 and duration 3
                    // remove the view at 4500 ms. A duration of 0 or less posts no removal task.
                    FlipboardManager.instance.postDelayedToMain((int) ((hint.duration + hint.delay) * 1000.0f), (Runnable) new PulseHintRemoveTask(hintView));
                }
                // Added at full size on top of the activity's existing content.
                activity.addContentView(hintView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            } else if(FlipUtil.equalsIgnoringSpacesAndCase(hint.type, CoachMark.TYPE_DIALOG)) {
                // The local copy shadows the field but refers to the same object.
                CoachMark hint = this.hint;
                String positiveButton = FlipboardManager.instance.localizeString(hint.okButton);
                String negativeButton = FlipboardManager.instance.localizeString(hint.cancelButton);
                Context context = view.getContext();
                OptionsDialogFragment dialog = new OptionsDialogFragment();
                dialog.title = this.hint.getTitle();
                dialog.message = this.hint.getMessage();
                // A null localized label falls back to the app's own cancel or ok string resource.
                if (negativeButton == null) {
                    negativeButton = context.getResources().getString(R.string.cancel_button);
                }
                if (positiveButton == null) {
                    positiveButton = context.getResources().getString(R.string.ok_button);
                }
                dialog.negativeText = negativeButton;
                dialog.positiveText = positiveButton;
                // Touches outside the dialog do not dismiss it.
                dialog.cancelableOutside = false;
                // The listener keeps this task to reach the hint's url and to call hintShown on
                // dismissal.
                dialog.listener = new HintDialogListener(this);
                dialog.show(((FlipboardActivity) view.getContext()).fragmentManager, "dialog_hint");
            } else if(FlipUtil.equalsIgnoringSpacesAndCase(hint.type, CoachMark.TYPE_LIGHTBOX)) {
                Intent intent = new Intent(view.getContext(), LightBoxHintActivity.class);
                if (this.hint.getTitle() != null) {
                    intent.putExtra("extra_title", this.hint.getTitle());
                }
                // A lightbox needs a url; without one no activity starts and the hint is released
                // uncounted.
                if (this.hint.url != null) {
                    intent.putExtra("extra_url", this.hint.url);
                    activity.startActivity(intent);
                    // Replaces the default activity transition with the lightbox fade-in.
                    activity.overridePendingTransition(R.anim.lightbox_fade_in, R.anim.nothing);
                    // Counted and the slot released once started, as the pulse and the dialog do when they go.
                    hintManager.hintShown(this.hint, true);
                } else {
                    FlipLog.MAIN.warn("Trying to show a lightbox without a url, that can't work. Id: %s", this.hint.id);
                    hintManager.hintShown(this.hint, false);
                }

            } else {
                // Type matching ignores case and spaces; any other type shows nothing and releases
                // the slot uncounted.
                FlipLog.MAIN.warn("Trying to show hint with unrecognized type: %s", hint.type);
                hintManager.hintShown(hint, false);
            }
        } else {
            hintManager.hintShown(hint, false);
        }
    }
}
