/*
 * Full-screen dialog fragment that hosts a supplied custom view in its container. The caller sets
 * customView and customViewCallback before showing. Without a view, the fragment removes itself
 * once its view is created. Stopping it hides the view and reports that through the callback.
 */
package flipboard.gui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import flipboard.app.R;

public final class VideoFragment extends FlipboardDialogFragment {
    ViewGroup container;
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, R.style.FloydTheme);
        // Overrides the retention set by the base constructor, so this fragment is not kept across
        // activity recreation.
        setRetainInstance(false);
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.video_fragment, viewGroup, true);
        this.container = (ViewGroup) inflate.findViewById(R.id.videoview_container);
        if (this.customView != null) {
            this.container.addView(this.customView);
        }
        return inflate;
    }

    public final void onViewCreated(View view, Bundle bundle) {
        if (this.customView == null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    public final void hideCustomView() {
        if (this.customView != null) {
            this.container.removeView(this.customView);
            this.customView = null;
            // The callback is told only after the view has left the container and the field is
            // cleared, so a second call does nothing.
            this.customViewCallback.onCustomViewHidden();
        }
    }

    public final void onStop() {
        hideCustomView();
        super.onStop();
    }
}
