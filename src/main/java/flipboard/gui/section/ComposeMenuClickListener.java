/*
 * Opens the conversation compose screen when the compose menu item is tapped. It passes the owning
 * fragment's feed item id as an argument and stacks the new fragment over the fragment container.
 */
package flipboard.gui.section;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import flipboard.app.R;

final class ComposeMenuClickListener implements MenuItem.OnMenuItemClickListener {

    /**
     * The containing fragment
     */
    final MagazineConversationFragment owner;

    /**
     * Basic constructor for this class
     *
     * @param theOwner The MagazineConversationFragment containing this listener
     */
    ComposeMenuClickListener(final MagazineConversationFragment theOwner) {
        this.owner = theOwner;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        ConversationComposeFragment compose = new ConversationComposeFragment();
        Bundle args = new Bundle();
        // The id is read from the owner at click time, so it is whatever the fragment holds then.
        args.putString("feedItemId", owner.feedItemId);
        compose.setArguments(args);
        FragmentTransaction transaction = owner.activity.fragmentManager.beginTransaction();
        // The four animations are given in the order enter, exit, pop-enter, pop-exit.
        transaction.setCustomAnimations(R.anim.slide_in_from_end, R.anim.slide_out_to_end, R.anim.stack_pop, R.anim.slide_out_to_end);
        transaction.add(R.id.fragment_container, compose, "magazine_conversation_compose");
        // Adding to the back stack lets Back remove the compose fragment and return to the
        // conversation list.
        transaction.addToBackStack(null);
        transaction.commit();
        // Returning true marks the click as handled.
        return true;
    }

}
