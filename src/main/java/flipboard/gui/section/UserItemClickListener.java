/*
 * Item click handler for a UserListFragment's list that opens the tapped user as a section through
 * SocialHelper.
 */
package flipboard.gui.section;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import flipboard.model.Item;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class UserItemClickListener implements AdapterView.OnItemClickListener {
    final UserListFragment fragment;

    UserItemClickListener(UserListFragment userListFragment) {
        this.fragment = userListFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions at or past users.size() are rows after the users and are ignored. With 10
        // users, position 10 does nothing.
        if (position < this.fragment.users.size()) {
            Item f = this.fragment.users.get(position);
            SocialHelper.openSection(new Section(f), this.fragment.getActivity(), Bundle.EMPTY);
        }
    }
}
