/*
 * Loads a section's items off the UI thread, then passes them to the cover page as provenance once
 * the load finishes. Only the first section passed to execute is used.
 */
package flipboard.gui.toc;

import android.os.AsyncTask;

import flipboard.service.FlipboardManager;
import flipboard.service.Section;

final class TOCCoverProvenanceTask extends AsyncTask<Section, Void, Section> {
    final TOCCoverPage tocCoverPage;

    TOCCoverProvenanceTask(TOCCoverPage tocCoverPage) {
        this.tocCoverPage = tocCoverPage;
    }

    @Override
    protected final Section doInBackground(Section[] details) {
        Section section = details[0];
        FlipboardManager.instance.currentUser.loadSectionItems(section);
        return section;
    }

    @Override
    protected final void onPostExecute(Section section) {
        TOCCoverPage coverPage = tocCoverPage;
        // A section that loaded no items leaves the cover's provenance untouched.
        if (section.hasItems()) {
            coverPage.setProvenance(section.items);
        }
        super.onPostExecute(section);
    }

}
