/*
 * Supplies the tablet cover-story tile, which has no provenance, no title view, and a
 * CoverStoryTabletTileView as its tile. When its section finishes an update that has items, it
 * refreshes the cover page, but only while cover stories are enabled app-wide.
 */
package flipboard.gui.toc;

import android.content.Context;

import flipboard.app.FlipboardApplication;
import flipboard.gui.FLStaticTextView;
import flipboard.json.JsonObject;
import flipboard.service.Section;
import flipboard.service.SectionEvent;
import flipboard.util.FlipUtil;

public final class TabletCoverStoryTile extends TileProvider {

	public TabletCoverStoryTile(Context context, Section section) {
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
		super.onSectionEvent(section, event, arg);
        switch (event) {
            case END_UPDATE:
                if (section.hasItems()) {
                    JsonObject updateInfo = (JsonObject) arg;
                    CoverStoryTabletTileView coverTileView = (CoverStoryTabletTileView) tile;
                    // A refresh needs cover stories enabled plus either a "changes" flag (missing
                    // reads as false) or an empty headline.
                    if (FlipboardApplication.instance.coverStoryEnabled && (updateInfo.getBoolean("changes", false) || FlipUtil.isNullOrEmpty(coverTileView.headlineView.getText()))) {
                        TOCCoverPage page = (TOCCoverPage) getPage();
                        page.updateSection(section);
                    }
                }
                break;
        }
	}

    @Override
    protected TileView createTileView(boolean allowImagePreloadOnUiThread) {
        return new CoverStoryTabletTileView(this, allowImagePreloadOnUiThread);
    }

    public final FLStaticTextView getCoverStoryProvenanceView() {
        // This cast holds because createTileView always makes a CoverStoryTabletTileView.
        CoverStoryTabletTileView tileView = (CoverStoryTabletTileView) this.tile;
        return tileView.getCoverStoryProvenanceView();
    }
}
