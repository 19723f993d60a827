/*
 * Watches the compose field: after each change it either strips a partly deleted twitter reference
 * link or refreshes the counter and marks the text edited.
 */
package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import flipboard.app.R;

final class ComposeTextWatcher implements TextWatcher {
    final ComposeFragment composeFragment;
    final View view;

    ComposeTextWatcher(ComposeFragment composeFragment, View fragment) {
        this.composeFragment = composeFragment;
        this.view = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        boolean isReferenceLinkRemoved = false;
        boolean isTwitter = (composeFragment.selectedAccount != null) && "twitter".equals(composeFragment.selectedAccount.info.service);
        String text = ((TextView) view.findViewById(R.id.compose_post)).getText().toString();

        // Deleting the last character of the reference link removes the whole link.
        if (isTwitter && composeFragment.referenceLink != null && text != null
                && text.endsWith(composeFragment.referenceLink.substring(0, composeFragment.referenceLink.length() - 1))) {
            // The check matches text ending with the link minus its last character, so cutting a
            // full link length also removes one character before that fragment, usually the space;
            // max keeps a fragment-only text at empty.
            text = text.substring(0, Math.max(0, text.length() - composeFragment.referenceLink.length()));
            isReferenceLinkRemoved = true;
        }

        if (isReferenceLinkRemoved) {
            EditText composeView = (EditText) view.findViewById(R.id.compose_post);
            // setText calls this watcher again for the new text; setSelection then puts the cursor
            // at the end.
            composeView.setText(text);
            composeView.setSelection(text.length());
        } else {
            composeFragment.updateCharsLeft(view);
            // Marks the text edited so bindAccount keeps it when the account changes.
            composeFragment.textEdited = true;
        }
    }
}
