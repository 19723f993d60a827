/*
 * Draws a row of equal-width tabs for a ViewPager, with a sliding indicator line, a full-width
 * underline and optional vertical dividers. The constructor reads paints and sizes from the
 * TabStripStatic styled attributes. setupWithPager then builds one text or image tab per page. As
 * an OnPageChangeListener, the strip moves the indicator and re-tints image tabs in
 * onPageScrolled, and onDraw paints the lines. setupWithPager must run before the strip is drawn
 * or scrolled, because onDraw and onPageScrolled read the adapter and tab list it sets.
 */
package flipboard.gui.personal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import flipboard.app.AppStyles;
import flipboard.app.R;
import flipboard.gui.FLTextView;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

public class TabStripStatic extends LinearLayout implements OnPageChangeListener {
    TabPagerAdapter pagerAdapter;
    ViewPager viewPager;
    List<View> tabViews;
    TypedArray styledAttributes;
    /**
     * Tint colors for image tabs: selectedColor for the pager's current item, normalColor for
     * every other page.
     */
    int normalColor = getResources().getColor(R.color.user_list_header);
    int selectedColor = getResources().getColor(R.color.follow_up);
    private Paint indicatorPaint;
    private Paint underlinePaint;
    /**
     * indicatorLeft and indicatorWidth come from the tab being scrolled from. indicatorOffset is
     * how far the indicator has slid toward the next tab.
     */
    private int indicatorOffset;
    private int indicatorWidth;
    private int indicatorLeft;
    private Paint dividerPaint;
    private float dividerInset;
    private int itemSpace;

    public TabStripStatic(Context context) {
        this(context, null);
    }

    /**
     * The other constructors end here: it sets styledAttributes and the paints that setupWithPager
     * and onDraw read.
     */
    public TabStripStatic(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);

        styledAttributes = context.obtainStyledAttributes(attrs, AppStyles.TabStripStatic);

        indicatorPaint = new Paint();
        // The indicator is 5dp thick, so on a density of 2.0 the stroke is 10 pixels.
        indicatorPaint.setStrokeWidth(5.0f * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(styledAttributes.getColor(0, getResources().getColor(R.color.flipboard_red)));
        indicatorPaint.setStyle(Paint.Style.STROKE);

        itemSpace = getResources().getDimensionPixelSize(R.dimen.item_space);

        underlinePaint = new Paint();
        // Attribute index 3 sets the underline thickness and defaults to one density unit (1dp).
        // Index 1 sets the underline color.
        underlinePaint.setStrokeWidth(styledAttributes.getDimension(3, getResources().getDisplayMetrics().density));
        underlinePaint.setColor(styledAttributes.getColor(1, getResources().getColor(R.color.flipboard_red)));
        underlinePaint.setStyle(Paint.Style.STROKE);

        // Dividers exist only when attribute 2 is true, which is the default. Leaving dividerPaint
        // null makes onDraw skip them.
        if (styledAttributes.getBoolean(2, true)) {
            dividerPaint = new Paint();
            dividerPaint.setStrokeWidth(1.0f * getResources().getDisplayMetrics().density);
            dividerInset = 8.0f * getResources().getDisplayMetrics().density;
            dividerPaint.setColor(Color.GRAY);
            dividerPaint.setStyle(Paint.Style.STROKE);
        }
    }

