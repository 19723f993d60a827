/*
 * Supplies the phone cover-story tile, which has no provenance, no title view, and a
 * CoverStoryPhoneTileView as its tile. When its section finishes an update that has items, it
 * refreshes the cover page if the update reports changes or the headline is still empty.
 */
package flipboard.gui.toc;

import android.content.Context;

import flipboard.gui.FLStaticTextView;
import flipboard.json.JsonObject;
import flipboard.service.Section;
import flipboard.service.SectionEvent;
import flipboard.util.FlipUtil;

public final class PhoneCoverStoryTile extends TileProvider {

	public PhoneCoverStoryTile(Context context, Section section) {
		super(context, section);
	}

	@Override
	public boolean showProvenance() {
		return false;
	}

	@Override
	protected boolean hasTitleView() {
		return false;
	}

	@Override
	public void onSectionEvent(Section section, SectionEvent event, Object arg) {
		// Base handling runs first.
		super.onSectionEvent(section, event, arg);
        switch (event) {
            case END_UPDATE:
                if (section.hasItems()) {
                    // The casts assume END_UPDATE carries a JsonObject, the tile came from
                    // createTileView, and the page is a TOCCoverPage. A missing "changes" key
                    // reads as false.
                    JsonObject updateInfo = (JsonObject) arg;
                    CoverStoryPhoneTileView coverTileView = (CoverStoryPhoneTileView) tile;
                    if (updateInfo.getBoolean("changes", false) || FlipUtil.isNullOrEmpty(coverTileView.headlineView.getText())) {
                        TOCCoverPage page = (TOCCoverPage) getPage();
                        page.updateSection(section);
                    }
                }
                break;
        }
	}

    @Override
    protected TileView createTileView(boolean allowImagePreloadOnUiThread) {
        return new CoverStoryPhoneTileView(this, allowImagePreloadOnUiThread);
    }

    public final FLStaticTextView getCoverStoryProvenanceView() {
        CoverStoryPhoneTileView phoneTileView = (CoverStoryPhoneTileView) this.tile;
        return phoneTileView.getCoverStoryProvenanceView();
    }
}
