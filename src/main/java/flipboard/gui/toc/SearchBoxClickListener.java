package flipboard.gui.toc;

import android.content.Intent;
import android.view.View;

import flipboard.activities.SearchTabletActivity;

/**
 * The search box of a tablet TOC page opens search.
 */
final class SearchBoxClickListener implements View.OnClickListener {
    final TOCPage page;

    SearchBoxClickListener(TOCPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.getContext().startActivity(new Intent(page.getContext(), SearchTabletActivity.class));
    }
}
