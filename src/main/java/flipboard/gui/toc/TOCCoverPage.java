/*
 * Table-of-contents page that shows the cover-stories section as a large TabletCoverStoryTile,
 * with the other sections in a DynamicGridLayout. setSections requires the cover-stories section
 * to come first. It creates the tile once, hands the remaining sections to the superclass, and
 * then puts the cover section back at index 0. Provenance text is built from feed items in
 * setProvenance and applied on the main thread. onMeasure splits the page between cover and grid,
 * by height in portrait and by width in landscape. onLayout places hover previews around their
 * anchors, kept within the grid's edges.
 */
package flipboard.gui.toc;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.SocialProvenanceFormatter;
import flipboard.model.FeedItem;
import flipboard.samsung.spen.TOCSectionPreview;
import flipboard.service.Section;
import flipboard.service.FlipboardManager;
import flipboard.service.HintManager;
import flipboard.util.AndroidUtil;
import flipboard.util.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * Table of contents page showing the cover stories next to a grid of section tiles.
 */
public class TOCCoverPage extends TOCPage implements View.OnClickListener {
    /**
     * The section opened by onClick. It is set on the first setSections call and replaced by
     * updateSection.
     */
    private Section coverSection;
	private RelativeLayout coverStoryContainer;
	/**
	 * Created only once. onLayout uses it without a null check, so setSections must have run
	 * before the first layout.
	 */
	private TabletCoverStoryTile coverPreview;
	private View noInternetView;
    /**
     * onClick acts only when the clicked view equals this button.
     */
    private FLImageView actionButton;
	/**
	 * Shrinks the cover's share of the page from 0.7 to 0.5 in onMeasure.
	 */
	private boolean use5UpToc;

	FLStaticTextView provenanceView;

