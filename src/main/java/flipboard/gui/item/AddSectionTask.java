/*
 * Adds or removes the cover item's source as one of the current user's sections on a background
 * thread, then reports the result on the main thread. doInBackground builds the section from the
 * item's source fields and returns whether it added one. onPostExecute shows a success toast only
 * after an add, and refreshes the cover's subscribe button after either outcome.
 */
package flipboard.gui.item;

import android.os.AsyncTask;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.FlipboardToast;
import flipboard.model.FeedSource;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;

final class AddSectionTask extends AsyncTask {
    final SectionItemWrapper owner;

    AddSectionTask(SectionItemWrapper sectionitemwrapper) {
        super();
        owner = sectionitemwrapper;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        User user = FlipboardManager.instance.currentUser;
        // The item's source extras supply the lookup key and every field of any new section. The
        // description doubles as the section id.
        FeedSource source = owner.coverImage.item.extras;
        String description = source.description;
        String url = source.url;
        String author = source.author;
        String pictureUrl = source.getPictureUrl();
        boolean saved = source.saved;
        // A null result means the user has no section with that id, so control falls to the add
        // branch.
        Section section = user.findSectionById(description);
        boolean added;
        // Toggles the section: removes it when already saved, otherwise adds it.
        if(section != null && section.isSaved()) {
            user.removeSection(section);
            added = false;
        } else {
            // The saved flag is copied from the source rather than forced. The true flag and the
            // "sectionItem" tag are passed to addSection as they are.
            user.addSection(new Section(description, url, author, pictureUrl, saved), true, "sectionItem");
            added = true;
        }
        return Boolean.valueOf(added);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        obj = (Boolean)obj;
        super.onPostExecute(obj);
        if(((Boolean) (obj)).booleanValue())
            FlipboardToast.showSuccess((FlipboardActivity)owner.coverImage.getContext(), owner.coverImage.getResources().getString(R.string.add_section_to_your_flipboard_confirmation));
        owner.coverImage.updateSubscribeButton();
    }
}
