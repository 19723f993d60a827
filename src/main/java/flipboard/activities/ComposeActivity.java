/*
 * Hosts a ComposeFragment: on first creation it is added under the tag "compose", and after
 * recreation it is found again by that tag. Menu items are routed into the fragment for changing
 * account, taking or choosing a photo, shortening links and clearing. Back presses and goBack ask
 * for confirmation through confirmClear when text has been typed. ClearDialogListener then runs
 * the given Runnable, which leaves through proceed or refresh. finish always returns RESULT_OK
 * with the time spent active.
 */
package flipboard.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.gui.FlipboardToast;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.io.Analytics;
import flipboard.service.FlipboardManager;
import flipboard.service.UrlShortenTask;
import flipboard.util.FlipUtil;

import java.io.File;
import java.util.Set;

/**
 * Activity hosting the ComposeFragment.
 */
public class ComposeActivity extends FlipboardActivity {
    ComposeFragment composeFragment;
    /** Set before onCreate to close the screen at once without building it. */
    boolean shouldFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must still be called on this early return. It gets null so no saved state
        // is restored into a screen that is closing.
        if (isFinishing() || shouldFinish) {
            super.onCreate(null);
            return;
        }

        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.background_light);
        setContentView(R.layout.fragment_container);

        // The fragment is only created when there is no saved state; otherwise the restored
        // fragment is reused, so two are never stacked in the container.
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras();
            composeFragment = new ComposeFragment();
            composeFragment.setArguments(args);

            FragmentManager fm = fragmentManager;
            fm.beginTransaction().add(R.id.fragment_container, composeFragment, "compose").commit();
        } else {
            composeFragment = (ComposeFragment) fragmentManager.findFragmentByTag("compose");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.instance.logEvent("composeViewShown");
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        boolean eaten = false;

        if(composeFragment != null) {
            ComposeFragment fragment = composeFragment;
            if (item.getItemId() == R.id.compose_change_service) {
                fragment.startAccountPicker();
                eaten = true;
            } else if (item.getItemId() == R.id.compose_take_photo) {
                if (fragment.sharePhotoPath == null) {
                    FlipboardActivity activity = (FlipboardActivity) fragment.getActivity();
                    if (activity != null) {
                        FlipboardToast.showFailure(activity, activity.getString(R.string.compose_need_sd_card));
                    }
                } else {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    File file = new File(fragment.sharePhotoPath);
                    // An older file at the photo path is deleted so the camera writes a fresh file
                    // to the URI in the "output" extra.
                    if (file.exists()) {
                        file.delete();
                    }
                    intent.putExtra("output", Uri.fromFile(file));
                    // Started from the fragment, so the result is delivered to the fragment's
                    // onActivityResult.
                    fragment.startActivityForResult(intent, 7802);
                }
                // Counts as handled even when no photo can be taken
                eaten = true;
            } else if (item.getItemId() == R.id.compose_from_library) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                intent.setType("image/*");
                intent.setAction("android.intent.action.GET_CONTENT");
                fragment.startActivityForResult(intent, 7803);
                eaten = true;
            } else if (item.getItemId() == R.id.compose_shorten_links) {
                TextView postView = (TextView) fragment.getView().findViewById(R.id.compose_post);
                Set<String> urls = FlipUtil.findUrls(String.valueOf(postView.getText()), 21);
                // The set removes duplicates. Example: two URLs in the text, one of them equal to
                // link, give count 2 and two shorten tasks.
                if (fragment.link != null) {
                    urls.add(fragment.link);
                }
                // With no URLs, no dialog or task starts, but the item still counts as handled.
                if (!urls.isEmpty()) {
                    int count = urls.size();
                    // The callback gets the number of URLs, and one UrlShortenTask is started for
                    // each URL with that same callback.
                    UrlShortenCallback callback = new UrlShortenCallback(fragment, postView, count);
                    fragment.flipboardManager.runOnMainThread(new ShowShorteningDialogTask(fragment, callback));
                    for (String url : urls) {
                        FlipboardManager flipboardManager = fragment.flipboardManager;
                        new UrlShortenTask(flipboardManager, flipboardManager.currentUser).shorten(url, callback);
                    }
                }
                eaten = true;
            } else if (item.getItemId() == R.id.compose_clear) {
                ((ComposeActivity) fragment.getActivity()).confirmClear(new LoadComposeViewTask(fragment));
                eaten = true;
            }
        }

        if (!eaten) {
            return super.onMenuItemSelected(featureId, item);
        } else {
            return true;
        }
    }

    // Methods that delegate into ComposeFragment.

    /**
     * Click handler of the send button.
     */
    public void send(View v) {
        if (composeFragment != null) {
            composeFragment.send();
        }
    }

    @Override
    public void onBackPressed() {
        if (composeFragment != null) {
            FLActionBar actionBar = (FLActionBar) composeFragment.getView().findViewById(R.id.action_bar);
            // An open overflow menu uses up the back press before any confirmation.
            if (actionBar.hideOverflowMenuIfShown()) {
                return;
            }

            // Only typed text triggers the dialog; otherwise the default back handling runs at
            // once.
            if (composeFragment != null && composeFragment.hasTypedText()) {
                Runnable restart = new ComposeRefreshTask(this);
                confirmClear(restart);
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    public final void goBack() {
        Runnable launch = new ComposeLaunchTask(this);
        if (composeFragment != null && composeFragment.hasTypedText()) {
            confirmClear(launch);
        } else {
            launch.run();
        }
    }

    /**
     * Leaves the screen after the user agreed to drop the typed text, without asking again.
     */
    static void proceed(ComposeActivity activity) {
        // Both proceed and refresh end in leave. It calls the parent's onBackPressed, which skips
        // this class's override so the user is not asked again.
        activity.leave();
    }

    /**
     * Leaves the screen once a back press has been confirmed.
     */
    static void refresh(ComposeActivity activity) {
        activity.leave();
    }

    private void leave() {
        super.onBackPressed();
    }

    private void confirmClear(Runnable action) {
        OptionsDialogFragment dialog = new OptionsDialogFragment();
        dialog.setTitleRes(R.string.compose_clear_title);
        dialog.setTitle(R.string.compose_clear_msg);
        dialog.setNegativeTextRes(R.string.cancel_button);
        dialog.setPositiveTextRes(R.string.ok_button);
        // The action runs only through ClearDialogListener, so nothing happens if the dialog is
        // cancelled.
        dialog.listener = new ClearDialogListener(this, action);
        dialog.show(fragmentManager, "data_loss");
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        long t = activeTime;
        // Adds the resumed stretch still open. Example: activeTime 5000 and a resume 2000 ms ago
        // give 7000.
        if (resumeTime > 0) {
            t += System.currentTimeMillis() - resumeTime;
        }
        intent.putExtra("extra_result_active_time", t);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public final String getPageId() {
        return "compose";
    }
}
