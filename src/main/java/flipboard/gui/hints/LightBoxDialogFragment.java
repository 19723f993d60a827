/*
 * Dialog that walks the user through a series of hint pages for one hint type. The page list comes
 * from the lightboxes.json asset, taking the large-layout list or the other one. Each page without
 * a kind becomes one ViewFlipper child, and a row of dots marks the current page. The button and
 * sideways swipes move between pages, while stepping onto a page that has a kind opens
 * ShareActivity and closes the dialog. The hint type and the current page survive recreation
 * through the saved-state bundle.
 */
package flipboard.gui.hints;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import flipboard.activities.ShareActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLButton;
import flipboard.gui.FLTextView;
import flipboard.gui.dialog.FlipboardDialogFragment;
import flipboard.json.ConfigParser;
import flipboard.model.NavLink;
import flipboard.model.NavPair;
import flipboard.model.SectionIndex;
import flipboard.util.FlipLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

public final class LightBoxDialogFragment extends FlipboardDialogFragment implements View.OnTouchListener {
    /**
     * Index of the page on screen, kept in step with the flipper child and the bold dot.
     */
    int currentPage;
    /**
     * Size of the chosen page list, counting pages that have a kind.
     */
    int pageCount;
    /**
     * Page to start on; it is restored from saved state and reset to 0 in populateViews when out
     * of range.
     */
    private int pageIndex;
    private List<NavLink> pages;
    /**
     * If set before the view is built, it replaces the default HintAccountListener on every page's
     * create-account button.
     */
    public View.OnClickListener createAccountListener;
    private HintType lightBoxType;
    /**
     * Parsed asset contents, loaded once and then reused.
     */
    private SectionIndex config;
    private View headerRow;
    private ViewFlipper flipper;
    private FLTextView titleView;
    private FLButton doneButton;
    private TextView dotsView;
    /**
     * Holds one dot per page; updateDots bolds the dot at the current index.
     */
    private StringBuffer dotsText;
    /**
     * Raw screen x at finger down and at finger up, compared to detect a swipe.
     */
    private int touchDownX;
    private int touchUpX;
    private final String typeExtraKey = "extra_lightbox_type";
    private final String pageIndexExtraKey = "extra_lightbox_page_index";

    public LightBoxDialogFragment() {
        // A non-cancelable dialog is not closed by the back key.
        setCancelable(false);
    }

    /**
     * Must be called before the dialog first builds its view, because populateViews reads the type
     * to pick pages and only a saved bundle can supply it otherwise.
     */
    public final void setLightBoxType(HintType hintType) {
        this.cancelableOutside = false;
        this.lightBoxType = hintType;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, R.style.LightBoxDialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (bundle != null) {
            // After recreation, the saved type and page replace any earlier values; the stored
            // name must match a HintType constant, or valueOf throws.
            this.lightBoxType = HintType.valueOf(bundle.getString("extra_lightbox_type"));
            this.pageIndex = bundle.getInt("extra_lightbox_page_index");
        }
        View inflate = layoutInflater.inflate(R.layout.light_box_screen, viewGroup, true);
        this.flipper = (ViewFlipper) inflate.findViewById(R.id.lighbot_view_flipper);
        this.dotsView = (TextView) inflate.findViewById(R.id.lightbox_bottom_dot);
        this.headerRow = inflate.findViewById(R.id.header_row);
        this.titleView = (FLTextView) inflate.findViewById(R.id.lightbox_learn_more_title_text);
        this.doneButton = (FLButton) inflate.findViewById(R.id.lightbox_learn_more_done_button);
        this.doneButton.setOnClickListener(new HintNextListener(this));
        this.flipper.setOnTouchListener(this);
        // If the pages cannot be built, the dialog closes and no view is returned.
        if (populateViews(layoutInflater, this.lightBoxType)) {
            return inflate;
        }
        dismiss();
        return null;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Copies the visible page so that a recreated dialog reopens on it.
        this.pageIndex = this.currentPage;
        bundle.putString("extra_lightbox_type", this.lightBoxType.toString());
        bundle.putInt("extra_lightbox_page_index", this.pageIndex);
        super.onSaveInstanceState(bundle);
    }

