/*
 * Debug screen that shows one NetworkLogEntry as formatted JSON. A padded vertical ScrollView
 * wraps a HorizontalScrollView, so long lines scroll sideways. A placeholder text shows until
 * JsonFormatTask replaces it with the formatted result.
 */
package flipboard.gui.debug;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import flipboard.activities.ActivityFragment;
import flipboard.app.R;
import flipboard.gui.FLTextView;
import flipboard.io.NetworkLogEntry;

public final class JsonViewerFragment extends ActivityFragment
{
    /**
     * Set by NetworkLogItemClickListener before the fragment is shown; onCreateView passes it to
     * the format task.
     */
    NetworkLogEntry entry;
    
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final Context context = layoutInflater.getContext();
        final int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.item_space);
        final ScrollView scrollView = new ScrollView(context);
        scrollView.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
        // Stretches the content to at least the scroll view's height.
        scrollView.setFillViewport(true);
        final HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
        scrollView.addView(horizontalScrollView);
        final FLTextView flTextView = new FLTextView(context);
        flTextView.setText("Parsing and formatting json...");
        horizontalScrollView.addView(flTextView);
        // Formatting runs off the UI thread, so a large entry does not hold up view creation.
        new JsonFormatTask(this, flTextView).execute(new Void[] { null });
        return scrollView;
    }
}
