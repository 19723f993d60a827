/*
 * Shows the web page from the extra_url extra in a lightbox screen, with an optional extra_title
 * in the action bar, and fades out on back.
 */
package flipboard.activities;

import android.os.Bundle;

import flipboard.app.R;
import flipboard.gui.FLTextViewInterface;
import flipboard.gui.FLWebView;
import flipboard.gui.actionbar.FLActionBar;

public class LightBoxHintActivity extends FlipboardActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptEnabled = false;

        setContentView(R.layout.lightbox_hint);
        FLActionBar actionBar = getFLActionBar();
        actionBar.inflateHomeButton(true, true);

        final Bundle extras = getIntent().getExtras();
        if (extras.containsKey("extra_title")) {
            String title = extras.getString("extra_title");
            FLTextViewInterface textView = (FLTextViewInterface) actionBar.findViewById(R.id.lightbox_title);
            textView.setText(title);
        }

        String url = extras.getString("extra_url");
        FLWebView webView = (FLWebView)findViewById(R.id.lightbox_webview);
        webView.setWebViewClient(new MailtoAwareWebClient(this, this));
        webView.loadUrl(url);
    }

    @Override
    protected final void onAfterBackPressed() {
        // Zero for the entering animation, so only this screen's fade-out is played.
        overridePendingTransition(0, R.anim.lightbox_fade_out);
    }
}
