/*
 * A horizontal control bar for moving between pages of a section. It shows an audio indicator at
 * the left, then a start label, seek bar and end label in the middle, then a loading spinner and a
 * compose button at the right. The seek bar runs on a fixed 0 to 10000 scale: setPosition maps a
 * page index onto it, and user drags map back to a page reported to the PageSelectionListener.
 * onMeasure sizes the children and the seek bar, and onLayout places them using those measured
 * sizes.
 */
package flipboard.gui.section;

import android.graphics.Typeface;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import flipboard.app.R;
import flipboard.gui.FLBusyView;
import flipboard.gui.FLLabelTextView;
import flipboard.service.FlipboardManager;
import flipboard.service.audio.AudioPlayer;
import flipboard.util.AndroidUtil;

/**
 * A custom view used for switching pages within a section, and the UI controls that go with it.
 */
public class SectionScrubber extends ViewGroup implements SeekBar.OnSeekBarChangeListener {

    public FLLabelTextView startLabel;
    public FLLabelTextView endLabel;
    public SeekBar seekBar;
    private FLBusyView spinner;
    public View composeButton;
    public View audioView;

    Paint paint;

    private PageSelectionListener listener;

    int numberOfPages = 5;
    public int position;
    /**
     * Tallest child height from the last onMeasure, exposed by getMeasuredChildHeight; onLayout
     * recomputes its own local value instead.
     */
    private int measuredChildHeight;

    // required for custom views
    public SectionScrubber(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
    }

