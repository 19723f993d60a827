/*
 * Full-page container that DetailActivity shows when it has no content. It inflates the tablet
 * no-content layout on a light background, binds the layout to the activity's section, and can
 * reveal its text loading indicator for LoadingStateRunnable.
 */
package flipboard.activities;

import android.content.Context;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.ContainerView;
import flipboard.gui.NoContentView;

final class NoContentContainer extends ContainerView {
    final DetailActivity activity;
    NoContentView noContentView;

    NoContentContainer(DetailActivity detailActivity, Context context) {
        super(context);
        this.activity = detailActivity;
        setBackgroundColor(getResources().getColor(R.color.background_light));
        View.inflate(context, R.layout.no_content_tablet_detail, this);
        this.noContentView = (NoContentView) findViewById(R.id.no_content_root);
        this.noContentView.setSection(detailActivity.section);
    }

    final void showLoading() {
        this.noContentView.findViewById(R.id.loading_indicator_with_text).setVisibility(View.VISIBLE);
    }

    /**
     * Uses the spec sizes directly, whatever their mode, so the container always takes the full
     * size it is offered. For example, an AT_MOST height of 800 is still measured as 800, and the
     * child is then measured at exactly 800.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // The child is forced to the full height while keeping the parent's width spec.
        this.noContentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The child fills the container, placed from its own origin in local coordinates.
        this.noContentView.layout(0, 0, right - left, bottom - top);
    }
}
