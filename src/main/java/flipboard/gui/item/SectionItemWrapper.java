package flipboard.gui.item;

import android.view.View;

/**
 * The subscribe button of a section tile: adds or removes the section shown (AddSectionTask).
 */
final class SectionItemWrapper implements View.OnClickListener {
    final SectionItemCoverImage coverImage;

    SectionItemWrapper(SectionItemCoverImage coverImage) {
        this.coverImage = coverImage;
    }

    @Override
    public final void onClick(View view) {
        new AddSectionTask(this).execute();
    }
}