    public SectionScrubber(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    public SectionScrubber(Context context) {
        super(context);
        paint = new Paint();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        startLabel = (FLLabelTextView) findViewById(R.id.section_scrubber_left_label);
        endLabel = (FLLabelTextView) findViewById(R.id.section_scrubber_right_label);
        seekBar = (SeekBar) findViewById(R.id.section_scrubber);
        seekBar.setOnSeekBarChangeListener(this);
        // onProgressChanged divides by the literal 10000, so this maximum and that constant must
        // change together.
        seekBar.setMax(10000);
        spinner = (FLBusyView) findViewById(R.id.section_scrubber_spinner);
        composeButton = findViewById(R.id.section_scrubber_compose);
        audioView = findViewById(R.id.section_scrubber_audio);
    }

    /**
     * The style of some partner sections: page labels in a serif face.
     */
    public final void applyAlternateStyle() {
        startLabel.setTypeface(Typeface.SERIF);
        endLabel.setTypeface(Typeface.SERIF);
    }

    public final void hideLabels() {
        // Only the start label's visibility is checked, and both labels are hidden together;
        // onMeasure relies on the same pairing.
        if (startLabel.getVisibility() != GONE) {
            startLabel.setVisibility(GONE);
            endLabel.setVisibility(GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);

        measuredChildHeight = 0;
        int unspecifiedSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        // labels are fixed width and height
        if (startLabel.getVisibility() != GONE) {
            startLabel.measure(unspecifiedSpec, unspecifiedSpec);
            endLabel.measure(unspecifiedSpec, unspecifiedSpec);
        }

        if (composeButton.getVisibility() != GONE) {
            composeButton.measure(unspecifiedSpec, unspecifiedSpec);
        }

        // the spinner shares exact space with the compose button in case there's a spinner too
        int spinnerSize = MeasureSpec.makeMeasureSpec(composeButton.getMeasuredHeight(), MeasureSpec.EXACTLY);
        // When the compose button is GONE it is not measured here, so the spinner takes the
        // button's last measured height, or 0 if it was never measured.
        spinner.measure(spinnerSize, spinnerSize);

        // The spinner is always measured and counted, so hiding it with setLoading does not change
        // the layout.
        int rightButtonsWidth = spinner.getMeasuredWidth() + composeButton.getMeasuredWidth();

        audioView.measure(unspecifiedSpec, unspecifiedSpec);

        measuredChildHeight = Math.max(measuredChildHeight, spinner.getMeasuredHeight());
        measuredChildHeight = Math.max(measuredChildHeight, composeButton.getMeasuredHeight());
        measuredChildHeight = Math.max(measuredChildHeight, audioView.getMeasuredHeight());
        measuredChildHeight = Math.max(measuredChildHeight, endLabel.getMeasuredHeight());

        Resources r = getResources();

        // seek bar will be sized to full width with gaps left right
        int reservedWidth = rightButtonsWidth + 2 * r.getDimensionPixelSize(R.dimen.item_space);

        // the right side is the buttons x 2 - one on the left, one on the right, plus spaces
        // and subtract label and text widths
        reservedWidth = startLabel.getMeasuredWidth() + endLabel.getMeasuredWidth() + (2 * reservedWidth) + r.getDimensionPixelSize(R.dimen.item_space_mini);

        int seekbarHeight = seekBar.getLayoutParams().height;

        measuredChildHeight = Math.max(measuredChildHeight, seekbarHeight);

        // the seek bar will be as wide as number of pages, if that is smaller
        int minWidth = numberOfPages * getResources().getDrawable(R.drawable.scrub_graydot_single).getMinimumWidth();
        // Continuing the example, 5 pages with 20 px dots want 100 px. With a width of 1000 and
        // 345 reserved there is room for 655, so the seek bar is 100 px wide. More pages widen it
        // until that room runs out.
        int seekbarSize = Math.min(minWidth, width - reservedWidth);
        seekBar.measure(MeasureSpec.makeMeasureSpec(seekbarSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(seekbarHeight, MeasureSpec.EXACTLY));

        int height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int width = r-l;

        int height = b - t;

        int measuredChildHeight = 0;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            measuredChildHeight = Math.max(child.getMeasuredHeight(), measuredChildHeight);
        }

        Resources res = getResources();

        int sideButtonsWidth = composeButton.getMeasuredWidth() + spinner.getMeasuredWidth();
        int[] y = centerVertically(audioView, measuredChildHeight, height);
        audioView.layout(l, y[0], l + audioView.getMeasuredWidth(), y[1]);

        int seekbarWidth = seekBar.getMeasuredWidth();

        // Worked example: width 1000, side buttons 100, labels 50, seek bar 500 and item_space 10.
        // surplus = 1000 − 200 − 620 = 180, so the start label begins at l + 90 + 100 and the row
        // ends 190 px before the right edge, matching the left gap.
        int surplus = width - sideButtonsWidth - sideButtonsWidth - (startLabel.getMeasuredWidth() + seekbarWidth + endLabel.getMeasuredWidth() + 2*res.getDimensionPixelSize(R.dimen.item_space));

        int x = l + surplus / 2 + sideButtonsWidth;

        if (startLabel.getVisibility() != GONE) {
            y = centerVertically(startLabel, measuredChildHeight, height);
            startLabel.layout(x, y[0], x + startLabel.getMeasuredWidth(), y[1]);
        }

        // x advances by the start label's width even when that label is GONE and was not laid out.
        x += startLabel.getMeasuredWidth() + res.getDimensionPixelSize(R.dimen.item_space);
        y = centerVertically(seekBar, measuredChildHeight, height);
        seekBar.layout(x, y[0], x + seekBar.getMeasuredWidth(), y[1]);

        x += seekBar.getMeasuredWidth() + res.getDimensionPixelSize(R.dimen.item_space);
        if (endLabel.getVisibility() != GONE) {
            y = centerVertically(endLabel, measuredChildHeight, height);
            endLabel.layout(x, y[0], x + endLabel.getMeasuredWidth(), y[1]);
        }

        x += endLabel.getMeasuredWidth() + res.getDimensionPixelSize(R.dimen.item_space_mini);
        y = centerVertically(spinner, measuredChildHeight, height);
        spinner.layout(x, y[0], x + spinner.getMeasuredWidth(), y[1]);

        if (composeButton.getVisibility() != GONE) {
            y = centerVertically(composeButton, measuredChildHeight, height);
            composeButton.layout(r - composeButton.getMeasuredWidth(), y[0], r, y[1]);
        }
    }

    /**
     * Returns {top, bottom}, centring the child inside a band of totalHeight that sits at the
     * bottom of choosenHeight. Example: choosenHeight 60, totalHeight 40 and a 20 px child give
     * bottom 60 − 10 = 50 and top 30.
     */
    private static int[] centerVertically(View v, int totalHeight, int choosenHeight) {
        int top = choosenHeight - (totalHeight - v.getMeasuredHeight()) / 2;
        return new int[]{top - v.getMeasuredHeight(), top};
    }


    @Override
    public boolean isOpaque() {
        return false;
    }

    public void setNumberOfPages(int count) {
        FlipboardManager.instance.logUIThreadCheck("SectionScrubber:setNumberOfPages");
        // Unchanged counts are ignored. Otherwise the seek bar is re-laid out, because its width
        // depends on the count, and the current page is mapped onto the new scale.
        if (count != numberOfPages) {
            this.numberOfPages = count;
            seekBar.requestLayout();
            setPosition(position);
        }
    }

    public final void setPosition(int position) {
        FlipboardManager.instance.logUIThreadCheck("SectionScrubber:setPosition");
        // Maps a page index to progress: with 5 pages, position 2 gives 2 / 4 × 10000 = 5000. With
        // a single page the divisor is 0, and position 0 yields NaN, which Math.round turns into
        // 0.
        float progress = ((float) position / ((float) numberOfPages - 1.0f)) * (float) seekBar.getMax();
        seekBar.setProgress(Math.round(progress));
        this.position = position;
    }

    public void setLoading(boolean isLoading) {
        FlipboardManager.instance.logUIThreadCheck("SectionScrubber:setLoading");
        if (isLoading) {
            spinner.setVisibility(VISIBLE);
        }
        else {
            spinner.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean pressedByUser) {

        // Changes made by setPosition arrive with pressedByUser false and are ignored, so they
        // never echo back to the listener.
        if (pressedByUser) {
            // Maps progress back to a page: with 5 pages, progress 6300 gives 4 / 10000 × 6300 =
            // 2.52, which rounds to page 3.
            int page = (int) (double) Math.round(((double) (numberOfPages - 1) / 10000.0) * (double) progress);
            // position is updated only when a listener is set and the page has actually changed,
            // so each new page is reported once.
            if (listener != null && page != position) {
                position = page;
                listener.onPageSelected(page);
            }
        }
    }

    public int getMeasuredChildHeight() {
        return measuredChildHeight;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void setScrubberListener(PageSelectionListener listener) {
        this.listener = listener;
    }

    public final void updateAudioVisibility() {
        if (AudioPlayer.currentPlayer != null && AudioPlayer.currentPlayer.isPlaying()) {
            AndroidUtil.setVisibility(audioView, VISIBLE);
        }
        else {
            AndroidUtil.setVisibility(audioView, INVISIBLE);
        }
    }
}
