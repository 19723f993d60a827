/*
 * Builds the screen for starting a new conversation thread on one feed item. onCreateView inflates
 * the compose layout, sets the host activity's title and swaps in an action bar menu whose send
 * item is an FLButton, then focuses the text field. SendButtonTextWatcher, SendClickListener and
 * ShowKeyboardRunnable each receive this fragment and read its package-private fields. So
 * activity, feedItemId, composeField and sendButton must all be set here before any of those
 * helpers runs.
 */
package flipboard.gui.section;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import flipboard.activities.ActivityFragment;
import flipboard.activities.GenericFragmentActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLButton;
import flipboard.gui.FLEditText;
import flipboard.gui.FLTextView;
import flipboard.gui.actionbar.ActionBarMenu;
import flipboard.gui.actionbar.ActionMenuItem;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.service.FlipboardManager;
import flipboard.util.FlipLog;

public final class ConversationComposeFragment extends ActivityFragment {

    GenericFragmentActivity activity;
    String feedItemId;

    FLEditText composeField;
    FLButton sendButton;

    private final String title = "New Conversation";
    private FLActionBar actionBar;

    FlipLog tracker = FlipLog.getLogger("magazine_conversation_thread_creation");

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.magazine_conversation_compose_screen, null);

        // The cast requires the host to be a GenericFragmentActivity; any other host throws
        // ClassCastException here.
        activity = (GenericFragmentActivity) getActivity();

        // Requires an arguments bundle, since getArguments() is dereferenced unchecked; a bundle
        // without the key leaves feedItemId null.
        feedItemId = getArguments().getString("feedItemId");

        ((FLTextView) activity.findViewById(R.id.generic_fragment_title)).setText(title);

        actionBar = activity.getFLActionBar();
        actionBar.setBasicSeparator(true, false);
        actionBar.overflowBelowSeparator = true;

        final ActionBarMenu actionBarMenu = new ActionBarMenu(activity.getApplicationContext());
        activity.getMenuInflater().inflate(R.menu.magazine_conversation_compose_thread_menu, actionBarMenu);

        // The send item must exist in the inflated menu resource, because the lookup result is
        // used without a null check.
        final ActionMenuItem sendMenuItem = actionBarMenu.findItemById(R.id.magazine_conversation_send_button);
        sendMenuItem.enabled = true;
        sendMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        sendMenuItem.hasPlainText = true;
        actionBar.setMenu(actionBarMenu);

        sendButton = (FLButton) sendMenuItem.getActionView();
        sendButton.setText(FlipboardApplication.instance.getString(R.string.send_button));
        sendButton.setTextColor(FlipboardApplication.instance.getResources().getColor(R.color.text_lightgray));
        // Starts disabled and gray; SendButtonTextWatcher enables it once the field holds
        // non-blank text.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new SendClickListener(this));

        actionBar.removeOverflowButton();

        composeField = (FLEditText) view.findViewById(R.id.magazine_conversation_compose_field);
        composeField.requestFocus();

        // Handed to postToMainThread instead of running inline; the runnable reads
        // fragment.activity, which is assigned above.
        FlipboardManager.instance.postToMainThread(new ShowKeyboardRunnable(this));

        composeField.addTextChangedListener(new SendButtonTextWatcher(this));

        return view;
    }
}
