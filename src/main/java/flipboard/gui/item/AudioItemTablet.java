/*
 * Displays one audio feed item on tablets as a custom ViewGroup: album art with an optional
 * mirrored reflection, a title, a play button with a loading spinner over it, a duration label and
 * an attribution strip along the bottom. bindItem fills the views from a FeedItem and picks light
 * or dark colours. onMeasure chooses a stacked or side-by-side arrangement from the available
 * height in dp, and onLayout places the children by that choice, so measuring must come before
 * layout. Player state arrives through postItemUpdate, and the static helpers swap the button
 * icon, show or hide the spinner and record audioState. onPageOffsetChange loads the album art
 * when the page comes on screen and swaps in fresh image views when it leaves.
 */
package flipboard.gui.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLBusyView;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLTextView;
import flipboard.gui.ItemView;
import flipboard.gui.section.Attribution;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.audio.AudioPlayer;
import flipboard.service.audio.AudioState;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;
import flipboard.util.FlipUtil;

public class AudioItemTablet extends ViewGroup implements ItemView, ItemBinder {
    protected final FlipboardManager service = FlipboardManager.instance;
    private final int itemSpace;
    public static FlipLog defaultLogger = AudioPlayer.LOG;
    /**
     * Starts as STOPPED. In the code shown, only the three static helpers change it, and
     * setStoppedState reads it to decide whether the icon needs swapping.
     */
    protected int audioState = AudioState.STOPPED;
    Section section;
    FeedItem item;
    FLImageView albumArtView;
    FLImageView reflectionView;
    FLTextView titleView;
    FLLabelTextView durationView;
    ImageButton playButton;
    protected AudioPlayer audioPlayer;
    FLBusyView loadingIndicator;
    private ViewGroup.LayoutParams albumArtLayoutParams;
    private Drawable albumArtBackground;
    /**
     * True while the art views hold no image loaded by onPageOffsetChange. It starts true so that
     * the first on-screen call loads the art.
     */
    private boolean albumArtAttached = true;
    Attribution attribution;

    /**
     * Set in bindItem to black in dark style and to background_light otherwise. Only the dark
     * branch also applies it as this view's background.
     */
    int backgroundColor;

    // Shows the pause button and hides the loading indicator.
    static void setPlayingState(AudioItemTablet tablet) {
        // The views are looked up in onFinishInflate, so they can be null before inflation
        // finishes. audioState is still recorded when they are missing.
        if (tablet.loadingIndicator != null && tablet.playButton != null) {
            AndroidUtil.setVisibility(tablet.loadingIndicator, View.INVISIBLE);
            if (FlipboardApplication.instance.lightStyle) {
                tablet.playButton.setImageResource(R.drawable.audio_pause_button);
            } else {
                tablet.playButton.setImageResource(R.drawable.audio_pause_button_inverted);
            }
        }
        tablet.audioState = AudioState.PLAYING;
    }

    // Shows the play button and hides the loading indicator.
    static void setStoppedState(AudioItemTablet tablet) {
        // The icon is swapped only when coming from another state. A repeat call while already
        // stopped just hides the spinner and leaves the icon as it is.
        if (tablet.audioState != AudioState.STOPPED && tablet.playButton != null) {
            if (FlipboardApplication.instance.lightStyle) {
                tablet.playButton.setImageResource(R.drawable.audio_play_button);
            } else {
                tablet.playButton.setImageResource(R.drawable.audio_play_button_inverted);
            }
        }
        if (tablet.loadingIndicator != null) {
            AndroidUtil.setVisibility(tablet.loadingIndicator, View.INVISIBLE);
        }
        tablet.audioState = AudioState.STOPPED;
    }

    // Shows the loading indicator over an empty button.
    static void setBufferingState(AudioItemTablet tablet) {
        // The spinner is measured to the button's size and laid out over it, so the empty icon
        // leaves the spinner as the visible control.
        if (tablet.loadingIndicator != null && tablet.playButton != null) {
            AndroidUtil.setVisibility(tablet.loadingIndicator, View.VISIBLE);
            if (FlipboardApplication.instance.lightStyle) {
                tablet.playButton.setImageResource(R.drawable.audio_empty_button);
            } else {
                tablet.playButton.setImageResource(R.drawable.audio_empty_button_inverted);
            }
        }
        tablet.audioState = AudioState.BUFFERING;
    }

