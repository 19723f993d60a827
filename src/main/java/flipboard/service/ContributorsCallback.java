/*
 * Wraps another Callback so that, before a result is passed on, the result's "contributors" string
 * is parsed into the section's filters. Parse failures and plain errors both reach the wrapped
 * callback as onError, and the wrapped callback may be null.
 */
package flipboard.service;

import java.io.IOException;

import flipboard.json.ConfigParser;
import flipboard.json.JsonObject;

final class ContributorsCallback implements Callback {

    final Section section;

    final Callback delegate;

    ContributorsCallback(Section sect, Callback cb) {
        section = sect;
        delegate = cb;
    }

    @Override
    public final void onResult(JsonObject object) {
        try {
            // If the parser throws, the assignment never happens, so filters keep their old value
            // and the delegate gets "Parser exception" instead of the result.
            section.filters = new ConfigParser(object.getString("contributors")).readCommentaryList();
            if (delegate != null) {
                delegate.onResult(object);
            }
        } catch (IOException e) {
            if (delegate != null) {
                delegate.onError("Parser exception");
            }
        }
    }

    @Override
    public final void onError(String msg) {
        if (delegate != null) {
            delegate.onError(msg);
        }
    }

}
