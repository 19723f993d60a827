/*
 * Shows a row of ad buttons centered over an optional gradient and outlines each one in its own
 * color. populate rebuilds the buttons from an AdButtonInfo. onMeasure then sizes every button to
 * the largest one, onLayout centers the row in the padded area, and dispatchDraw strokes the
 * rounded outlines from the buttons' laid-out frames before the children draw over them.
 * buttonViews and buttonColors must be filled together, because drawing pairs them by index.
 */
package flipboard.gui.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.model.AdButtonInfo;
import flipboard.model.ColorScheme;
import flipboard.service.Section;

import java.util.ArrayList;
import java.util.List;

public class AdButtonGroup extends ViewGroup {
    /**
     * Entry i here and entry i of buttonColors describe the same button; populate clears and
     * appends to both in step.
     */
    private final List<View> buttonViews = new ArrayList<>(2);
    private final List<Integer> buttonColors = new ArrayList<>(2);
    private final Paint outlinePaint = new Paint();
    private final RectF buttonBounds = new RectF();
    private final int cornerRadius;
    private final int gapWidth;
    /**
     * Full-size gradient view added in the constructor, before any button, so it stays below them;
     * populate decides whether it is shown.
     */
    private final View backgroundView;

    public AdButtonGroup(Context context) {
        this(context, null, 0);
    }

