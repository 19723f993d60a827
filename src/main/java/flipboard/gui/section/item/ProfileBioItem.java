/*
 * Shows a profile header built in code once inflation finishes: an avatar, a name, an optional
 * description and one action button. bind fills the views from the section's title and its state's
 * imageInfo. It registers a listener on the section only while the view has a window, and
 * onAttachedToWindow and onDetachedFromWindow add and remove that same listener, so a bound
 * section is observed just while the view is on screen. The button's label is chosen again on
 * every bind.
 */
package flipboard.gui.section.item;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.item.ItemBinder;
import flipboard.model.FeedItem;
import flipboard.model.Item;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

/**
 * The bio on the first page of a profile section (layout profile_bio_layout): the avatar and
 * name of the profile and a button that follows the profile, or edits one's own account. It
 * follows account updates of the section (AccountUpdateListener) and rebinds on them.
 */
public class ProfileBioItem extends LinearLayout implements ItemBinder {
    Section section;
    FeedItem item;
    FLImageView avatarView;
    TextView nameView;
    TextView descriptionView;
    Button followButton;
    private AccountUpdateListener accountListener;

    public ProfileBioItem(Context context) {
        super(context);
    }

    public ProfileBioItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Context context = getContext();
        // Children stack top to bottom and are centered across the width.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 96 dp to pixels for the square avatar; at a density of 2.0 that is 192 px on
        // each side.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96, getResources().getDisplayMetrics());
        avatarView = new FLImageView(context);
        addView(avatarView, new LayoutParams(size, size));
        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        nameView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        descriptionView = new TextView(context);
        descriptionView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(descriptionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        followButton = new Button(context);
        followButton.setOnClickListener(new ProfileBioClickListener(this));
        addView(followButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the profile of section.
     */
    public final void bind(Section section, FeedItem item) {
        // Only a change of section moves the listener: the old section loses it, and the new one
        // gets it now only if the view already has a window token; otherwise onAttachedToWindow
        // registers it later.
        if (this.section != section) {
            if (this.section != null && accountListener != null) {
                this.section.removeObserver(accountListener);
            }
            this.section = section;
            if (section != null && getWindowToken() != null) {
                observe();
            }
        }
        // The item is stored even when section is null, so getItem reflects the last bind; with a
        // null section the views keep their old contents.
        this.item = item;
        if (section == null) {
            return;
        }
        nameView.setText(section.getTitle());
        // Avatar and description each hide (GONE, taking no space) when state, imageInfo or the
        // field they show is missing.
        Item info = section.state != null ? section.state.imageInfo : null;
        if (info != null && info.picture != null) {
            avatarView.setImage(info.picture);
            avatarView.setVisibility(View.VISIBLE);
        } else {
            avatarView.setVisibility(View.GONE);
        }
        if (info != null && info.feedTitle != null) {
            descriptionView.setText(info.feedTitle);
            descriptionView.setVisibility(View.VISIBLE);
        } else {
            descriptionView.setVisibility(View.GONE);
        }
        // Label choice, first match wins: the edit label when the current user's uid equals
        // info.kind, otherwise the confirmation label when the section is synced, otherwise the
        // follow label; a null info skips straight to the synced check.
        if (info != null && FlipboardManager.instance.currentUser.uid.equals(info.kind)) {
            followButton.setText(getResources().getString(R.string.edit_profile));
        } else if (section.isSynced()) {
            followButton.setText(getResources().getString(R.string.add_section_to_your_flipboard_confirmation));
        } else {
            followButton.setText(getResources().getString(R.string.social_button_follow));
        }
    }

    private void observe() {
        // The listener is made once and reused, so the instance added to a section is the same one
        // later removed.
        if (accountListener == null) {
            accountListener = new AccountUpdateListener(this);
        }
        section.addObserver(accountListener);
    }

    @Override
    public void bindItem(Section section, FeedItem item) {
        bind(section, item);
    }

    @Override
    public FeedItem getItem() {
        return item;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (section != null) {
            observe();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters on detach but keeps section, so reattaching without a new bind observes the
        // same section again.
        if (section != null && accountListener != null) {
            section.removeObserver(accountListener);
        }
    }
}
