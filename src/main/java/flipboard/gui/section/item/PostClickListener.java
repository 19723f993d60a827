/*
 * Click handler that opens the social card screen for the item, section and activity held by the
 * post item it was built with, read at click time.
 */
package flipboard.gui.section.item;

import android.view.View;

import flipboard.util.SocialHelper;

final class PostClickListener implements View.OnClickListener {
    final PostItemTablet tablet;

    PostClickListener(PostItemTablet tablet) {
        this.tablet = tablet;
    }

    @Override
    public final void onClick(View argView) {
        PostItemTablet postItem = tablet;
        SocialHelper.openSocialCardActivity(postItem.item, postItem.section, postItem.activity);
    }
}
