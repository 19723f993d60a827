/*
 * Each long press on the sections list switches it between editing and normal mode, and returning
 * true consumes the press.
 */
package flipboard.gui.personal;

import android.view.View;
import android.widget.AdapterView;

final class EditModeLongClickListener implements AdapterView.OnItemLongClickListener {
    final UserSectionsFragment fragment;

    EditModeLongClickListener(UserSectionsFragment userSectionsFragment) {
        fragment = userSectionsFragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.listView.setEditing(!fragment.listView.editing);
        return true;
    }
}
