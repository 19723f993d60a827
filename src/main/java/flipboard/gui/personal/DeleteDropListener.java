/*
 * Animates a delete button beside the section grid and, on a drop, deletes or moves the current
 * user's section. It tracks whether the last touch lay over that button and reads the sourceIndex
 * and targetIndex that GridLongClickListener stored on the fragment.
 */
package flipboard.gui.personal;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import flipboard.app.R;
import flipboard.service.Section;
import flipboard.service.FlipboardManager;
import flipboard.service.User;

final class DeleteDropListener implements org.askerov.dynamicgid.l {
    final TocFragment fragment;
    final ImageButton deleteButton;
    boolean overDelete;

    DeleteDropListener(TocFragment t, ImageButton i) {
        fragment = t;
        deleteButton = i;
    }

    @Override
    public void a() {
        // The body runs only while gridView.a is set, and it clears the flag first, so a repeat
        // call does nothing.
        if (fragment.gridView.a) {
            fragment.gridView.a = false;
            // Slides the button back to the offset b() starts it from, then HideButtonRunnable
            // makes it invisible after 1000 ms, well after the 225 ms animation.
            deleteButton.animate().translationX(-deleteButton.getWidth()).setDuration(225);
            FlipboardManager.instance.postDelayedToMain(1000, new HideButtonRunnable(this));
            if (overDelete) {
                User user = FlipboardManager.instance.currentUser;
                // Grid positions are one ahead of user.sections, so grid position 3 deletes
                // sections.get(2).
                Section deletedSection = user.sections.get(fragment.sourceIndex - 1);
                user.deleteSection(deletedSection);
            } else {
                FlipboardManager.instance.currentUser.moveSection(fragment.sourceIndex - 1, fragment.targetIndex - 1, false);
            }
        }
    }

    @Override
    public void b() {
        deleteButton.setVisibility(View.VISIBLE);
        // The button is placed one width left of its resting spot, then animated to 0 over 225 ms.
        deleteButton.setTranslationX(-deleteButton.getWidth());
        deleteButton.animate().translationX(0).setDuration(225);
    }

    @Override
    public void a(MotionEvent event) {
        if (fragment.gridView.a) {
            boolean oldValue = overDelete;
            // Hit test against the button's layout bounds: x left of its right edge and y strictly
            // between its top and bottom.
            overDelete = (event.getX() < deleteButton.getRight()
                    && event.getY() > deleteButton.getTop()
                    && event.getY() < deleteButton.getBottom());
            // The image is swapped only when the state flips, not on every move event.
            if (oldValue != overDelete) {
                if (overDelete) {
                    deleteButton.setImageResource(R.drawable.delete_state_active);
                } else {
                    deleteButton.setImageResource(R.drawable.delete_state);
                }
            }
        }
    }
}