	public TOCCoverPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected void onFinishInflate() {
		coverStoryContainer = (RelativeLayout) findViewById(R.id.coverStoryContainer);
		gridLayout = (DynamicGridLayout) findViewById(R.id.tilesContainer);

		// Portrait uses one row of two tiles under the cover, padded on top, and landscape uses
		// one column of two beside it, padded on the left. setUse5UpToc later replaces this with
		// one or two rows of two columns.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			gridLayout.setGridSize(1, 2);
			gridLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.toc_inter_padding), 0, 0);
		} else {
			gridLayout.setGridSize(2, 1);
			gridLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.toc_inter_padding), 0, 0, 0);
		}

		noInternetView = findViewById(R.id.no_internet);

		super.onFinishInflate();
	}

	@Override
	final void setSections(List<Section> s, Map<Section, TileProvider> tileProviders) {
		// The list must be non-empty, because get(0) throws on an empty list. A first section that
		// is not cover stories throws RuntimeException.
		Section firstSection = s.get(0);
		if (!firstSection.isCoverStories()) {
			throw new RuntimeException("Not cover stories: " + firstSection);
		}
		// Later calls keep the existing tile and coverSection and start no new provenance task, so
		// changes to the cover section go through updateSection.
		if (coverPreview == null) {
			TabletCoverStoryTile coverPreview = new TabletCoverStoryTile(getContext(), firstSection);
			this.coverPreview = coverPreview;
			coverPreview.setSPenHoverListener(this);
			coverStoryContainer.addView(coverPreview);
			coverSection = firstSection;
			new TOCCoverProvenanceTask(this).execute(firstSection);
		}
		// Cover stories are shown large and always the top story.. strip from the tile section list
		s = s.subList(1, s.size());
		// The superclass receives a subList view holding only the tile sections, and the cover
		// section is inserted at index 0 of sections afterwards.
		super.setSections(s, tileProviders);

		// Add the cover stories section!
		sections.add(0, firstSection);
	}


    /**
     * The provenance view is taken from the tile on first use. Null items or a tile without a
     * provenance view leave the text unchanged, and the text itself is set by ProvenanceRunnable
     * on the main thread.
     */
    void setProvenance(List<FeedItem> items) {
        SocialProvenanceFormatter socialProvenanceFormatter = new SocialProvenanceFormatter(getContext());
        // The cover tile's provenance view is fetched when none is set yet.
        if (provenanceView == null) {
			final FLStaticTextView provTextView = coverPreview.getCoverStoryProvenanceView();
			if (provTextView != null) {
				setCoverStoryProvenanceView(provTextView);
			}
        }
        if (provenanceView != null && items != null) {
            provenanceView.getMeasuredWidth();
            provenanceView.getPaddingLeft();
            provenanceView.getPaddingRight();
            provenanceView.getMaxLines();
            provenanceView.getPaint();
            String provenanceText = socialProvenanceFormatter.buildAuthorSummary(items);
            ProvenanceRunnable runnable = new ProvenanceRunnable(this, provenanceText);
            FlipboardManager.instance.runOnMainThread(runnable);
        }
    }

	/**
	 * The cover stories changed: the cover tile is bound again and its provenance rebuilt.
	 */
	final void updateSection(Section section) {
		// Unlike setSections, this rebinds the existing tile and always starts a new provenance
		// task.
		coverSection = section;
		if (coverPreview != null) {
			coverPreview.rebindTile(coverPreview.getCurrentTile());
		}
		new TOCCoverProvenanceTask(this).execute(section);
	}

	protected void setCoverStoryProvenanceView(FLStaticTextView textView) {
		provenanceView = textView;
	}

	protected void setUse5UpToc(boolean use5up) {
		use5UpToc = use5up;
		// Example: use5up true gives a 2x2 grid, and false gives 1x2, whatever the orientation.
		int rows = use5up ? 2 : 1;
		gridLayout.setGridSize(rows, 2);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

		int displayWidth = MeasureSpec.getSize(widthMeasureSpec);
		int displayHeight = MeasureSpec.getSize(heightMeasureSpec);
		// The share is the fraction of the page height in portrait, or of the width in landscape,
		// that goes to the cover.
		double coverStoryContainerSizePercent = 0.7;
		if (use5UpToc) {
			coverStoryContainerSizePercent = 0.5;
		}

		if (displayHeight > displayWidth) {
			// (1.) In portrait mode we have to resize cover story container layout and tile container layout as well.
            int coverHeight = (int) (coverStoryContainerSizePercent * MeasureSpec.getSize(heightMeasureSpec));
            // Example: on a 1280-high portrait page at 0.7 the cover gets 896 and the grid 384. In
            // 5-up mode each gets 640.
            int tilesHeight = MeasureSpec.getSize(heightMeasureSpec) - coverHeight;
            coverStoryContainer.measure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(coverHeight, MeasureSpec.getMode(heightMeasureSpec)));

            int coverPreviewMeasuredWidth = coverStoryContainer.getMeasuredWidth();
            int coverPreviewMeasuredHeight = coverStoryContainer.getMeasuredHeight();

			RelativeLayout relativeLayout = coverStoryContainer;
			// The tile is forced to exactly the container's measured size, but only when there are
			// sections.
			if (sections.size() > 0) {
                int widthSpec = MeasureSpec.makeMeasureSpec(coverPreviewMeasuredWidth, MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(coverPreviewMeasuredHeight, MeasureSpec.EXACTLY);
				if (coverPreview != null) {
					coverPreview.measure(widthSpec, heightSpec);
				}
			}

			// The grid keeps the full width and gets only the height left under the cover.
			gridLayout.measure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(tilesHeight, MeasureSpec.getMode(heightMeasureSpec)));
		} else {
			// (2.) In landscape mode we have to resize the cover story container layout only.
			int coverStoryContainerLayoutWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * coverStoryContainerSizePercent);
			// Example: on a 1280-wide landscape page at 0.7 the cover gets 896 and the grid 384,
			// both at full height.
			coverStoryContainer.measure(MeasureSpec.makeMeasureSpec(coverStoryContainerLayoutWidth, MeasureSpec.EXACTLY), heightMeasureSpec);

			// Rest of the width is for toc tiles.
			int tilesWidth = MeasureSpec.getSize(widthMeasureSpec) - coverStoryContainerLayoutWidth;
			gridLayout.measure(MeasureSpec.makeMeasureSpec(tilesWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
		}

		// The no-internet view may be anything up to the full page size.
		noInternetView.measure(MeasureSpec.makeMeasureSpec(displayWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(displayHeight, MeasureSpec.AT_MOST));

		// Cover-story previews match their anchor's size, and others are 1.5 times larger. For
		// example, a 200x100 anchor gives a 300x150 preview plus padding.
		for (TOCSectionPreview preview : sectionPreviews) {
			if (preview.coverStories) {
				preview.measure(MeasureSpec.makeMeasureSpec(preview.getAnchor().getWidth() + preview.getPaddingLeft()
                        + preview.getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(preview.getAnchor().getHeight() + preview.getPaddingTop()
                                + preview.getPaddingBottom(), MeasureSpec.EXACTLY));
			} else {
				preview.measure(MeasureSpec.makeMeasureSpec(preview.getAnchor().getWidth() * 3 / 2 + preview.getPaddingLeft()
                        + preview.getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(preview.getAnchor().getHeight() * 3 / 2 + preview.getPaddingTop()
                                + preview.getPaddingBottom(), MeasureSpec.EXACTLY));
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int coverPreviewMeasuredHeight = coverStoryContainer.getMeasuredHeight();
		// The tile sits at the origin of coverStoryContainer, so these coordinates are relative to
		// that container, not to this page.
		TileProvider coverStoryTileView = coverPreview;
        coverStoryTileView.layout(0, 0, coverStoryTileView.getMeasuredWidth() + 0,
                coverStoryTileView.getMeasuredHeight() + 0);

        // In portrait the grid starts at the left edge, and in landscape it starts right of the
        // cover. In both it is aligned to the page's bottom.
        int left = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ?
                l : coverStoryContainer.getMeasuredWidth() + l;
        gridLayout.layout(left, getHeight() - gridLayout.getMeasuredHeight(), r, b);

		coverStoryContainer.layout(l, t, r, coverStoryContainer.getMeasuredHeight());

		int x = l + 0;
		int y = b - (noInternetView.getMeasuredHeight() + 0);
		// Pinned to the bottom-left corner at its measured size.
		noInternetView.layout(x, y, x + noInternetView.getMeasuredWidth(), y + noInternetView.getMeasuredHeight());

		for (TOCSectionPreview preview : sectionPreviews) {
			// Anchor positions are screen coordinates, with loc[1] as y and loc[0] as x.
			int[] loc = AndroidUtil.getLocationOnScreen(preview.getAnchor());

			// In this vertical pass, layoutRight and layoutLeft hold the bottom and top of the
			// padded content if it were centred on the anchor.
			int layoutRight = loc[1] + preview.getAnchor().getHeight()/2 + preview.getMeasuredHeight()/2 - preview.getPaddingBottom();
			int layoutLeft = loc[1] + preview.getAnchor().getHeight()/2 - preview.getMeasuredHeight()/2 + preview.getPaddingTop();

			// Example: anchor at y 500 with height 100, preview 190 high with 20 padding each
			// side. The centred bottom would be 625. With the grid bottom at 600, y becomes 430,
			// so the content ends at 600, level with the anchor's bottom.
			if (layoutRight > t + gridLayout.getBottom()) {
				y = loc[1] + preview.getAnchor().getHeight() - preview.getMeasuredHeight() + preview.getPaddingBottom();
			} else if (layoutLeft < t + gridLayout.getTop()) {
				y = loc[1] - preview.getPaddingTop();
			} else {
				y = loc[1] + preview.getAnchor().getHeight()/2 - (preview.getMeasuredHeight() - preview.getPaddingTop() - preview.getPaddingBottom())/2 - preview.getPaddingTop();
			}

			// Horizontal pass: the same clamp is applied against the grid's left and right edges,
			// aligning with the anchor's side edge instead of centring.
			layoutLeft = loc[0] + preview.getAnchor().getWidth()/2 - preview.getMeasuredWidth()/2 + preview.getPaddingLeft();
			layoutRight = loc[0] + preview.getAnchor().getWidth()/2 + preview.getMeasuredWidth()/2 - preview.getPaddingRight();

			if (layoutLeft < gridLayout.getLeft()) {
				x = loc[0] - preview.getPaddingLeft();
			} else if (layoutRight > gridLayout.getRight()) {
				x = loc[0] + preview.getAnchor().getWidth() - preview.getMeasuredWidth() + preview.getPaddingRight();
			} else {
				x = loc[0] + preview.getAnchor().getWidth()/2 - (preview.getMeasuredWidth() - preview.getPaddingLeft() - preview.getPaddingRight())/2 - preview.getPaddingLeft();
			}

			preview.layout(x, y, x + preview.getMeasuredWidth(), y + preview.getMeasuredHeight());
		}
	}

	@Override
	protected final void reportTileViews() {
		// Two hints are requested for the cover tile: the generic "tocTile" tag, and that tag
		// joined with the cover-stories id by a hyphen.
		super.reportTileViews();

		// hints for the cover stories tile
		if (coverPreview != null) {
			HintManager.instance.showHintForTag(coverPreview, "tocTile");
			HintManager.instance.showHintForTag(coverPreview, StringUtil.format("%s-%s",
                    "tocTile", "auth/flipboard/coverstories"));
		}
	}


	@Override
	public void onClick(View v) {
		// Clicks are ignored while FlipboardManager is busy. The cover section opens at page 0
		// with "toc" recorded as the source.
		if (!FlipboardManager.instance.isBusy() && v.equals(actionButton)) {
			Bundle extras = new Bundle();
			extras.putString("source", "toc");

			extras.putInt("pageIndex", 0);
			getContext().startActivity(coverSection.createIntent(getContext(), extras));
		}
	}
}
