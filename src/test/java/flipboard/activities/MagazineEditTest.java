package flipboard.activities;

import flipboard.StubServerApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import flipboard.FlipboardTestRunner;
import flipboard.app.R;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.audio.MediaPlayerService;
import flipboard.stubserver.StubServerTest;
import flipboard.util.ShareUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The owner's magazine menu on an open magazine section: "Edit magazine" opens the form filled
 * with the magazine and Done saves the new title and description on the server and in the app;
 * "Delete magazine", once confirmed, deletes it on the server and drops it from the user.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class MagazineEditTest {

    @Test
    public void editSavesTheNewTitleAndDescription() throws Exception {
        String uid = MagazineTestSupport.signUp("editor@example.org");
        JSONObject magazine = MagazineTestSupport.magazineOnServer(uid, "Trips");
        String remoteId = magazine.getString("remoteid");
        MagazineTestSupport.flipOnServer(uid, magazine, MagazineTestSupport.baseUrl() + "/article/news-1");
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ShareUtil.editMagazine(MagazineTestSupport.open(magazine), host);
        Intent intent = shadowOf(host).getNextStartedActivity();

        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.create_magazine_title);
        assertEquals("Trips", title.getText().toString());
        title.setText("Road trips");
        ((TextView) activity.findViewById(R.id.create_magazine_description)).setText("Long drives");
        activity.findViewById(R.id.done_button).performClick();

        MagazineTestSupport.waitFor(activity::isFinishing);
        JSONObject saved = MagazineTestSupport.serverMagazines(uid).getJSONObject(0);
        assertEquals("Road trips", saved.getString("title"));
        assertEquals("Long drives", saved.getString("description"));
        assertEquals("Road trips", FlipboardManager.instance.currentUser.findMagazine(remoteId).title);
        assertTrue(shadowOf(activity).getResultIntent().hasExtra("edit_magazine_object"));
    }

    @Test
    public void confirmedDeleteRemovesTheMagazine() throws Exception {
        String uid = MagazineTestSupport.signUp("deleter@example.org");
        JSONObject magazine = MagazineTestSupport.magazineOnServer(uid, "Old stuff");
        String remoteId = magazine.getString("remoteid");
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ShareUtil.deleteMagazine(host, MagazineTestSupport.open(magazine));
        MagazineTestSupport.settle();

        // The dialog's negative button is the delete one.
        DialogFragment confirm = (DialogFragment) host.fragmentManager.findFragmentByTag("delete_magzine_dialog");
        confirm.getDialog().findViewById(R.id.negative).performClick();

        MagazineTestSupport.waitFor(() -> MagazineTestSupport.serverMagazines(uid).length() == 0);
        MagazineTestSupport.waitFor(() -> FlipboardManager.instance.currentUser.findMagazine(remoteId) == null);
        assertTrue(host.isFinishing());
    }

    @Test
    public void theOwnerRemovesAContributor() throws Exception {
        String bob = AccountScreens.server("/v1/flipboard/create", "username", "bob", "password", "secret1", "realName", "Bob Stone")
                .replaceFirst("(?s).*\"userid\":(\\d+).*", "$1");
        String uid = MagazineTestSupport.signUp("owner@example.org");
        JSONObject magazine = MagazineTestSupport.magazineOnServer(uid, "Gardens");
        MagazineTestSupport.api("curator/acceptContributorInvite", bob, "target", magazine.getString("magazineTarget"), "inviteToken", "t");
        Section section = MagazineTestSupport.open(magazine);
        // As the magazine's page loads its contributors.
        section.refresh(null);
        MagazineTestSupport.waitFor(() -> section.filters != null && section.filters.size() == 2);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        SectionTabletActivity activity = Robolectric.buildActivity(SectionTabletActivity.class, section.createIntent(app, new Bundle())).setup().get();
        MagazineTestSupport.settle();

        activity.showContributors(null);
        MagazineTestSupport.settle();
        DialogFragment list = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("edit_contributors");
        assertTrue(ProfileNotificationsTest.shows(list.getView(), "Contributors to Gardens"));
        ListView rows = (ListView) list.getView().findViewById(R.id.settings_listview);
        // header, owner, header, then the owner again and Bob as the server lists them
        View bobRow = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
        assertTrue(ProfileNotificationsTest.shows(bobRow, "Bob Stone"));
        bobRow.findViewById(R.id.remove_button).performClick();
        AccountScreens.pressDialogButton(activity, "remove_contributor_confirm", R.id.positive);

        MagazineTestSupport.waitFor(() -> !MagazineTestSupport.api("curator/magazineContributors", uid, "sectionid",
                magazine.getString("remoteid")).toString().contains("Bob Stone"));
    }
}
