package flipboard.app;

/**
 * The attribute arrays the custom views pass to obtainStyledAttributes. Each points at the
 * declare-styleable of the same name in res/values/attrs.xml, whose attribute order gives the
 * indices the views read.
 */
public final class AppStyles {
    /** 0 font (typeface name for FlipboardManager.getTypefaceByName: normal, medium, bold, ...). */
    public static final int[] FLTextView = R.styleable.FLTextView;
    /** 0 clearButtonEnabled. */
    public static final int[] FLEditText = R.styleable.FLEditText;
    /** 0 placeholder, 1 recycle, 2 fade, 3 align, 4 clipRound. */
    public static final int[] FLImageView = R.styleable.FLImageView;
    /** 0 iconSize, 1 iconSpacing, 2 iconMargin. */
    public static final int[] IconBar = R.styleable.IconBar;
    /**
     * 0 indicatorColor, 1 underlineColor, 2 dividersEnabled, 3 underlineHeight,
     * 4 tabPaddingBottom, 5 indicatorInset.
     */
    public static final int[] TabStripStatic = R.styleable.TabStripStatic;

    private AppStyles() {
    }
}