    public AdButtonGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdButtonGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setAntiAlias(true);
        this.outlinePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.ad_buttons_outline_stroke_width));
        this.cornerRadius = getResources().getDimensionPixelSize(R.dimen.ad_buttons_corner_radius);
        this.gapWidth = getResources().getDimensionPixelSize(R.dimen.ad_buttons_gap_width);
        this.backgroundView = new View(context);
        this.backgroundView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.backgroundView.setBackgroundResource(R.drawable.gradient_ad_buttons);
        addView(this.backgroundView);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The group always takes the full size its specs offer, whatever their mode.
        setMeasuredDimension(measuredWidth, measuredHeight);

        if (this.backgroundView.getVisibility() != GONE) {
            this.backgroundView.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
        }

        int number = this.buttonViews.size();
        if (number > 0) {
            // Each button's share of the padded width after the gaps: width 300, padding 10 and
            // 10, gap 8 and two buttons give (280 - 8) / 2 = 136.
            int cellWidth = ((measuredWidth - getPaddingLeft() - getPaddingRight()) - (this.gapWidth * (number - 1))) / number;
            int heightSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.AT_MOST);
            int maxChildHeight = 0;
            int maxChildWidth = 0;
            for (View buttonView : this.buttonViews) {
                // First pass: each button takes its natural size, capped at its cell width and the
                // group's height.
                buttonView.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.AT_MOST), heightSpec);
                maxChildWidth = Math.max(maxChildWidth, buttonView.getMeasuredWidth());
                maxChildHeight = Math.max(maxChildHeight, buttonView.getMeasuredHeight());
            }
            int uniformWidthSpec = MeasureSpec.makeMeasureSpec(maxChildWidth, MeasureSpec.EXACTLY);
            int uniformHeightSpec = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);
            // Second pass forces every button to the widest and tallest size found, so all buttons
            // in the row match.
            for (View buttonView : this.buttonViews) {
                buttonView.measure(uniformWidthSpec, uniformHeightSpec);
            }
        }
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (this.backgroundView.getVisibility() != GONE) {
            this.backgroundView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }

        int number = this.buttonViews.size();
        if (number > 0) {
            int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            int totalWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int otherChildrenWidth = (this.gapWidth * (number - 1));
            for (View view : this.buttonViews) {
                otherChildrenWidth += view.getMeasuredWidth();
            }
            // Centers the row: with a padded width of 280, two buttons of 100 and one gap of 8, x
            // starts at (280 - 208) / 2 = 36 past the left padding.
            int x = ((totalWidth - otherChildrenWidth) / 2) + getPaddingLeft();
            for (View view : this.buttonViews) {
                int viewHeight = view.getMeasuredHeight();
                // Each button is centered vertically within the padded height.
                int y = ((height - viewHeight) / 2) + getPaddingTop();
                int viewWidth = view.getMeasuredWidth();
                view.layout(x, y, x + viewWidth, y + viewHeight);
                // Advances past this button and one gap, so the last button gets no trailing gap.
                x += this.gapWidth + viewWidth;
            }
        }
    }

    protected void dispatchDraw(Canvas canvas) {
        int number = this.buttonViews.size();

        for (int i = 0; i < number; i++) {
            View button = this.buttonViews.get(i);
            this.outlinePaint.setColor(this.buttonColors.get(i).intValue());
            // If the button is already pressed, show maximum opacity. Otherwise start at half-opacity.
            this.outlinePaint.setAlpha(button.isPressed() ? 255 : 128);
            // The bounds come from the button's last layout, so outlines follow where onLayout
            // placed it.
            this.buttonBounds.set(button.getLeft(), button.getTop(), button.getRight(), button.getBottom());
            canvas.drawRoundRect(this.buttonBounds, (float) this.cornerRadius, (float) this.cornerRadius, this.outlinePaint);
        }
        // Called after the outlines, so the button views paint on top of them.
        super.dispatchDraw(canvas);
    }

    /**
     * Removes the old button views and clears both lists first, so a repeated call replaces the
     * buttons rather than adding to them.
     */
    public final synchronized void populate(Section section, AdButtonInfo adButtonInfo, List<String> clickTrackingList) {
        for (View buttonView : this.buttonViews) {
            removeView(buttonView);
        }
        this.buttonViews.clear();
        this.buttonColors.clear();

        boolean hideBackground = true;
        // Null info or a null button list builds no buttons and leaves the background hidden.
        if (!(adButtonInfo == null || adButtonInfo.buttons == null)) {
            int backgroundColor;

            for (ColorScheme colorScheme : adButtonInfo.buttons) {
                View buttonView = View.inflate(getContext(), R.layout.ad_button, null);
                FLImageView image = (FLImageView) buttonView.findViewById(R.id.image);
                FLLabelTextView text = (FLLabelTextView) buttonView.findViewById(R.id.text);

                // A null accentColor hides the image; otherwise that value is handed to setImage.
                if (colorScheme.accentColor != null) {
                    image.setImage(colorScheme.accentColor);
                } else {
                    image.setVisibility(GONE);
                }
                // Color.parseColor throws IllegalArgumentException for a string it cannot read,
                // which would stop populate partway through the list.
                backgroundColor = Color.parseColor(colorScheme.textColor);
                // The label uses the parsed color made fully opaque, dropping any alpha it
                // carried.
                text.setTextColor(Color.argb(255, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
                text.setText(colorScheme.imageUrl);

                buttonView.setOnClickListener(new AdButtonClickListener(this, section, colorScheme, clickTrackingList));

                StateListDrawable stateListDrawable = new StateListDrawable();
                ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{(float) this.cornerRadius, (float) this.cornerRadius, (float) this.cornerRadius, (float) this.cornerRadius, (float) this.cornerRadius, (float) this.cornerRadius, (float) this.cornerRadius, (float) this.cornerRadius}, null, null));
                // The pressed fill is the same color at alpha 50 out of 255, with the same corner
                // radius as the outline.
                shapeDrawable.getPaint().setColor(Color.argb(50, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
                shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
                stateListDrawable.addState(new int[]{16842919}, shapeDrawable);
                buttonView.setBackgroundDrawable(stateListDrawable);

                this.buttonViews.add(buttonView);
                // The stored outline color keeps its parsed alpha, but dispatchDraw replaces the
                // alpha with 255 or 128 each frame.
                this.buttonColors.add(Integer.valueOf(Color.parseColor(colorScheme.textColor)));
                addView(buttonView);
            }
            // hideBackground from the info only applies when a button list was supplied.
            hideBackground = adButtonInfo.hideBackground;
        }
        this.backgroundView.setVisibility(hideBackground ? View.GONE : View.VISIBLE);
    }
}