    /**
     * Forwards to the two-argument constructor, so defStyle is not applied.
     */
    public TabStripStatic(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    /**
     * Replaces any existing tabs with one tab per adapter page. Each tab gets weight 1 and zero
     * width, so all tabs share the strip evenly. Pages whose page index is 0 become centered text
     * tabs showing the page title; all others become image tabs showing a tinted bitmap. Bottom
     * padding comes from attribute 4 and falls back to item_space, like the other three sides.
     */
    public final void setupWithPager(TabPagerAdapter tabPagerAdapter, ViewPager pager) {
        pagerAdapter = tabPagerAdapter;
        viewPager = pager;
        removeAllViews();
        tabViews = new ArrayList<>();
        int spacing = getResources().getDimensionPixelSize(R.dimen.item_space);
        int count = tabPagerAdapter.getCount();
        //Get title text size preference depending on number of tabs
        int titleFontSize = getContext().getResources().getDimensionPixelSize(R.dimen.toc_preview_title);
        // With three or more tabs, the header_title_minimum dimension replaces toc_preview_title
        // as the title size.
        if (count>2) {
            titleFontSize = getContext().getResources().getDimensionPixelSize(R.dimen.header_title_minimum);
        }

        for (int i = 0; i < count; i++) {
            View button;
            int pageIndex = tabPagerAdapter.getPageIndex(i);
            if (pageIndex == 0) {
                CharSequence title = tabPagerAdapter.getPageTitle(i);
                FLTextView textView = new FLTextView(getContext());
                button = textView;

                textView.setTypeface(FlipboardManager.instance.defaultTypeface);
                textView.setGravity(Gravity.CENTER);
                textView.setText(title);
                textView.setTextSizeWithUnit(0, titleFontSize);
            } else {
                ImageView imageView = new ImageView(getContext());
                button = imageView;
                imageView.setImageBitmap(getTabBitmap(i));
                imageView.setScaleType(ImageView.ScaleType.CENTER);
            }
            button.setPadding(spacing, spacing, spacing,
                    styledAttributes.getDimensionPixelOffset(4, spacing));
            // Each tab gets its own listener that carries its index i.
            button.setOnClickListener(new TabClickListener(this, i));
            tabViews.add(button);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            addView(button, params);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        View view = tabViews.get(position);
        indicatorLeft = view.getLeft();
        indicatorWidth = view.getWidth();
        indicatorOffset = (int) (tabViews.get(position).getWidth() * positionOffset);
        invalidate();

        // Re-tints every image tab so the selected tint follows the pager's current item. Text
        // tabs return a null bitmap and are skipped, which keeps the ImageView cast to image tabs
        // only.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Bitmap bitmap = getTabBitmap(i);
            if (bitmap != null) {
                ((ImageView) tabViews.get(i)).setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Lines are drawn at the height minus half the stroke, so the whole stroke sits inside the
        // view. With a height of 100 and a 10 pixel stroke, the indicator's center is at y 95.
        float indicatorY = getHeight() - (indicatorPaint.getStrokeWidth() / 2);
        float indicatorInset = styledAttributes.getDimension(5, itemSpace);
        // A single page gets no indicator. Both ends of the indicator are pulled in by attribute
        // 5's inset, which defaults to item_space.
        if (pagerAdapter.getCount() > 1) {
            canvas.drawLine(indicatorLeft + indicatorOffset + indicatorInset, indicatorY,
                    indicatorLeft + indicatorWidth + indicatorOffset - indicatorInset, indicatorY,
                    indicatorPaint);
        }

        float underlineY = getHeight() - (underlinePaint.getStrokeWidth() / 2);
        canvas.drawLine(0, underlineY, getWidth(), underlineY, underlinePaint);
        if (dividerPaint != null) {
            int count = tabViews.size();
            // A divider goes at the right edge of every tab except the last, inset by dividerInset
            // from the top and bottom.
            for (int i = 0; i < count - 1; i++) {
                int right = tabViews.get(i).getRight();
                canvas.drawLine(right, dividerInset, right, getHeight() - dividerInset, dividerPaint);
            }
        }
    }

    /**
     * Returns null for pages with page index 0, which are text tabs. Otherwise it passes the page
     * index and a tint to AndroidUtil.getTintedBitmap: the selected color when i is the pager's
     * current item, the normal color otherwise.
     */
    private Bitmap getTabBitmap(int i) {

        int pageIndex = pagerAdapter.getPageIndex(i);
        if (pageIndex == 0) {
            return null;
        }
        if (i == viewPager.getCurrentItem()) {
            return AndroidUtil.getTintedBitmap(pageIndex, selectedColor);
        }
        return AndroidUtil.getTintedBitmap(pageIndex, normalColor);
    }
}