    final void showNextPage() {
        // On the last page this does nothing.
        if (this.currentPage + 1 < this.pageCount) {
            this.currentPage++;
            // currentPage has already advanced by the time a page with a kind hands off to
            // ShareActivity.
            if (this.pages.get(this.currentPage).kind != null) {
                openShareActivity();
                return;
            }
            showPageViews();
            // The title is the string resource named by the page url in lower case, looked up in
            // the app's own package.
            this.titleView.setText(getResources().getString(getResources().getIdentifier(this.pages.get(this.currentPage).url.toLowerCase(Locale.US), "string", getActivity().getPackageName())));
            this.flipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_end));
            this.flipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_start));
            this.flipper.showNext();
            updateDots(this.currentPage);
            // The button shows the next_button text while a later page exists and the done_button
            // text on the last page.
            if (this.currentPage + 1 < this.pageCount) {
                this.doneButton.setText(getResources().getString(R.string.next_button));
            } else {
                this.doneButton.setText(getResources().getString(R.string.done_button));
            }
        }
    }

    private SectionIndex loadConfig() {
        // Cached after the first successful load, so the asset is read only once.
        if (this.config != null) {
            return this.config;
        }
        try {
            InputStream open = getActivity().getAssets().open("lightboxes.json");
            try {
                // Closing in finally releases the stream even when parsing throws.
                this.config = new ConfigParser(open).readLightBoxes();
            } finally {
                open.close();
            }
        } catch (IOException e) {
            FlipLog.MAIN.error("Exception loading first launch LightBoxes");
            FlipLog.MAIN.error(e);
        }
        return this.config;
    }

    private boolean populateViews(LayoutInflater layoutInflater, HintType hintType) {
        // Loads the config on demand. Each missing piece below returns false, and onCreateView
        // then dismisses the dialog.
        if (this.config == null || this.config.byName == null) {
            this.config = loadConfig();
            if (this.config == null || this.config.byName == null) {
                return false;
            }
        }
        NavPair navPair = this.config.byName.get(hintType.key);
        if (navPair == null || navPair.end == null || navPair.start == null) {
            return false;
        }
        // Large layouts use the end list and all others use the start list.
        if (FlipboardApplication.instance.largeLayout) {
            this.pages = navPair.end.items;
        } else {
            this.pages = navPair.start.items;
        }
        if (this.pages == null) {
            return false;
        }
        this.pageCount = this.pages.size();
        this.dotsText = new StringBuffer();
        // A saved page beyond the list falls back to the first one: index 4 with 3 pages becomes
        // 0.
        if (this.pageIndex >= this.pageCount) {
            this.pageIndex = 0;
        }
        this.currentPage = this.pageIndex;
        // Dots are hidden and the button shows done_button when there is a single page or the
        // start page is the last; for example, 3 pages starting at index 2.
        if (this.pageCount <= 1 || this.currentPage >= this.pageCount - 1) {
            this.dotsView.setVisibility(View.GONE);
            this.doneButton.setText(getResources().getString(R.string.done_button));
        } else {
            this.doneButton.setText(getResources().getString(R.string.next_button));
            this.dotsView.setVisibility(View.VISIBLE);
        }
        String packageName = getActivity().getPackageName();
        NavLink navLink = this.pages.get(this.currentPage);
        if (navLink != null) {
            String localizedString = getLocalizedString(packageName, navLink.url);
            this.titleView.setText(localizedString);
        }
        for (NavLink page : this.pages) {
            // Only pages without a kind get a view, but the dot below is appended for every page.
            if (page.kind == null) {
                ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.lightbox_center_view_layout, null);
                ImageView imageView = (ImageView) viewGroup.findViewById(R.id.lightbox_learn_more_center_image);
                FLButton createAccountButton = (FLButton) viewGroup.findViewById(R.id.lightbox_create_account);
                if (this.createAccountListener != null) {
                    createAccountButton.setOnClickListener(this.createAccountListener);
                } else {
                    // With no listener supplied, each button gets its own HintAccountListener.
                    createAccountButton.setOnClickListener(new HintAccountListener(this));
                }
                ((FLTextView) viewGroup.findViewById(R.id.lightbox_learn_more_bottom_text)).setText(getLocalizedString(packageName, page.title));
                Drawable drawableByName = getDrawableByName(packageName, page.imageUrl);
                // A single missing image drawable fails the whole dialog.
                if (drawableByName == null) {
                    return false;
                }
                imageView.setImageDrawable(drawableByName);
                // A label makes the create-account button visible and sets that label as its text.
                if (page.label != null) {
                    createAccountButton = (FLButton) viewGroup.findViewById(R.id.lightbox_create_account);
                    createAccountButton.setText(getLocalizedString(packageName, page.label));
                    createAccountButton.setVisibility(View.VISIBLE);
                }
                this.flipper.addView(viewGroup);
            }
            this.dotsText.append(".");
        }
        updateDots(this.currentPage);
        // Starts on currentPage, so a restored dialog opens on its saved page.
        this.flipper.setDisplayedChild(this.currentPage);
        return true;
    }

    /**
     * Looks up a string resource by name. The name is lowercased with Locale.US so the device
     * locale cannot alter it. A null name gives null, and so does a missing resource, after it is
     * logged.
     */
    private String getLocalizedString(String str, String name) {
        String localized = null;
        if (name != null) {
            try {
                localized = getResources().getString(getResources().getIdentifier(name.toLowerCase(Locale.US), "string", str));
            } catch (Resources.NotFoundException e) {
                FlipLog.MAIN.error(e);
            }
        }
        return localized;
    }

    /**
     * Looks up a drawable by its lowercased name, and a missing one is logged and gives null. On
     * OutOfMemoryError it requests garbage collection and tries once more, returning null if that
     * also fails.
     */
    private Drawable getDrawableByName(String str, String name) {
        Drawable drawable = null;
        try {
            drawable = getResources().getDrawable(getResources().getIdentifier(name.toLowerCase(Locale.US), "drawable", str));
        } catch (Resources.NotFoundException e) {
            FlipLog.MAIN.error(e);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            System.gc();
            try {
                drawable = getResources().getDrawable(getResources().getIdentifier(name.toLowerCase(Locale.US), "drawable", str));
            } catch (OutOfMemoryError retryError) {
                retryError.printStackTrace();
            }
        }
        return drawable;
    }

    private void openShareActivity() {
        Intent intent = new Intent(getActivity(), ShareActivity.class);
        Bundle arguments = getArguments();
        // The flag is written into the fragment's own arguments, which are then sent as the
        // intent's extras.
        arguments.putBoolean("create_magazine_object", true);
        intent.putExtras(arguments);
        getActivity().startActivity(intent);
        // The new screen fades in, and then the dialog closes.
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_in);
        dismiss();
    }

    private void showPageViews() {
        // Makes header, pages and dots visible before a page change, since populateViews may have
        // hidden the dots.
        this.headerRow.setVisibility(View.VISIBLE);
        this.flipper.setVisibility(View.VISIBLE);
        this.dotsView.setVisibility(View.VISIBLE);
    }

    private void updateDots(int i) {
        SpannableString spannableString = new SpannableString(this.dotsText.toString());
        // Bold style on one character, exclusive at both ends: with "..." and i = 1, only the
        // middle dot is bold.
        spannableString.setSpan(new StyleSpan(1), i, i + 1, 33);
        this.dotsView.setText(spannableString);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The mask keeps only the action code: 0 is finger down and 1 is finger up, and all other
        // actions are ignored.
        switch (motionEvent.getAction() & 255) {
            case 0:
                this.touchDownX = (int) motionEvent.getRawX();
                break;
            case 1:
                this.touchUpX = (int) motionEvent.getRawX();
                // Direction is decided only by a move of more than 25 px. For example, down at 300
                // and up at 250 is a 50 px leftward swipe and shows the next page. A move of 25 px
                // or less does nothing.
                if (this.touchUpX - this.touchDownX <= 25) {
                    if (this.touchDownX - this.touchUpX > 25) {
                        showNextPage();
                        break;
                    }
                } else if (this.currentPage > 0) {
                    // A rightward swipe goes back one page, unless the first page is showing.
                    this.currentPage--;
                    if (this.pages.get(this.currentPage).kind != null) {
                        openShareActivity();
                        break;
                    }
                    showPageViews();
                    this.titleView.setText(getResources().getString(getResources().getIdentifier(this.pages.get(this.currentPage).url.toLowerCase(Locale.US), "string", getActivity().getPackageName())));
                    this.flipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_start));
                    this.flipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_end));
                    this.flipper.showPrevious();
                    updateDots(this.currentPage);
                    // After going back a later page always exists, so the button shows
                    // next_button.
                    this.doneButton.setText(getResources().getString(R.string.next_button));
                    break;
                }
                break;
        }
        // Every touch is consumed, so the flipper's own touch handling never sees any of them.
        return true;
    }
}
