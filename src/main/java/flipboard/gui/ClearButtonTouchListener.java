/*
 * Makes the right-hand compound drawable of an FLEditText act as a clear button: a press on the
 * icon shows it, and any other action there empties the text.
 */
package flipboard.gui;

import android.view.MotionEvent;
import android.view.View;

final class ClearButtonTouchListener implements View.OnTouchListener {
    final FLEditText editText;

    ClearButtonTouchListener(FLEditText editText) {
        this.editText = editText;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Hit test: the right drawable slot (index 2) must be set, x must fall within one icon
        // width of the right padding edge, and y must fall inside a vertically centred band of
        // icon height plus drawablePadding. Example: height 100, icon 20 and padding 10 give 35 <
        // y < 65.
        if (this.editText.getCompoundDrawables()[2] != null && motionEvent.getX() > ((float) ((this.editText.getWidth() - this.editText.getPaddingRight()) - this.editText.clearIcon.getIntrinsicWidth())) && motionEvent.getY() > ((float) (((this.editText.getHeight() - this.editText.clearIcon.getIntrinsicHeight()) - this.editText.drawablePadding) / 2)) && motionEvent.getY() < ((float) (((this.editText.getHeight() + this.editText.clearIcon.getIntrinsicHeight()) + this.editText.drawablePadding) / 2))) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                this.editText.showClearIcon(true);
            } else {
                this.editText.setText("");
            }
        }
        // Returning false leaves the event unconsumed, so the EditText still handles the touch
        // itself.
        return false;
    }
}
