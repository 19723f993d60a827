/*
 * Chooses which hint of a tag to show and hands it to the main thread. It walks the tag's list in
 * order and takes the first hint whose conditions pass and that the manager's frequency cap and
 * separation interval do not hold back. It then tries to claim the manager's single pending slot.
 * Only the winner of that claim posts a HintDisplayTask; a hint that loses is logged and dropped,
 * not queued.
 */
package flipboard.service;

import android.view.View;

import flipboard.model.CoachMark;

import java.util.List;

/** A task to see if we can show a hint. */
final class HintShowTask implements Runnable {
    final HintManager hintManager;
    final List hints;
    final String tag;
    final View view;

    HintShowTask(HintManager hintManager, List hints, String tag, View view) {
        this.hintManager = hintManager;
        this.hints = hints;
        this.tag = tag;
        this.view = view;
    }

    @Override
    public final void run() {

        // count up to see how often this has been shown, don't show per config
        CoachMark shownHint = null;
        for (CoachMark hint: (List<CoachMark>) hints) {

            // check against evaluation tests
            if (!hintManager.evaluateConditions(hint.conditions)) {
                continue;
            }

            // skip all checks for hints marked "important"
            if (hintManager.config != null && !hint.important) {

                // A hint is suppressed only once shownCount exceeds the cap: with frequencyCap 3,
                // a fourth display is still allowed but a fifth is not. A cap of 0 or less turns
                // the check off.
                if (hintManager.config.frequencyCap > 0f && hintManager.shownCount > hintManager.config.frequencyCap) {
                    HintManager.LOG.d("%-30s suppress: shownCount %d >= maxCount %f", hint.id, hintManager.shownCount, hintManager.config.frequencyCap);
                    continue;
                }

                // Elapsed seconds are truncated: with separationTimeInterval 60, a hint last shown
                // 45 s or 60 s ago is held back, while one shown 61 s ago is not. The
                // ignore_hint_time_freq_cap preference turns this into a log line only.
                if (hintManager.lastShownTime > 0 && (System.currentTimeMillis() - hintManager.lastShownTime) / 1000 <= hintManager.config.separationTimeInterval) {
                    if (FlipboardManager.instance.preferences.getBoolean("ignore_hint_time_freq_cap", false)) {
                        HintManager.LOG.d("%-30s ignoring cap: lastShown: %d, maxFreq: %f", hint.id, (System.currentTimeMillis() - hintManager.lastShownTime) / 1000, hintManager.config.separationTimeInterval);
                    } else {
                        HintManager.LOG.d("%-30s suppress: lastShown: %d, maxFreq: %f", hint.id, (System.currentTimeMillis() - hintManager.lastShownTime) / 1000, hintManager.config.separationTimeInterval);
                        continue;
                    }
                }
            }
            shownHint = hint;
            break;
        }

        // try to take control of the single hint display "slot"
        if (shownHint != null) {
            HintManager.LOG.d("hint tag:%-20s hint:%-20s view:%s", tag, shownHint.id, view);
            boolean safe = false;
            // The unlocked pre-check skips the lock when the slot is visibly taken. The second
            // check under the lock makes the claim atomic, since hintShown clears pending under
            // the same lock.
            if (!hintManager.pending) {
                synchronized(hintManager) {
                    if (!hintManager.pending) {
                        hintManager.pending = true;
                        safe = true;
                    }
                }
            }

            // if so, show the hint on the main thread
            if (safe) {
                // The display task now holds the slot, which stays taken until hintShown runs.
                FlipboardManager.instance.runOnMainThread(new HintDisplayTask(hintManager, this.view, shownHint));
            } else {
                HintManager.LOG.d("suppress: desired slot taken: hint:%-30s desired:%-30s pending:%b", shownHint.id, view, hintManager.pending);
            }
        }
    }
}
