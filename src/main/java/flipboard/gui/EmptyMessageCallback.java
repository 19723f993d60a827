package flipboard.gui;

import android.view.View;

/**
 * Shows a message in place of a ContentDrawerView's empty list, instead of the spinner.
 */
final class EmptyMessageCallback implements Runnable {
    final ContentDrawerView view;
    final String text;

    EmptyMessageCallback(ContentDrawerView view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public final void run() {
        view.emptySpinner.setVisibility(View.GONE);
        view.emptyText.setText(text);
        view.emptyText.setVisibility(View.VISIBLE);
    }
}
