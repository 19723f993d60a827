/*
 * Extends TileView with four more children, a logo, a label, a headline and a provenance line,
 * created after the base children in createChildViews. bindItem adds the item's title to the base
 * binding. The measure and layout overrides place the logo and label at the top left and stack the
 * headline directly above the provenance on the bottom edge. The provenance text is not set here;
 * getCoverStoryProvenanceView hands that view out to be filled.
 */
package flipboard.gui.toc;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import flipboard.app.R;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLStaticTextView;
import flipboard.util.AndroidUtil;

/**
 * The cover stories tile of the TOC on phones (and the base of the tablet one): the cover picture with the cover stories logo
 * and name at the top, and the headline of the top story with its provenance (who shared it) at
 * the bottom.
 */
public class CoverStoryPhoneTileView extends TileView {
    ImageView logoView;
    FLLabelTextView coverStoryText;
    FLStaticTextView headlineView;
    FLStaticTextView provenanceView;

    CoverStoryPhoneTileView(TileProvider owner, boolean allowImagePreloadOnUiThread) {
        super(owner, -1, R.color.gray30, false, allowImagePreloadOnUiThread);
    }

    @Override
    protected void createChildViews(boolean allowImagePreloadOnUiThread) {
        // The base children are created first, so messageView, when the base makes one, exists
        // before it is hidden below.
        super.createChildViews(allowImagePreloadOnUiThread);
        Context context = getContext();
        // A 12 dp margin, e.g. 24 px at density 2.0; onLayout recomputes the same value.
        int padding = AndroidUtil.dpToPx(12f, context);
        if (messageView != null) {
            // the headline and provenance take the place of the message
            messageView.setVisibility(View.GONE);
        }
        logoView = new ImageView(context);
        logoView.setId(R.id.coverLogo);
        logoView.setImageResource(R.drawable.appwidget_f_logo_small_color);
        addView(logoView);
        coverStoryText = new FLLabelTextView(context);
        coverStoryText.setId(R.id.coverStoryText);
        coverStoryText.setTextColor(Color.WHITE);
        coverStoryText.setText(getResources().getString(R.string.cover_stories_section_name));
        addView(coverStoryText);
        // Headline and provenance span the tile width and share side padding; the headline holds
        // at most three lines, the provenance two, plus a bottom padding that keeps it off the
        // edge.
        headlineView = new FLStaticTextView(context, null, R.style.textShadowBlack);
        headlineView.setTextColor(Color.WHITE);
        headlineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.toc_tile_title_size));
        headlineView.setMaxLines(3);
        headlineView.setPadding(padding, 0, padding, 0);
        addView(headlineView);
        provenanceView = new FLStaticTextView(context, null, R.style.textShadowBlack);
        provenanceView.setId(R.id.coverStoryProvenance);
        provenanceView.setTextColor(Color.WHITE);
        provenanceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.toc_tile_message_size));
        provenanceView.setMaxLines(2);
        provenanceView.setPadding(padding, 0, padding, padding);
        addView(provenanceView);
    }

    @Override
    protected void bindItem() {
        super.bindItem();
        // The headline stays blank when item or its title is null; headlineView is null until
        // createChildViews runs, hence the check.
        if (headlineView != null) {
            headlineView.setText(item != null && item.title != null ? item.title : "");
        }
    }

    /**
     * The view that shows who shared the top story.
     */
    public final FLStaticTextView getCoverStoryProvenanceView() {
        // Null until createChildViews has run.
        return provenanceView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measure runs first; then the four views added here are measured against the
        // offered size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int atMostWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        int atMostHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        // UNSPECIFIED lets the logo take its drawable's natural size.
        logoView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        coverStoryText.measure(atMostWidth, atMostHeight);
        // The provenance is measured before the headline so the headline only gets what is left: a
        // 300 px tile with a 60 px provenance leaves the headline at most 240 px.
        provenanceView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), atMostHeight);
        headlineView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height - provenanceView.getMeasuredHeight()), MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int padding = AndroidUtil.dpToPx(12f, getContext());
        int height = b - t;
        logoView.layout(padding, padding, padding + logoView.getMeasuredWidth(), padding + logoView.getMeasuredHeight());
        int textLeft = padding * 2 + logoView.getMeasuredWidth();
        // Centers the label on the logo: with padding 24, logo 48 and label 20 high, textTop = 24
        // + (48 − 20) / 2 = 38; the label starts one more padding to the right of the logo.
        int textTop = padding + (logoView.getMeasuredHeight() - coverStoryText.getMeasuredHeight()) / 2;
        coverStoryText.layout(textLeft, textTop, textLeft + coverStoryText.getMeasuredWidth(), textTop + coverStoryText.getMeasuredHeight());
        // Positions are relative to the tile, so height is b − t; the provenance sits on the
        // bottom edge and the headline ends where the provenance begins.
        int provenanceTop = height - provenanceView.getMeasuredHeight();
        provenanceView.layout(0, provenanceTop, provenanceView.getMeasuredWidth(), height);
        int headlineTop = provenanceTop - headlineView.getMeasuredHeight();
        headlineView.layout(0, headlineTop, headlineView.getMeasuredWidth(), provenanceTop);
    }
}
