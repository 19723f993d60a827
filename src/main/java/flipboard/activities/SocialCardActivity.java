/*
 * Shows a social card for the current feed item by hosting a SocialCardFragment, and finishes at
 * once when there is no current item. On first creation it builds the fragment, copying sstream
 * launch details from the intent; after recreation it finds the restored fragment by its
 * "social_card" tag. View click handlers either delegate to that fragment or open the link action
 * menu for an author item.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.View;

import flipboard.app.R;
import flipboard.model.Item;
import flipboard.util.SocialHelper;

public class SocialCardActivity extends FeedActivity {
    SocialCardFragment socialCardFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        if (currentItem == null) {
            finish();
            return;
        }

        // create fragment and add it to the fragment container
        if (savedInstanceState == null) {
            socialCardFragment = new SocialCardFragment();
            socialCardFragment.setItem(currentItem);
            socialCardFragment.section = section;
            if (getIntent().getBooleanExtra("launched_by_sstream", false)) {
                String originSectionId = getIntent().getStringExtra("extra_origin_section_id");
                Bundle state = getIntent().getBundleExtra("extra_content_discovery_from_source");
                String tag = getIntent().getStringExtra("extra_flipboard_button_title");
                socialCardFragment.launchedByFlipboard = launchedByFlipboard;
                // An origin id that matches no section leaves originSection null, the same as when
                // no id was passed.
                socialCardFragment.originSection = originSectionId == null ? null : socialCardFragment.flipboardManager.currentUser.findSectionById(originSectionId);
                socialCardFragment.contentDiscoverySource = state;
                socialCardFragment.flipboardButtonTitle = tag;
            }
            fragmentManager.beginTransaction().add(R.id.fragment_container, socialCardFragment, "social_card").commit();
        } else {
            // The fragment manager restores the fragment itself after recreation, so it is only
            // looked up by tag here.
            socialCardFragment = (SocialCardFragment) fragmentManager.findFragmentByTag("social_card");
        }
    }

    public void send(View v) {
        if(socialCardFragment != null)
            socialCardFragment.send(v);
    }

    public void onAuthorClicked(View v) {
        // The instanceof test also rejects a null tag; only Item tags open the link action menu.
        if(v.getTag() != null && v.getTag() instanceof Item) {
            Item tag = (Item) v.getTag();
            SocialHelper.showLinkActionMenu(this, section, tag, currentItem.getPrimaryItem(), null);
        }
    }
}
