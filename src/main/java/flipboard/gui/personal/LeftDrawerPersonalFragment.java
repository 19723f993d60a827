/*
 * Builds the left drawer's personal header: the signed-in user's avatar and display name, plus an
 * action bar with a settings item and a notifications bell. onCreateView finds the views,
 * registers a SectionsUpdateListener observer on the current user, then calls updateUserState to
 * fill the header from that user. onDestroyView unregisters the observer. The avatar and the name
 * share one CreateOrOpenProfileClickListener.
 */
package flipboard.gui.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import flipboard.activities.ActivityFragment;
import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.actionbar.ActionBarMenu;
import flipboard.gui.actionbar.ActionMenuItem;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceAccount;
import flipboard.service.ServiceEvent;
import flipboard.service.User;
import flipboard.util.Observer;

public class LeftDrawerPersonalFragment extends ActivityFragment {
    private Observer<User, ServiceEvent, Object> observer;

    private FLImageView avatarView;
    private FLStaticTextView displayNameView;
    private ActionMenuItem notificationItem;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.left_drawer_personal, null);
        view.setOnTouchListener(new DrawerTouchListener(this));

        // Asks the current user to refresh notifications each time the view is built, before the
        // header is filled.
        FlipboardManager.instance.currentUser.refreshNotifications();
        avatarView = (FLImageView) view.findViewById(R.id.fl_avatar);
        displayNameView = (FLStaticTextView) view.findViewById(R.id.fl_user_display_name);

        // The observer is kept in a field, so onDestroyView can remove the very instance that was
        // added.
        observer = new SectionsUpdateListener(this);
        FlipboardManager.instance.currentUser.addObserver(observer);
        FLActionBar actionBar = (FLActionBar) view.findViewById(R.id.left_drawer_action_bar);
        FlipboardActivity activity = (FlipboardActivity)getActivity();

        ActionBarMenu menu = new ActionBarMenu(activity);
        ActionMenuItem settings = menu.addItemWithId(0, R.id.debug_settings, 0,
                FlipboardApplication.instance.getResources().getString(R.string.settings_button));

        settings.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        settings.setIconRes(R.drawable.basement_settings_normal);

        // The bell has an empty title and starts with attribution turned on. updateUserState then
        // sets its enabled state and attribution from the user.
        notificationItem = menu.addItemWithId(0, R.id.menu_item_notifications, 0, "");
        notificationItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        notificationItem.setIconRes(R.drawable.basement_bell_button_normal);
        notificationItem.textColorRes = R.color.linked_text_blue;
        notificationItem.hasAttribution = true;

        actionBar.setMenu(menu);

        CreateOrOpenProfileClickListener createOrProfileClickListener = new CreateOrOpenProfileClickListener(this);
        avatarView.setOnClickListener(createOrProfileClickListener);
        displayNameView.setOnClickListener(createOrProfileClickListener);
        updateUserState(FlipboardManager.instance.currentUser);
        return view;
    }

    /**
     * Must run after onCreateView, because it writes to the avatar, name and notification views
     * found there. For anonymous users only the bell is disabled; the avatar and name keep their
     * inflated content.
     */
    final void updateUserState(User user) {
        // Update UI based on user state
        if (user.isAnonymous()) {
            // Anonymous user
            notificationItem.enabled = false;
        } else {
            ServiceAccount account = user.getAccount("flipboard");
            // With no profile image the default avatar drawable is shown instead of loading one.
            if (account.info.getProfileImageUrl() == null) {
                avatarView.setBitmap(R.drawable.avatar_default);
            } else {
                avatarView.setImage(account.info.getProfileImageUrl());
            }
            displayNameView.setText(account.info.name);
            notificationItem.enabled = true;
            // The badge shows only for a positive unread count. With 3 unread, the attribution
            // view becomes visible with the text 3 and the active bell icon is set. With 0, the
            // badge is hidden and the normal icon is restored.
            notificationItem.hasAttribution = user.unreadNotificationCount > 0;
            if (notificationItem.hasAttribution) {
                notificationItem.getAttributionView().setVisibility(View.VISIBLE);
                notificationItem.getAttributionView().setText(String.valueOf(user.unreadNotificationCount));
                notificationItem.getIconView().setImageResource(R.drawable.basement_bell_button_active);
            } else {
                notificationItem.getIconView().setImageResource(R.drawable.basement_bell_button_normal);
                notificationItem.getAttributionView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset mean a repeated call does not try to remove the observer again.
        if (observer != null) {
            FlipboardManager.instance.currentUser.removeObserver(observer);
            observer = null;
        }
    }

}
