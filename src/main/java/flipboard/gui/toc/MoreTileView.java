/*
 * Provides a full-size tile that reads either "N more" or an add-section prompt, depending on the
 * count its owner sets. Tapping it flips the enclosing TOCFlipView forward when it can, and
 * otherwise opens favorites.
 */
package flipboard.gui.toc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import flipboard.activities.ContentDrawerPhoneActivity;
import flipboard.activities.ContentDrawerTabletActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.FLRelativeLayout;
import flipboard.gui.FLStaticTextView;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.StringUtil;

public final class MoreTileView extends FLRelativeLayout implements View.OnClickListener {
    protected FLStaticTextView titleView;
    final TileOwner owner;
    private int count;

    public MoreTileView(TileOwner owner, Context context) {
        super(context);
        this.owner = owner;

        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(getResources().getColor(R.color.more_tile_background));

        // Centered title whose text size is the tile title size less 2 dp.
        titleView = new FLStaticTextView(context, null, R.style.textShadowWhite);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        titleView.setLayoutParams(params);
        titleView.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.toc_tile_title_size) - AndroidUtil.dpToPx(2.0f, context));
        titleView.setTextColor(getResources().getColor(R.color.more_tile_text));
        titleView.setId(1);
        titleView.setPadding(0, 0, 10, 0);
        addView(titleView);

        // The border overlay is added after the title, so it draws on top and fills the whole
        // tile.
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.setBackgroundResource(R.drawable.tile_border);
        addView(view);
        setOnClickListener(this);
    }

    /**
     * Only stores the count and requests layout; onMeasure picks the text from it.
     */
    final void setCount(int count) {
        this.count = count;
        requestLayout();
    }

    @Override
    public final void onClick(View view) {
        FlipboardManager flipboard = FlipboardManager.instance;
        // Acts only when isBusy() is false. It flips to the next page if there is
        // one, and otherwise opens favorites.
        if (!flipboard.isBusy()) {
            TOCFlipView flipView = AndroidUtil.findAncestor(this, TOCFlipView.class);
            if (flipView != null && flipView.canGoNext()) {
                flipView.goNext();
            } else {
                // A positive count goes through the tablet drawer's opener with that count, and
                // zero goes through the phone drawer's opener with 0. Both casts require this view
                // to live in a FlipboardActivity context.
                if (count > 0) {
                    ContentDrawerTabletActivity.openFavorites((FlipboardActivity) getContext(), count);
                } else {
                    ContentDrawerPhoneActivity.openFavorites((FlipboardActivity) getContext(), 0);
                }
            }
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The text is refreshed on every measure, so a count change appears after the layout that
        // setCount requests. Example: count 3 formats toc_n_more_format with 3; a count of 0 or
        // less shows add_section_toc_title.
        if (count > 0) {
            titleView.setText(StringUtil.format(getResources().getString(R.string.toc_n_more_format), count));
        } else {
            titleView.setText(getResources().getString(R.string.add_section_toc_title));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
