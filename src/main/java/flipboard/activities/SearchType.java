package flipboard.activities;

import android.view.View;

/**
 * The account header of the compose screen: opens the account picker.
 */
final class SearchType implements View.OnClickListener {
    final ComposeFragment fragment;

    SearchType(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.startAccountPicker();
    }
}