    public AudioItemTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets children draw outside the padding area.
        setClipToPadding(false);
        this.audioPlayer = this.service.getAudioManager();
        this.itemSpace = getResources().getDimensionPixelSize(R.dimen.item_space);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ((Activity) getContext()).registerForContextMenu(this);
        this.albumArtView = (FLImageView) findViewById(R.id.album_art);
        this.reflectionView = (FLImageView) findViewById(R.id.reflection);
        if (FlipboardApplication.instance.lightStyle) {
            this.reflectionView.setVisibility(View.GONE);
        }
        // The original art view's params and background are kept so the replacement built in
        // onPageOffsetChange can be added back with the same ones.
        this.albumArtLayoutParams = this.albumArtView.getLayoutParams();
        this.albumArtBackground = this.albumArtView.getBackground();
        titleView = (FLTextView) findViewById(R.id.title);
        playButton = (ImageButton) findViewById(R.id.play_button);
        durationView = (FLLabelTextView) findViewById(R.id.play_duration);
        loadingIndicator = (FLBusyView) findViewById(R.id.loading_indicator_spinner);
        attribution = (Attribution) findViewById(R.id.attribution);
        // One listener serves both views, so tapping the duration label acts the same as tapping
        // the play button.
        AudioPlayClickListener audioPlayClickListener = new AudioPlayClickListener(this);
        playButton.setOnClickListener(audioPlayClickListener);
        durationView.setOnClickListener(audioPlayClickListener);
    }

    /**
     * Written by onMeasure and read by onLayout, so a layout pass relies on a prior measure having
     * chosen the mode.
     */
    private int layoutMode;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mySpaceX = MeasureSpec.getSize(widthMeasureSpec);
        int mySpaceY = MeasureSpec.getSize(heightMeasureSpec);

        // Converts the pixel height to dp. For example, 900px at density 2 gives 450, which is
        // under 500 and selects SIDE_BY_SIDE.
        int  contentMinHeight = (int) (mySpaceY / getResources().getDisplayMetrics().density);
        // Use the side-by-side layout when the available height is smaller than 500dp
        if (contentMinHeight < 500){
            layoutMode = LayoutMode.SIDE_BY_SIDE;
        } else {
            layoutMode = LayoutMode.STACKED;
            this.titleView.setTextSizeWithUnit(1, 28);
        }

        // Measure the play button.
        playButton.measure(MeasureSpec.makeMeasureSpec(mySpaceX, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(mySpaceY, MeasureSpec.AT_MOST));
        // The spinner is forced to exactly the button's measured size so it can sit directly over
        // the button.
        loadingIndicator.measure(
                MeasureSpec.makeMeasureSpec(playButton.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(playButton.getMeasuredHeight(), MeasureSpec.EXACTLY));

        durationView.measure(MeasureSpec.makeMeasureSpec(mySpaceX, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(mySpaceY, MeasureSpec.AT_MOST));

        // Measure attribution at the bottom
        attribution.measure(MeasureSpec.makeMeasureSpec(mySpaceX, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(mySpaceY, MeasureSpec.AT_MOST));
        // Height left for art, title and controls once the attribution strip is taken out.
        int contentHeight = mySpaceY - attribution.getMeasuredHeight();

        if (layoutMode == LayoutMode.STACKED) {
            titleView.measure(
                    MeasureSpec.makeMeasureSpec(mySpaceX - 2 * itemSpace, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST));
            // Measure album art
            int availableHeight = contentHeight - (titleView.getMeasuredHeight() + itemSpace * 2);
            int maxWidth = Math.max(playButton.getMeasuredWidth(), durationView.getMeasuredWidth());
            // Reserves a control column on both sides so the art stays centred. For example, width
            // 1200, button 100, duration 80 and itemSpace 20 give 1200 - 2 * (100 + 40) = 920.
            int availableWidth = mySpaceX - 2 * (maxWidth + 2 * itemSpace);
            albumArtView.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST));
        } else {

            // Measure album art
            int availableHeight = contentHeight - itemSpace;
            int maxWidth = Math.max(playButton.getMeasuredWidth(), durationView.getMeasuredWidth());
            int availableWidth = mySpaceX - 2 * (maxWidth + 2 * itemSpace);
            albumArtView.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST));

            // The title gets what remains right of the art, less three gaps. For example, 1200 -
            // 700 - 60 = 440.
            availableWidth = mySpaceX - albumArtView.getMeasuredWidth() - (3 * itemSpace);
            // The title height also gives up room for the button and the duration label.
            availableHeight -= playButton.getMeasuredHeight() + durationView.getMeasuredHeight();
            titleView.measure(
                    MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST));
        }

        // The reflection is sized exactly like the art, and only when it is visible.
        if (reflectionView.getVisibility() != View.GONE) {
            reflectionView.measure(
                    MeasureSpec.makeMeasureSpec(albumArtView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(albumArtView.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }

        // Always takes the full offered size in both modes.
        setMeasuredDimension(mySpaceX, mySpaceY);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        int myWidth = right - left;
        int myHeight = bottom - top;
        int bottomLayoutTop = myHeight - attribution.getMeasuredHeight();
        int aL;

        // Layout attribution at bottom
        attribution.layout(0, bottomLayoutTop, myWidth, myHeight);

        if (layoutMode == LayoutMode.STACKED) {
            // Layout the title below the album art
            int অবস্থানন = bottomLayoutTop - itemSpace;
            int titleTop = অবস্থানন - titleView.getMeasuredHeight();
            titleView.layout(itemSpace, titleTop, itemSpace + titleView.getMeasuredWidth(), অবস্থানন);

            // Layout the album art in center
            aL = (myWidth - albumArtView.getMeasuredWidth()) / 2;
            int aR = aL + albumArtView.getMeasuredWidth();
            // The art is centred vertically but clamped so its bottom stays one itemSpace above
            // the title. For example, height 1000 and art 600 give 800, but if titleTop is 760 the
            // bottom becomes 740.
            int aB = Math.min(myHeight / 2 + albumArtView.getMeasuredHeight() / 2, titleTop - itemSpace);
            albumArtView.layout(aL, aB - albumArtView.getMeasuredHeight(), aR, aB);
            if (reflectionView.getVisibility() != View.GONE) {
                // The reflection hangs directly below the art, with the same left and right edges.
                reflectionView.layout(aL, aB, aR, aB + reflectionView.getMeasuredHeight());
            }

            // Layout the controls on the right side
            int controlLeft = aR + (myWidth - aR - playButton.getMeasuredWidth()) / 2;
            int controlTop = aB - playButton.getMeasuredHeight();
            playButton.layout(controlLeft, controlTop, controlLeft + playButton.getMeasuredWidth(), aB);
            loadingIndicator.layout(controlLeft, controlTop, controlLeft + loadingIndicator.getMeasuredWidth(), aB);
            int durationViewLeft = aR + (myWidth - aR - durationView.getMeasuredWidth()) / 2;
            // The duration label sits directly above the button, centred in the same strip.
            durationView.layout(durationViewLeft, controlTop - durationView.getMeasuredHeight(),
                    durationViewLeft + durationView.getMeasuredWidth(), controlTop);
        } else {
            //Layout the title next to the album.
            aL = itemSpace;
            int aR = aL + albumArtView.getMeasuredWidth();
            // In this mode the art is pinned to the top-left corner, inset by itemSpace on both
            // axes.
            int aB = itemSpace + albumArtView.getMeasuredHeight();

            albumArtView.layout(aL, itemSpace, aR, aB);
            if (reflectionView.getVisibility() != View.GONE) {
                reflectionView.layout(aL, aB, aR, aB + reflectionView.getMeasuredHeight());
            }

            // Layout the controls at the right edge.
            int controlRight = myWidth - itemSpace;
            int controlTop = aB - playButton.getMeasuredHeight();
            int controlLeft = controlRight - playButton.getMeasuredWidth();
            playButton.layout(controlLeft, controlTop, controlRight, aB);
            loadingIndicator.layout(controlLeft, controlTop, controlRight, aB);
            // Centres the label over the button. For example, controlLeft 1000, button 100 and
            // label 80 give 1000 + 50 - 40 = 1010.
            int durationViewLeft = controlLeft + playButton.getMeasuredWidth() / 2 - durationView.getMeasuredWidth() / 2;
            durationView.layout(durationViewLeft, controlTop - durationView.getMeasuredHeight(),
                    durationViewLeft + durationView.getMeasuredWidth(), controlTop);

            // The title starts one itemSpace right of the art and is top-aligned with it.
            int titleLeft = itemSpace + aR;
            titleView.layout(titleLeft, itemSpace, titleLeft + titleView.getMeasuredWidth(),
                    itemSpace + titleView.getMeasuredHeight());
        }
    }

    @Override
    public final void bindItem(Section section, FeedItem item) {
        this.section = section;
        this.item = item;
        // The item is also stored as the view tag, so it can be read back from the view.
        setTag(item);

        if (item.rating > 0) {
            // item.rating is passed to formatElapsed as the duration shown. A rating of zero or
            // less hides the label instead.
            durationView.setText(FlipUtil.formatElapsed((long)(int) item.rating));
        } else {
            durationView.setVisibility(View.GONE);
        }

        titleView.setText(item.getTitleText());
        attribution.bindItem(section, item);

        // Dark style uses white text, the inverted play icon and an inverted attribution. The
        // light branch changes no view colours.
        if (FlipboardApplication.instance.isDarkStyle()) {
            this.backgroundColor = getResources().getColor(R.color.black);
            attribution.setInverted(true);
            titleView.setTextColor(getResources().getColor(R.color.white));
            durationView.setTextColor(getResources().getColor(R.color.white));
            playButton.setImageResource(R.drawable.audio_play_button_inverted);
            this.setBackgroundColor(this.backgroundColor);
        } else {
            this.backgroundColor = getResources().getColor(R.color.background_light);
        }
    }

    @Override
    public FeedItem getItem() {
        return item;
    }

    public final void postItemUpdate(int playerState, FeedItem item) {
        AudioUpdateRunnable r = new AudioUpdateRunnable(this, item, playerState);
        // The state and item are wrapped in an AudioUpdateRunnable and queued on the main thread
        // through the manager. This lets a caller on any thread report player state.
        this.service.postToMainThread(r);
    }

    @Override
    public final void onPageOffsetChange(boolean more, int direction) {
        FlipboardManager.logUIThreadCheck("AudioItemTablet:onPageOffsetChange");
        // The art is loaded only on the first on-screen call after a reset, because the flag
        // blocks repeated loads.
        if (AndroidUtil.isOnScreen(more, direction)) {
            if (albumArtAttached) {
                albumArtAttached = false;
                albumArtView.setImage(item.secondaryImage);
                if (FlipboardApplication.instance.isDarkStyle()) {
                    // The image listener is attached only in dark style, the same style in which
                    // onFinishInflate leaves the reflection visible.
                    albumArtView.setListener(new AudioImageCallback(this));
                }
            }
        } else if (!albumArtAttached) {
            // Once the page leaves the screen, both image views are swapped for new FLImageViews
            // built from the old ones, and the flag is reset so the art reloads when the page
            // returns.
            albumArtAttached = true;

            // replace the image views with fresh copies
            removeView(albumArtView);
            albumArtView = new FLImageView(getContext(), albumArtView);
            albumArtView.setBackgroundDrawable(albumArtBackground);
            // Adding at index 0 puts the art first in child order, so it draws beneath the other
            // children.
            addView(albumArtView, 0, albumArtLayoutParams);

            removeView(reflectionView);
            reflectionView = new FLImageView(getContext(), reflectionView);
            // The fresh reflection starts GONE, so onMeasure and onLayout skip it until something
            // makes it visible.
            reflectionView.setVisibility(View.GONE);
            addView(reflectionView, 0);
        }
    }

    static Bitmap createReflection(Bitmap originalImage, int scaledBackgroundColor, int w, int h) {
        final Matrix matrix = new Matrix();
        // Scales the source to exactly w by h, then flips it vertically about the line h/2, so the
        // bitmap holds an upside-down copy filling the same box.
        matrix.setScale((float)w/originalImage.getWidth(), (float)h / originalImage.getHeight(), 0,0);
        matrix.postScale(1, -1, 0, h/2);
        final Bitmap hugeImage = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        final Canvas hugeImageCanvas = new Canvas(hugeImage);
        hugeImageCanvas.drawBitmap(originalImage, matrix, new Paint());
        Paint shaderPaint = new Paint();
        // The gradient runs from top to bottom. Its start colour has its top (alpha) byte lowered
        // by 0x50, so the overlay is fainter at the top and reaches the full background colour at
        // the bottom, fading the mirrored image into the background.
        final LinearGradient shader = new LinearGradient(0f, 0f, 0.0f,
            hugeImage.getHeight(), scaledBackgroundColor - 0x50000000,
            scaledBackgroundColor, Shader.TileMode.CLAMP);
        shaderPaint.setShader(shader);
        hugeImageCanvas.drawRect(0,0,hugeImage.getWidth(), hugeImage.getHeight(), shaderPaint);


        return hugeImage;
    }

    static Bitmap drawableToBitmap(Drawable drawable) {
        final Bitmap output;
        // A BitmapDrawable hands back its own bitmap without any drawing.
        if (drawable instanceof BitmapDrawable) {
            output = ((BitmapDrawable)drawable).getBitmap();
        } else {
            // Other drawables are rendered at their intrinsic size. Bitmap.createBitmap throws if
            // either size is zero or negative.
            output = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(output);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return output;
    }
}
