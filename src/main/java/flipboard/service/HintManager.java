/*
 * Filters a remote list of coach marks against the running device and user, indexes the survivors
 * by tag, and decides when one may be shown. loadHints builds the tag index, and showHintForTag
 * posts a HintShowTask for a tag's hints. That task checks each hint with evaluateConditions,
 * applies the caps and claims the pending slot. HintDisplayTask then shows the hint, and hintShown
 * releases the slot and updates the shown count and last-shown time used for frequency capping.
 * Calls made before loadHints find no index and show nothing.
 */
package flipboard.service;

import android.view.View;

import flipboard.app.FlipboardApplication;
import flipboard.io.Analytics;
import flipboard.io.UsageEvent;
import flipboard.model.ConfigHints;
import flipboard.model.Condition;
import flipboard.model.CoachMark;
import flipboard.util.FlipLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Manages presentation of hints.
 */
public final class HintManager {
    
    /* constants */

    public static final FlipLog LOG = FlipLog.getLogger("hint");

    /* singleton */
    public static HintManager instance;
    
    /* remote config */
    public ConfigHints config;
    
    /* state */
    int shownCount;
    /**
     * Wall-clock milliseconds of the last counted display; 0 means none yet, which HintShowTask
     * treats as no separation limit.
     */
    long lastShownTime;
    /**
     * True while one hint holds the display slot. It is volatile so HintShowTask can pre-check it
     * without the lock, then confirm under the lock on this object.
     */
    volatile boolean pending;
    /**
     * Maps each tag to its hints in config order; a hint with several tags sits in several lists.
     * Null until loadHints has run.
     */
    private Map<String,List<CoachMark>> hintsByTag;
    
    /* Construction */
    
    public HintManager() {
        // Each new manager replaces the static instance.
        instance = this;
    }

    /**
     * Indexes the hints of the given configuration by tag, disabling the ones that don't apply.
     */
    public void loadHints(ConfigHints config) {
        // The index is built in a local and assigned to the field only after the map is complete.
        Map<String,List<CoachMark>> hintsByTag = new HashMap<String,List<CoachMark>>();
        for (CoachMark hint: config.hints) {
            // screen out hints that don't match current state
            boolean visible = false;
            // The enable_all_hints preference makes every hint visible and skips every check
            // below.
            if (FlipboardManager.instance.preferences.getBoolean("enable_all_hints", false)) {
                visible = true;
            } else {
                // Otherwise visible starts true and each check can only clear it; later checks run
                // only while it is still true.
                visible = true;
                FlipboardManager s = FlipboardManager.instance;
                if (!hint.enabled) {
                    visible = false;
                }
                if (visible) {
                    // Version bounds compare against the fixed value 1: a minVersion of 2 or more
                    // hides the hint, and a negative one means no bound.
                    if (hint.minVersion >= 0) {
                        if (1 < hint.minVersion) {
                            visible = false;
                        }
                    }
                }
                if (visible) {
                    // A negative maxVersion means no bound; only a maxVersion of exactly 0 hides
                    // the hint here.
                    if (hint.maxVersion >= 0) {
                        if (hint.maxVersion <= 0) {
                            visible = false;
                        }
                    }
                }
                if (visible) {
                    if (hint.deviceTypes != null) {
                        // deviceTypes holds strings, so the device type is compared in its String
                        // form.
                        if (!hint.deviceTypes.contains(String.valueOf(s.deviceType))) {
                            visible = false;
                        }
                    }
                }
                // Because && binds tighter than ||, this block also runs for an already hidden
                // hint when locales is set; it can only clear visible, never set it.
                if (visible && hint.languages != null || hint.locales != null) {
                    Locale locale = Locale.getDefault();
                    String language = locale.getLanguage();
                    String localeString = locale.toString();
                    String flapLanguage = FlipboardManager.resolveLanguage(language, localeString);
                    // When both lists are set, both must match: languages is checked first, and
                    // locales is checked when languages is absent or contains the resolved
                    // language.
                    if (hint.languages != null && !hint.languages.contains(String.valueOf(flapLanguage))) {
                        visible = false;
                    } else if (hint.locales != null && !hint.locales.contains(String.valueOf(localeString))) {
                        visible = false;
                    }
                }
                if (visible) {
                    if (hint.loadConditions != null) {
                        // loadConditions are judged once, at load time; the per-display conditions
                        // are checked later in HintShowTask.
                        visible = evaluateConditions(hint.loadConditions);
                    }
                }
            }

            // cache remaining hints
            if (visible) {

                // index by v2 tag
                if (hint.tag != null) {
                    // A hint is listed under its single tag and also under each non-null entry of
                    // tags, so a tag found in both places gets the hint twice in that list.
                    String tag = hint.tag;
                    List<CoachMark> hintsForTag = hintsByTag.get(tag);
                    if (hintsForTag == null) {
                        hintsForTag = new ArrayList<CoachMark>();
                        hintsByTag.put(tag, hintsForTag);
                    }
                    hintsForTag.add(hint);
                }
                if (hint.tags != null) {
                    for (String tag: hint.tags) {
                        if (tag != null) {
                            List<CoachMark> hintsForTag = hintsByTag.get(tag);
                            if (hintsForTag == null) {
                                hintsForTag = new ArrayList<CoachMark>();
                                hintsByTag.put(tag, hintsForTag);
                            }
                            hintsForTag.add(hint);
                        }
                    }
                }
            } else {
                // Rejected hints are marked disabled in the config object itself, which stays
                // reachable through config.
                hint.enabled = false;
            }
        }
        this.hintsByTag = hintsByTag;
        this.config = config;
    }
    
