/*
 * A pass-through activity that turns an incoming link into a section launch and then finishes
 * right away. It records the navigation source whenever an intent is present. When that intent
 * carries a data URI, it opens a section whose id wraps the link: the link is encoded, prefixed
 * with url/, then encoded again.
 */
package flipboard.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FlipboardFragmentActivity;

import flipboard.model.NavigationSource;
import flipboard.util.FlipLog;
import flipboard.util.StringUtils;

public class FacebookDeepLinkHandler extends FlipboardFragmentActivity {
    private static FlipLog log = FlipLog.getLogger("facebookdeeplinkhandler");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = new Bundle();
            bundle.putString("source", "facebook_app");
            FlipboardManager.instance.navigationSource = NavigationSource.facebook_app;

            Uri data = intent.getData();
            if (data != null) {
                String url = data.toString();
                StringBuilder sb = new StringBuilder();
                sb.append("resolve/flipboard/").append(StringUtils.urlEncode("url/" + StringUtils.urlEncode(url)));
                Intent sectionIntent = Section.createSectionIntent(this, sb.toString(), bundle);
                log.d("Launching deep link %s %s", sectionIntent, sectionIntent.getExtras());
                startActivity(sectionIntent);
            }
        }
        // Finishes in every case, including a missing intent or data URI, so no screen of its own
        // remains.
        finish();
    }
}
