/*
 * Shows a form for creating a magazine, or for editing one when the arguments carry a serialized
 * magazine: title, description, a public toggle and a category spinner. onCreate parses the edit
 * arguments and sets isEditMode, which onCreateView and onViewCreated then read to retitle the
 * screen, fill the fields and preselect the category. The fragment is the spinner's selection
 * listener and keeps the chosen Rule in selectedCategory; the cancel, done and text listeners also
 * receive the fragment. FLSpinner replaces the usual drop-down with a single-choice alert dialog.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Spinner;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLButton;
import flipboard.gui.FLEditText;
import flipboard.gui.FLTextViewInterface;
import flipboard.json.ConfigParser;
import flipboard.model.Magazine;
import flipboard.model.Rule;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.FlipLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CreateMagazineFragment extends ActivityFragment implements AdapterView.OnItemSelectedListener {

    public static final FlipLog LOG = ShareActivity.log;

    FLEditText titleEdit;
    FLEditText descriptionEdit;
    CheckBox publicCheckBox;
    FLButton doneButton;
    private Spinner categorySpinner;
    private boolean spinnerTouched;
    private ArrayAdapter<Rule> categoryAdapter;
    private View toggleContainer;
    boolean isEditMode;
    Magazine editingMagazine;
    Section sectionEditor;
    MagazineCreationListener listener;
    /**
     * Stays null until edit mode finds a matching category or the user picks an item; picking the
     * first item stores the placeholder rule, not null.
     */
    Rule selectedCategory;
    final FlipboardManager services = FlipboardManager.instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        //Check if bundle contains edit mode variables
        if (bundle != null && bundle.containsKey("edit_magazine_object")) {
            // If reading the magazine throws, isEditMode stays false and the form opens in create
            // mode; the section lookup runs only after parsing succeeded.
            try {
                String magazineString = bundle.getString("edit_magazine_object");
                editingMagazine = new ConfigParser(magazineString).readMagazine();
                sectionEditor = services.currentUser.findSectionById(bundle.getString("edit_magazine_sectionid"));
                isEditMode = true;
            } catch (IOException e) {
                isEditMode = false;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup fragmentContainer, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params are set by hand: share_ui_width wide on
        // tablets, full width on phones, centered in both cases.
        View rootView =  inflater.inflate(R.layout.create_magazine_screen, null);
        FrameLayout.LayoutParams layoutParams;

        if (FlipboardApplication.instance.isTablet) {
            int width = getResources().getDimensionPixelSize(R.dimen.share_ui_width);
            layoutParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.gravity = Gravity.CENTER;
        rootView.setLayoutParams(layoutParams);

        if (isEditMode) {
            //Reset the title text
            FLTextViewInterface usernameLabel = (FLTextViewInterface) rootView.findViewById(R.id.compose_username);
            Resources resources = inflater.getContext().getResources();
            String title = resources.getString(R.string.edit_magazine_title);
            usernameLabel.setText(title);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        titleEdit = (FLEditText) v.findViewById(R.id.create_magazine_title);
        descriptionEdit = (FLEditText) v.findViewById(R.id.create_magazine_description);
        publicCheckBox = (CheckBox) v.findViewById(R.id.create_magazine_checkbox);
        doneButton = (FLButton) v.findViewById(R.id.done_button);
        categorySpinner = (Spinner) v.findViewById(R.id.category_spinner);
        toggleContainer = v.findViewById(R.id.toggle_container);

        FLButton cancelButton = (FLButton) v.findViewById(R.id.create_cancel);
        cancelButton.setOnClickListener(new CreateMagazineCancelListener(this));

        doneButton.setOnClickListener(new CreateMagazineClickListener(this));

        titleEdit.addTextChangedListener(new MagazineTitleWatcher(this));
        descriptionEdit.addTextChangedListener(new MagazineNoopWatcher(this));

        List<Rule> categories = new ArrayList<Rule>();
        // Position 0 is a placeholder whose action is no_category_selected and whose pattern holds
        // its display text; config rules follow, so spinner position n from 1 up is config rule
        // n-1.
        Rule emptyRule = new Rule();
        categories.add(emptyRule);
        emptyRule.action = "no_category_selected";
        emptyRule.pattern = getActivity().getResources().getString(R.string.no_category_selected);
        if (services.getCurrentConfig().rules != null) {
            categories.addAll(services.getCurrentConfig().rules);
        }
        categoryAdapter = new CategoryAdapter(this, getActivity(), categories);
        categoryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        categorySpinner.setAdapter(categoryAdapter);
        categorySpinner.setOnItemSelectedListener(this);

        //Edit mode variables
        if (isEditMode) {
            doneButton.setText(getActivity().getResources().getString(R.string.done_button));
            titleEdit.setText(editingMagazine.title);
            descriptionEdit.setText(editingMagazine.description);

            // The privacy toggle is only shown when isDirty is set
            if (editingMagazine.isDirty) {
                // A null privacy or "public" checks the box and any other value clears it; when
                // isDirty is false the whole toggle is hidden instead.
                if (editingMagazine.privacy == null || editingMagazine.privacy.equals("public")) {
                    publicCheckBox.setChecked(true);
                } else {
                    publicCheckBox.setChecked(false);
                }
            } else {
                toggleContainer.setVisibility(View.GONE);
            }

            // Matches on rule action; with no match selectedCategory stays null and the adapter is
            // not refreshed.
            selectedCategory = findCategory(editingMagazine.magazineCategory);
            if (selectedCategory != null) {
                categoryAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the listener on destroy stops the fragment holding the creation callback after
        // it is gone.
        listener = null;
    }

    /**
     * Returns null when the config has no rules or no rule's action equals the argument; a null
     * argument never matches.
     */
    private Rule findCategory(String categoryNameOrAction) {
        if (services.getCurrentConfig().rules == null) {
            return null;
        }
        for (Rule rule : services.getCurrentConfig().rules) {
            if (rule.action.equals(categoryNameOrAction)) {
                return rule;
            }
        }
        return null;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A Spinner reports one selection when it is first laid out; that call only sets
        // spinnerTouched, so an edit-mode category is not replaced by position 0. Later picks
        // store the rule, so position 2 stores config rule index 1.
        if (spinnerTouched) {
            selectedCategory = categoryAdapter.getItem(position);
            categoryAdapter.notifyDataSetChanged();
        } else {
            spinnerTouched = true;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Spinner that shows its selection list in an alert dialog.
     */
    public static class FLSpinner extends Spinner implements DialogInterface.OnClickListener {

        public FLSpinner(Context context) {
            super(context);
        }

        public FLSpinner(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Override the spinner's default performClick() behavior and show categories in an alert dialog
         */
        @Override
        public boolean performClick() {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
            dialogBuilder.setTitle(R.string.select_a_category_title);
            FLSpinnerAdapter adapter = new FLSpinnerAdapter(this, this.getAdapter());
            // The dialog opens with the current position checked and this spinner handling clicks;
            // returning false leaves the click unhandled as far as the caller can tell.
            dialogBuilder.setSingleChoiceItems(adapter, this.getSelectedItemPosition(), this);
            dialogBuilder.show();
            return false;
        }

        // Selection callback implementation of DialogInterface.OnClickListener
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // setSelection notifies the spinner's OnItemSelectedListener when the position
            // changes, then the dialog is closed.
            this.setSelection(which);
            dialog.dismiss();
        }

    }
}
