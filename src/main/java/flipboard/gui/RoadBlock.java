/*
 * Builds the road block page in onFinishInflate from the service config: cover image, read-count
 * and explanation texts formatted with the config's maxCount, and underlined sign-in and subscribe
 * links. Both links carry this view as their tag. When the device is flagged by isKindleDevice,
 * the subscribe texts are swapped and enlarged. getViewType reports the page as the road block
 * origin.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import flipboard.app.R;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;
import flipboard.util.ExitPath;
import flipboard.util.ExitPathAware;
import flipboard.util.Metering;
import flipboard.util.SocialLoginOrigin;
import flipboard.util.StringUtil;

/**
 * Full-page block for a metered source. Its text comes from that source's service config. An exit
 * event is logged when the view detaches, but only if onPageOffsetChange(true, 0) was called first.
 */
public class RoadBlock extends FrameLayout implements ItemView, ExitPathAware {

    /**
     * Fixed source name passed to Metering.logEvent when the page detaches.
     */
    private String sourceName = "nytimes";
    /**
     * Set only by onPageOffsetChange and never cleared, so once armed every later detach logs.
     */
    private boolean exitOnDetach;
    /**
     * Logged as the exit path unless setExitPath is called before detach.
     */
    private ExitPath exitPath = ExitPath.cancel;

    public RoadBlock(Context context) {
        super(context);
    }


    public RoadBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoadBlock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ((FLActionBar) findViewById(R.id.road_block_action_bar)).inflateHomeButton(true, true);
        SocialAccount config = FlipboardManager.instance.getServiceConfig("nytimes");
        ((FLImageView) findViewById(R.id.background_image)).setImage(config.roadblockImageUrl);
        FLStaticTextView readCountView = (FLStaticTextView) findViewById(R.id.read_count);
        // Texts are only set when Metering returns a template. The read-count template receives
        // maxCount for both of its arguments.
        String readCount = Metering.getRoadblockStatus(config);
        if (readCount != null) {
            readCountView.setText(StringUtil.format(readCount, config.maxCount, config.maxCount));
        }
        FLStaticTextView explanation = (FLStaticTextView) findViewById(R.id.explanation);
        String explanationText = Metering.getRoadblockExplanation(config);
        if (explanationText != null) {
            explanation.setText(StringUtil.format(explanationText, config.maxCount));
        }

        FLTextView signIn = (FLTextView) findViewById(R.id.sign_in_link);
        signIn.setPaintFlags(signIn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The tag lets a click handler reach this page from the link view.
        signIn.setTag(this);

        FLTextView subscribe = (FLTextView) findViewById(R.id.subscribe_link);
        subscribe.setPaintFlags(subscribe.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        subscribe.setTag(this);
        if (FlipboardManager.isKindleDevice) {
            subscribe.setText(R.string.nyt_roadblock_subscribe_link_kindle);
            subscribe.setTextSize(26f);
            FLTextView lead = (FLTextView) findViewById(R.id.subscribe_link_lead_in);
            lead.setText(R.string.nyt_roadblock_subscribe_lead_in_kindle);
            lead.setTextSize(24f);
        }
    }

    @Override
    public void setExitPath(ExitPath exitPath) {
        this.exitPath = exitPath;
    }

    @Override
    public SocialLoginOrigin getViewType() {
        return SocialLoginOrigin.roadblockPage;
    }

    public String getDebugString() {
        return "";
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (exitOnDetach) {
            Metering.logEvent(this, sourceName, exitPath);
        }
    }

    @Override
    public final void onPageOffsetChange(boolean readyToExit, int forType) {
        // Any other type value or a false flag leaves the current state as it is.
        if (readyToExit && forType == 0) {
            exitOnDetach = true;
        }
    }
}
