/*
 * Applies a reserved short link to the compose screen. The link becomes the fragment's link and is
 * mapped to the original URL in the attachments map, then the preview is refreshed and the busy
 * spinner hidden.
 */
package flipboard.activities;

import android.view.View;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.json.JsonObject;

import java.util.HashMap;

/** Posts new short-url to the compose view. */
final class ShortUrlUpdater implements Runnable {
    final UrlReserveCallback holder;
    final JsonObject response;
    ShortUrlUpdater(UrlReserveCallback holder, JsonObject response) {
        this.holder = holder;
        this.response = response;
    }

    @Override public final void run() {
        // A missing "result" field sets link to null, and that null key still goes into the map.
        holder.composeFragment.link = response.getString("result", null);
        if (holder.composeFragment.attachments == null) {
            holder.composeFragment.attachments = new HashMap<String, String>();
        }
        holder.composeFragment.attachments.put(holder.composeFragment.link, holder.url);
        View v = holder.composeFragment.getView();
        // View updates are skipped when the fragment has no view, but link and attachments are set
        // regardless.
        if (v != null) {
            holder.composeFragment.updateLinkPreview(v);
            View textBusy = v.findViewById(R.id.compose_link_busy);
            textBusy.setVisibility(View.GONE);
            //append the short url to the editview's text for twitter
            TextView editView = (TextView) v.findViewById(R.id.compose_post);
            // Only twitter gets the short link appended to the post text, with a leading space.
            if ("twitter".equals(holder.composeFragment.serviceName)) {
                editView.append(" " + holder.composeFragment.link);
            }
        }
    }
}
