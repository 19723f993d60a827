/*
 * Overlay hint that pulses over an anchor view and shows a text box beside it. Layout centers the
 * pulse on the anchor's padded content area, using the anchor's screen position. The text box then
 * goes on the left or right edge, and below or above the pulse, depending on which half of the
 * overlay the pulse is in. Touches can forward a click to the anchor and start a fade-out.
 * Dismissal removes the overlay and tells the tracker whether the text was visible.
 */
package flipboard.gui.hints;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.FLStaticTextView;
import flipboard.model.CoachMark;
import flipboard.service.FlipboardManager;
import flipboard.service.HintManager;
import flipboard.util.AndroidUtil;

public class PulseHintView extends ViewGroup {
    /**
     * The constructor casts its context, so this view must be created with a FlipboardActivity.
     */
    final FlipboardActivity activity;
    /**
     * Pixel gap between the pulse center and the text box.
     */
    public int arrowGap;
    public View anchorView;
    public final float density;
    /**
     * Once set, touches are no longer consumed by the overlay.
     */
    boolean dismissed;
    long shownAt;
    public View pulseView;
    boolean pointingLeft;
    public CoachMark config;
    public HintManager tracker;
    public View textsView;
    public FLStaticTextView titleView;
    public FLStaticTextView subtitleView;

    /**
     * Marks the view dismissed and always returns true.
     */
    static boolean access$2700(PulseHintView view) {
        view.dismissed = true;
        return true;
    }

