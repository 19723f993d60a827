/*
 * Submits the create-magazine form in one of two branches chosen by the fragment's isEditMode.
 * Editing writes title, description, privacy and category into the existing Magazine, updates it
 * on the current user and sends an edit request; creating builds a new request from the same
 * fields. Either way a cancellable progress dialog is shown under a tag that the result runnables
 * later look up to dismiss it.
 */
package flipboard.activities;

import android.view.View;

import flipboard.app.R;
import flipboard.gui.dialog.DismissButtonDialogFragment;
import flipboard.model.Magazine;
import flipboard.service.CreateMagazineRequest;
import flipboard.service.EditMagazineRequest;

final class CreateMagazineClickListener implements View.OnClickListener {
    final CreateMagazineFragment fragment;

    CreateMagazineClickListener(CreateMagazineFragment createMagazineFragment) {
        this.fragment = createMagazineFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.fragment.isEditMode) {
            MagazineSaveCallback magazineSaveCallback = new MagazineSaveCallback(this.fragment);
            Magazine magazine = this.fragment.editingMagazine;
            String title = String.valueOf(this.fragment.titleEdit.getText());
            magazine.title = title;
            magazine.description = String.valueOf(this.fragment.descriptionEdit.getText());
            // The public checkbox maps to the string "public" or "private"; the create branch uses
            // the same mapping.
            magazine.privacy = this.fragment.publicCheckBox.isChecked() ? "public" : "private";
            // Both a null selection and the "no_category_selected" placeholder rule clear the
            // category to null.
            if (this.fragment.selectedCategory == null || this.fragment.selectedCategory.action.equals("no_category_selected")) {
                magazine.magazineCategory = null;
            } else {
                magazine.magazineCategory = this.fragment.selectedCategory.action;
            }
            // Applied to the current user before the edit request is configured, so the local copy
            // shows the edit without waiting for the server.
            this.fragment.services.currentUser.updateMagazine(magazine);
            EditMagazineRequest editMagazineRequest = new EditMagazineRequest(this.fragment.services.currentUser.manager, this.fragment.services.currentUser);
            editMagazineRequest.configure(magazine.magazineTarget, magazine.privacy, magazine.title, magazine.description, magazine.magazineCategory, magazineSaveCallback);
            DismissButtonDialogFragment dismissButtonDialogFragment = new DismissButtonDialogFragment();
            dismissButtonDialogFragment.setTitle(R.string.editing_magazine_progress_text);
            // The cancel listener holds the same callback, so cancelling the dialog calls its
            // cancel, which posts another dismissal of the dialog.
            dismissButtonDialogFragment.listener = new EditMagazineCancelListener(this.fragment, magazineSaveCallback);
            dismissButtonDialogFragment.show(this.fragment.getFragmentManager(), "editing_magazine");
            // Returns so the create branch below never runs in edit mode.
            return;
        }
        String title = String.valueOf(this.fragment.titleEdit.getText());
        CreateMagazineCallback createMagazineCallback = new CreateMagazineCallback(this.fragment);
        String privacy = this.fragment.publicCheckBox.isChecked() ? "public" : "private";
        String category = (this.fragment.selectedCategory == null || this.fragment.selectedCategory.action.equals("no_category_selected")) ? null : this.fragment.selectedCategory.action;
        CreateMagazineRequest createMagazineRequest = new CreateMagazineRequest(this.fragment.services, this.fragment.services.currentUser);
        String description = String.valueOf(this.fragment.descriptionEdit.getText());
        createMagazineRequest.configure(title, description, privacy, category, createMagazineCallback);
        DismissButtonDialogFragment dismissButtonDialogFragment = new DismissButtonDialogFragment();
        dismissButtonDialogFragment.setTitle(R.string.create_magazine_progress_text);
        dismissButtonDialogFragment.listener = new CreateMagazineProgressCancelListener(this.fragment, createMagazineCallback);
        dismissButtonDialogFragment.show(this.fragment.getFragmentManager(), "creating_magazine");
    }
}
