/*
 * Formats the fragment's network log entry with FlipUtil.toPrettyJson on a background thread, then
 * shows the text on the UI thread.
 */
package flipboard.gui.debug;

import android.os.AsyncTask;

import flipboard.gui.FLTextView;
import flipboard.util.FlipUtil;

final class JsonFormatTask extends AsyncTask
{
    final FLTextView textView;
    final JsonViewerFragment fragment;
    
    JsonFormatTask(JsonViewerFragment fragment, final FLTextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }
    
    /**
     * Reads fragment.entry when the task runs, so the entry must be set before execute.
     */
    protected final Object doInBackground(final Object[] array) {
        return FlipUtil.toPrettyJson(this.fragment.entry);
    }
    
    protected final void onPostExecute(final Object o) {
        final String s = (String)o;
        super.onPostExecute(s);
        this.textView.setText(s);
    }
}
