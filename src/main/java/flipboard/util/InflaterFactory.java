package flipboard.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A Factory2 that creates no view itself, so the inflater falls back to its own creation. It is
 * set on inflaters that come back without any factory (see FlipboardActivity.onCreate).
 */
public final class InflaterFactory implements LayoutInflater.Factory2 {
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return null;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return null;
    }
}