    /**
     * Only schedules work: the hint choice runs later in a HintShowTask via postWithDelay. Nothing
     * is posted when the show_hints preference is off, the view is null or not VISIBLE, hints are
     * not loaded yet, or no hint has this tag.
     */
    public void showHintForTag(View view, String tag) {
        if (FlipboardManager.instance.preferences.getBoolean("show_hints", true)) {
            // show the hint
            if (view != null && view.getVisibility() == View.VISIBLE && hintsByTag != null) {
                LOG.d("hint tag:%-20s view:%s", tag, view);

                // try to show a hint
                List<CoachMark> hints = hintsByTag.get(tag);
                if (hints != null) {
                    FlipboardManager.instance.postWithDelay("HintManager:tryShowHintForTag",
                            new HintShowTask(this, hints, tag, view));
                }
            }
        }
    }

    // a null list passes; otherwise the list passes as soon as one condition
    // (together with its nested conditions) passes
    boolean evaluateConditions(List<Condition> eval) {
        boolean tests = true;
        if (eval != null) {
            // An empty list yields false, since tests starts false here and no condition can set
            // it.
            tests = false;
            for (Condition condition: eval) {
                boolean test = false;
                // A condition missing factType, fact or operator is logged and counts as failed.
                if (condition.factType == null || condition.fact == null || condition.operator == null) {
                    LOG.warn("bad EVAL: %s", condition);
                } else {
                    String fact = condition.fact;
                    String factKey = condition.factType;

                    // f stays 0 for an unknown factType, so the comparison runs against 0.
                    float f = 0.0f;
                    FlipboardManager s = FlipboardManager.instance;
                    FlipboardApplication app = FlipboardApplication.instance;

                    if (fact != null && factKey != null) {
                        if (factKey.equals("count")) {
                            if (fact.equals("currentVersionLaunches")) {
                                // Yes/no facts map to 1 or 0 so the numeric operators apply, e.g.
                                // operator == with value 1.
                                f = FlipboardApplication.getCurrentVersionLaunchCount();
                            } else if (fact.equals("hasFlipboardAccount")) {
                                f = s.currentUser.isAnonymous() ? 0.0f : 1.0f;
                            } else if (fact.equals("numberOfTiles")) {
                                f = s.currentUser.getSections().size();
                            } else if (fact.equals("canCompose")) {
                                f = 0.0f;
                                for (ServiceAccount sa: s.currentUser.accounts.values()) {
                                    if (s.getServiceConfig(String.valueOf(sa.info.service)).canCompose) {
                                        f = 1.0f;
                                        break;
                                    }
                                }
                            } else if (fact.equals("currentSectionIsPrivate")) {
                                f = 0.0f;
                                Section section = s.getCurrentTopActivityState();
                                if (section != null && !section.isPublic()) {
                                    f = 1.0f;
                                }
                            } else if (fact.equals("currentSectionIsPartner")) {
                                f = 0.0f;
                                Section section = s.getCurrentTopActivityState();
                                if (section != null && section.meta.partnerId != null) {
                                    f = 1.0f;
                                }
                            } else if (fact.startsWith("currentSection=")) {
                                // The prefix "currentSection=" is 15 characters long, so
                                // "currentSection=abc" compares the top section's id with "abc"
                                // exactly. The prefix form below strips 24 characters and uses
                                // startsWith instead.
                                String sectionId = fact.substring(15);
                                f = 0.0f;
                                Section section = s.getCurrentTopActivityState();
                                if (section != null && section.getSectionId().equals(sectionId)) {
                                    f = 1.0f;
                                }
                            } else if (fact.startsWith("currentSectionHasPrefix:")) {
                                String sectionId = fact.substring(24);
                                f = 0.0f;
                                Section section = s.getCurrentTopActivityState();
                                if (section != null && section.getSectionId().startsWith(sectionId)) {
                                    f = 1.0f;
                                }
                            } else if (fact.equals("appHasBeenUpdated")) {
                                // The app counts as updated when the total launch count differs
                                // from the launch count of the current version.
                                f = FlipboardApplication.getLaunchCount() != FlipboardApplication.getCurrentVersionLaunchCount() ? 1.0f : 0.0f;
                            } else if (fact.equals("isPopoverShown")) {
                                f = s.popoverShown ? 1.0f : 0.0f;
                            } else if (fact.equals("uuid")) {
                                // uid is parsed as an int; a non-numeric uid throws
                                // NumberFormatException out of this method.
                                f = Integer.parseInt(s.currentUser.uid);
                            } else if (fact.equals("uiid")) {
                                f = s.uiid;
                            } else if (fact.equals("appVariantIsChina")) {
                                f = FlipboardManager.isChinaRelease ? 1.0f : 0.0f;
                            } else if (fact.equals("isSimplePhoneUI")) {
                                f = (s.getLaunchDestination()) == StartPage.Feed_First ? 1.0f : 0.0f;
                            } else {
                                // Any other count fact is looked up as a named Analytics counter.
                                f = Analytics.instance.getCount(fact);
                            }
                        } else if (factKey.equals("timeInterval")) {
                            if (fact.equals("timeSinceFirstLaunch")) {
                                // Elapsed milliseconds are divided as longs, so 90500 ms gives 90
                                // seconds.
                                f = (System.currentTimeMillis() - FlipboardApplication.getFirstLaunchTime()) / 1000;
                            } else {
                                Analytics analytics = Analytics.instance;
                                // Gives the seconds since the Analytics preference key fact plus
                                // __updated_ was stored. A missing key reads as 0, which yields
                                // the seconds since the epoch, a very large value.
                                f = (System.currentTimeMillis() - analytics.prefs.getLong(fact+"__updated_", 0)) / 1000;
                            }
                        }
                    }

                    float value = condition.value;
                    // An unrecognised operator leaves test false.
                    if (condition.operator.equals("<")) {
                        test = f < value;
                    } else if (condition.operator.equals(">")) {
                        test = f > value;
                    } else if (condition.operator.equals("<=")) {
                        test = f <= value;
                    } else if (condition.operator.equals(">=")) {
                        test = f >= value;
                    } else if (condition.operator.equals("==") || condition.operator.equals("=")) {
                        // Counts and 0/1 flags are whole numbers, so exact float equality works
                        // for them.
                        test = f == value;
                    } else if (condition.operator.equals("!=")) {
                        test = f != value;
                    }
                    LOG.d("EVAL: %s %f %s %f --> %b", condition.fact, f, condition.operator, value, test);
                    if (test) {
                        // A passing comparison still needs its nested list to pass; a null nested
                        // list passes, but an empty one fails.
                        test = evaluateConditions(condition.conditions);
                    }
                }
                // The first passing condition ends the loop, so later ones are never evaluated.
                if (test) {
                    tests = true;
                    break;
                }
            }
        }
        return tests;
    }

    public final void hintShown(CoachMark hint, boolean displayed) {
        synchronized(this) {
            // Clears pending under the same lock HintShowTask uses to claim it, freeing the slot
            // for the next hint whether or not this one was displayed.
            pending = false;
        }
        if (displayed) {
            // Only displayed hints feed the frequency cap and the separation interval checked in
            // HintShowTask.
            shownCount++;
            lastShownTime = System.currentTimeMillis();
            UsageEvent.recordHintShown(hint);
        }
    }
}
