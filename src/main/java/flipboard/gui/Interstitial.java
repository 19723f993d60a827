/*
 * Lays out a full-page interstitial for one metered source and records how the user leaves it.
 * onFinishInflate looks up the child views by id, loads the background image and read-count status
 * from the source's service config, and underlines the sign-in and subscribe links. onMeasure and
 * onLayout place the children by hand: the title is centred vertically, a column of section,
 * next-up, divider and read count is stacked upward from it, the byline sits below it, and the
 * sign-in and subscribe links are centred along the bottom edge. When the view leaves the window,
 * a metering event is logged with the current exit path, but only if the page was shown.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.R;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;
import flipboard.util.ExitPath;
import flipboard.util.ExitPathAware;
import flipboard.util.Metering;
import flipboard.util.SocialLoginOrigin;
import flipboard.util.StringUtil;

public class Interstitial extends ViewGroup implements ItemView, ExitPathAware {

    private FLActionBar actionBar;
    public FLStaticTextView title;
    public FLStaticTextView section;
    public FLStaticTextView byline;
    private View signInView;
    private View subscribeView;
    private FLImageView backgroundImage;
    private int margin;
    private boolean visible;
    public int readCount;
    private FLStaticTextView readCountView;
    private View nextUp;
    private View coverFlipHint;
    private View divider;

    /**
     * Exit path sent with the metering event on detach; it stays cancel unless setExitPath is
     * called.
     */
    private ExitPath exitPath = ExitPath.cancel;
    /**
     * Fixed source id, used for the service config lookup, the read count and the metering log.
     */
    private String sourceId = "nytimes";

    public Interstitial(Context context) {
        super(context);
    }

    public Interstitial(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public Interstitial(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        actionBar = (FLActionBar) findViewById(R.id.road_block_action_bar);
        actionBar.inflateHomeButton(true, true);
        actionBar.setSeparator(true, true);

        // The returned account is used directly, so a config must exist for sourceId.
        SocialAccount account = FlipboardManager.instance.getServiceConfig(sourceId);
        backgroundImage = (FLImageView) findViewById(R.id.background_image);
        backgroundImage.setImage(account.interstitialImageUrl);

        readCountView = (FLStaticTextView) findViewById(R.id.read_count);
        String statusString = Metering.getRoadblockStatus(account);
        // The status string is a format pattern filled with the read count and the account's
        // maximum; a pattern like "%d of %d" with 3 and 10 would give "3 of 10". When there is no
        // status, the read count stays 0 and the view's text is left as inflated.
        if (statusString != null) {
            readCount = Metering.getItemsReadThisPeriod(getContext(), sourceId);
            readCountView.setText(StringUtil.format(statusString, readCount, account.maxCount));
        }

        FLTextView tv = (FLTextView)findViewById(R.id.sign_in_link);
        tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Each link carries this interstitial as its tag.
        tv.setTag(this);

        tv = (FLTextView)findViewById(R.id.subscribe_link);
        tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv.setTag(this);
        // On devices flagged by isKindleDevice, the subscribe link shows alternate text.
        if (FlipboardManager.isKindleDevice) {
            tv.setText(R.string.nyt_interstitial_subscribe_link_kindle);
        }

        section = (FLStaticTextView)findViewById(R.id.section);
        title = (FLStaticTextView) findViewById(R.id.title);
        byline = (FLStaticTextView) findViewById(R.id.byline);

        coverFlipHint = findViewById(R.id.cover_flip_hint);
        nextUp = findViewById(R.id.next_up);
        signInView = findViewById(R.id.sign_in);
        // Same view as the subscribe link configured above.
        subscribeView = findViewById(R.id.subscribe_link);

        // Truncated to int: a dimension of 10px gives a margin of 15.
        margin = (int) (1.5 * getResources().getDimensionPixelSize(R.dimen.item_space_overflow));

        divider = findViewById(R.id.divider);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        // Text children may use the width less one margin on each side, and up to the full height.
        int textViewWidthSpec = MeasureSpec.makeMeasureSpec(width - 2 * margin, MeasureSpec.AT_MOST);
        int textViewHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);

        coverFlipHint.measure(textViewWidthSpec, textViewHeightSpec);
        // The title leaves room for three margins and the hint: width 720, margin 15 and hint 60
        // allow at most 720 - 45 - 60 = 615, and at most half the height.
        title.measure(
                MeasureSpec.makeMeasureSpec(width - 3 * margin - coverFlipHint.getMeasuredWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height / 2, MeasureSpec.AT_MOST));
        // The section is measured only on large tablets; elsewhere its measured height is never
        // set here and stays at its previous value, 0 for a view that was never measured.
        if (getResources().getBoolean(R.bool.is_tablet_large)) {
            section.measure(textViewWidthSpec, textViewHeightSpec);
        }
        byline.measure(textViewWidthSpec, textViewHeightSpec);
        nextUp.measure(textViewWidthSpec, textViewHeightSpec);
        // The action bar always spans the full width exactly.
        actionBar.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), textViewHeightSpec);
        signInView.measure(textViewWidthSpec, textViewHeightSpec);
        subscribeView.measure(textViewWidthSpec, textViewHeightSpec);
        readCountView.measure(textViewWidthSpec, textViewHeightSpec);
        // The divider is exactly as wide as the measured read-count text, and its layout params
        // must hold an exact pixel height.
        divider.measure(
                MeasureSpec.makeMeasureSpec(readCountView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(divider.getLayoutParams().height, MeasureSpec.EXACTLY));

        backgroundImage.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        // Takes the spec sizes whatever the spec mode is.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;

        backgroundImage.layout(0, 0, width, height);

        actionBar.layout(0, 0, actionBar.getMeasuredWidth(), actionBar.getMeasuredHeight());

        // The cover-flip hint is flush with the right edge and centred vertically.
        int top = height / 2 - coverFlipHint.getMeasuredHeight() / 2;
        coverFlipHint.layout(width - coverFlipHint.getMeasuredWidth(), top,
                width, top + coverFlipHint.getMeasuredHeight());

        // The title is centred vertically and inset by one margin on the left.
        top = height / 2 - title.getMeasuredHeight() / 2;
        title.layout(margin, top, margin + title.getMeasuredWidth(), top + title.getMeasuredHeight());

        // Builds a column upward from the title, each piece one margin above the last. When the
        // section is not laid out, top equals bottom, so next-up sits just one margin above the
        // title.
        top -= margin;
        int bottom = top;
        top = bottom - section.getMeasuredHeight();
        if (getResources().getBoolean(R.bool.is_tablet_large)) {
            section.layout(margin, top, margin + section.getMeasuredWidth(), bottom);
            top -= margin;
        }
        bottom = top;
        top = bottom - nextUp.getMeasuredHeight();
        nextUp.layout(margin, top, margin + nextUp.getMeasuredWidth(), bottom);

        bottom = top - margin;
        top = bottom - divider.getMeasuredHeight();
        divider.layout(margin, top, margin + divider.getMeasuredWidth(), bottom);

        bottom = top - margin;
        top = bottom - readCountView.getMeasuredHeight();
        readCountView.layout(margin, top, margin + readCountView.getMeasuredWidth(), bottom);

        // Relies on title.layout having run above, so getBottom is already current.
        top = margin + title.getBottom();
        byline.layout(margin, top, margin + byline.getMeasuredWidth(), top + byline.getMeasuredHeight());

        // The sign-in link is centred horizontally one margin above the bottom; the subscribe link
        // is then centred one margin above it.
        int left = (width - signInView.getMeasuredWidth()) / 2;
        bottom = height - margin;
        top = bottom - signInView.getMeasuredHeight();
        signInView.layout(left, top, left + signInView.getMeasuredWidth(), bottom);

        left = (width - subscribeView.getMeasuredWidth()) / 2;
        bottom = top - margin;
        top = bottom - subscribeView.getMeasuredHeight();
        subscribeView.layout(left, top, left + subscribeView.getMeasuredWidth(), bottom);
    }

    @Override
    public void setExitPath(ExitPath exitPath) {
        this.exitPath = exitPath;
    }

    @Override
    public SocialLoginOrigin getViewType() {
        return SocialLoginOrigin.interstitialPage;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Logs only if onPageOffsetChange ever reported the page visible.
        if (visible) {
            Metering.logEvent(this, sourceId, exitPath);
        }
    }

    @Override
    public final void onPageOffsetChange(boolean isVisible, int visibility) {
        // The flag is set once and never cleared, so a single visible moment is enough to trigger
        // the log on detach.
        if (isVisible && visibility == View.VISIBLE) {
            this.visible = true;
        }
    }

    public String getDebugString() {
        return "";
    }
}