    public PulseHintView(Context context, AttributeSet attributeSet) {
        super(context);
        this.pointingLeft = true;
        this.activity = (FlipboardActivity) context;
        this.density = getResources().getDisplayMetrics().density;
        // ViewGroups skip their own drawing by default; this turns it on.
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.pulseView = findViewById(R.id.pulse_hint_pulse);
        this.textsView = findViewById(R.id.pulse_hint_texts);
        this.titleView = (FLStaticTextView) this.textsView.findViewById(R.id.pulse_hint_title);
        this.subtitleView = (FLStaticTextView) this.textsView.findViewById(R.id.pulse_hint_subtitle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(size, height);
        measureChild(this.pulseView, widthMeasureSpec, heightMeasureSpec);
        int[] location = AndroidUtil.getLocationOnScreen(this.anchorView);
        int measuredWidth = this.anchorView.getMeasuredWidth() - this.anchorView.getPaddingLeft() - this.anchorView.getPaddingRight();
        // The box points toward the pulse, which sits on the anchor's center
        this.pointingLeft = location[0] + this.anchorView.getPaddingLeft() + measuredWidth / 2 - this.pulseView.getMeasuredWidth() / 2 < size / 2;
        // Example: an anchor at x 100 with padding 10 and 10 and width 120 has content width 100.
        // A 60 px pulse then starts at 100 + 10 + 50 - 30 = 130, left of 540 on a 1080 px overlay,
        // so the left box is used.
        this.textsView.setBackgroundResource(this.pointingLeft ? R.drawable.hint_box_left : R.drawable.hint_box_right);
        setMeasuredDimension(size, height);
        measureChild(this.pulseView, widthMeasureSpec, heightMeasureSpec);
        // The text box is measured at exactly its layout width, so that width must be a fixed pixel
        // value.
        measureChild(this.textsView, MeasureSpec.makeMeasureSpec(this.textsView.getLayoutParams().width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // Screen coordinates are used directly as layout positions, so they line up only when the
        // overlay's origin is the screen's origin.
        int[] location = AndroidUtil.getLocationOnScreen(this.anchorView);
        int measuredWidth = (this.anchorView.getMeasuredWidth() - this.anchorView.getPaddingLeft()) - this.anchorView.getPaddingRight();
        int measuredHeight = (this.anchorView.getMeasuredHeight() - this.anchorView.getPaddingTop()) - this.anchorView.getPaddingBottom();
        // The pulse's left and top are the content center minus half the pulse size.
        measuredWidth = ((location[0] + this.anchorView.getPaddingLeft()) + (measuredWidth / 2)) - (this.pulseView.getMeasuredWidth() / 2);
        measuredHeight = (((location[1] + this.anchorView.getPaddingTop()) + (measuredHeight / 2)) - (this.pulseView.getMeasuredHeight() / 2));
        this.pulseView.layout(measuredWidth, measuredHeight, this.pulseView.getMeasuredWidth() + measuredWidth, this.pulseView.getMeasuredHeight() + measuredHeight);
        this.pointingLeft = measuredWidth < width / 2;
        int textsLeft = 0;
        if (!this.pointingLeft) {
            textsLeft = width - this.textsView.getMeasuredWidth();
        }
        // A pulse in the upper half puts the box below, otherwise above. With pulse top 400,
        // height 60 and gap 20 on a 1920 px overlay, the box top is 400 + 20 + 30 = 450. For pulse
        // top 1500 and box height 200 it is 1500 - 20 - 200 + 30 = 1310.
        measuredWidth = measuredHeight < height / 2 ? (this.arrowGap + measuredHeight) + (this.pulseView.getMeasuredHeight() / 2) : (measuredHeight - this.arrowGap) - this.textsView.getMeasuredHeight() + (this.pulseView.getMeasuredHeight() / 2);
        this.textsView.layout(textsLeft, measuredWidth, this.textsView.getMeasuredWidth() + textsLeft, this.textsView.getMeasuredHeight() + measuredWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.dismissed) {
            return false;
        }
        // A finger lift always starts the fade, and a lift inside the pulse also clicks the
        // anchor.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.dismissed = true;
            fadeOutThenDismiss();
            if (isTouchInside(this.pulseView, motionEvent)) {
                this.anchorView.performClick();
            }
        } else if (this.textsView.getVisibility() == View.INVISIBLE) {
            // With the text box hidden, the overlay goes at once with no fade.
            dismiss();
        } else if (this.config.modal || isTouchInside(this.pulseView, motionEvent)) {
            // Touches on a modal hint, or on the pulse, are consumed without closing it.
            return true;
        } else {
            // A non-modal touch elsewhere starts the fade and is consumed only inside the text
            // box.
            fadeOutThenDismiss();
            return isTouchInside(this.textsView, motionEvent);
        }
        return true;
    }

    final void fadeOutThenDismiss() {
        // Set first so that touches during the animation are ignored.
        this.dismissed = true;
        // Without a visible pulse there is nothing to animate, so removal is immediate.
        if (this.pulseView == null || this.pulseView.getVisibility() != View.VISIBLE) {
            dismiss();
            return;
        }
        this.pulseView.setBackgroundResource(R.drawable.hint_circle_blurred);
        // blurAlpha is a 0 to 1 fraction scaled to the 0 to 255 alpha range; for example, 0.5
        // gives 127.
        this.pulseView.getBackground().setAlpha((int) (255.0f * this.config.blurAlpha));
        Animation loadAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.pulse_disappear);
        this.pulseView.startAnimation(loadAnimation);
        // The hide task is posted to run once the animation's duration has passed.
        FlipboardManager.instance.postDelayedToMain(loadAnimation.getDuration(), new PulseHintHideTask(this));
    }

    final void dismiss() {
        FlipboardManager flipboardManager = FlipboardManager.instance;
        FlipboardManager.logUIThreadCheck("PulseHintView:dismiss");
        ViewGroup viewGroup = (ViewGroup) getParent();
        // Only an attached overlay is removed and reported, so a later call after removal reports
        // nothing.
        if (viewGroup != null) {
            clearAnimation();
            viewGroup.removeView(this);
            HintManager hintManager = this.tracker;
            CoachMark coachMark = this.config;
            // A missing text view counts as not shown.
            boolean textsVisible = this.textsView != null && this.textsView.getVisibility() == View.VISIBLE;
            hintManager.hintShown(coachMark, textsVisible);
        }
    }

    /**
     * Tests against a child's layout box in this view's coordinates; points exactly on an edge
     * count as outside.
     */
    private static boolean isTouchInside(View view, MotionEvent motionEvent) {
        return motionEvent.getX() > ((float) view.getLeft()) && motionEvent.getX() < ((float) view.getRight()) && motionEvent.getY() > ((float) view.getTop()) && motionEvent.getY() < ((float) view.getBottom());
    }
}
