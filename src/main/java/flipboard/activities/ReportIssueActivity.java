/*
 * Builds an issue-report form from intent extras, saved reporter emails and fixed option lists,
 * and on send reads every field, starts a user search task that carries an upload task, and
 * records the reporter email for later autocomplete. The progress, retry, discard and
 * upload-confirmation dialogs are built once in onCreate and reused, so onCreate must run before
 * sendIssue or any dialog is shown. showLinkDialog either builds the share dialog at once or
 * stores it as a pending runnable that onResumeComplete runs once and clears. Static helpers let
 * separate listener classes finish the activity or dismiss its dialogs.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.gui.FLButton;
import flipboard.gui.FlipboardToast;
import flipboard.gui.actionbar.ActionBarMenu;
import flipboard.gui.actionbar.ActionMenuItem;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.AlertDialogBuilder;
import flipboard.gui.dialog.DismissableDialog;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.IssueUploadTask;
import flipboard.service.JiraUserSearchTask;
import flipboard.service.Section;
import flipboard.service.ServiceAccount;
import flipboard.service.SetListAction;
import flipboard.service.User;
import flipboard.util.FlipLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Activity for reporting issues
 */
public class ReportIssueActivity extends FlipboardActivity {
    static final FlipLog logger = FlipLog.getLogger("report issue");
    /**
     * Intent extra key for the screenshot; onCreate reads it with extras.get and casts it to File,
     * so a missing key leaves no attachment preview and no copy in sendIssue.
     */
    public static String screenshotExtraKey = "screenshot_file";

    /**
     * Source image shown as the attachment preview and handed to the upload task unchanged.
     */
    private File screenshot;
    /**
     * Copy of the screenshot in the external cache directory, made by sendIssue when external
     * storage is mounted.
     */
    File tempScreenshotFile;
    /**
     * Start value for ids given to the inner views of each form row; it is incremented after each
     * use, so the rows' edit_text and spinner children, which share ids across rows, get distinct
     * ids and Android's id-keyed view state save and restore does not mix them up.
     */
    private int nextViewId = 234239;

    private Spinner reproducibilitySpinner;
    private Spinner prioritySpinner;
    private EditText descriptionEdit;
    private Spinner projectSpinner;
    private Spinner typeSpinner;
    private Spinner localeSpinner;
    AutoCompleteTextView emailEdit;
    EditText summaryEdit;

    DismissableDialog uploadProgressDialog;
    private AlertDialog discardDialog;
    AlertDialog retryDialog;
    /** The dialog that offers the link of the created issue, while it is built or shown. */
    AlertDialog shareDialog;
    /**
     * Kept as a builder rather than a created dialog, because showShareDialog adds the copy and
     * email buttons and creates it only once the issue is known.
     */
    AlertDialogBuilder uploadedDialog;
    /**
     * When true, sendIssue finishes the activity right after starting the upload and saving the
     * email.
     */
    boolean shouldFinish;

    /**
     * Set by showLinkDialog and run once, then cleared, by onResumeComplete.
     */
    private Runnable pendingAction;
    private String flipmagPartnerId;
    private String amlUrl;
    private String feedId;
    private String feedData;
    private String itemData;
    private String sourceUrl;
    /**
     * Reporter email suggestions; sendIssue moves the sent address to the front, stores the list
     * in prefs and syncs it into the user state.
     */
    private List<String> reporterEmails;
    private User session;
    public final String jiraBaseUrl = "https://issues.example/browse/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup is skipped when the activity is already finishing, so no field, spinner or dialog
        // is assigned in that case.
        if (!isFinishing()) {
            setContentView(R.layout.report_issue_screen);
            interceptEnabled = false;
            boolean advertisingMobileLab = false;

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Every extra is optional; absent strings stay null and are passed as null to the
                // upload task.
                screenshot = (File) extras.get(screenshotExtraKey);
                // Only the exact value "AML" preselects the second project option below.
                advertisingMobileLab = "AML".equals(extras.getString("project_type"));
                flipmagPartnerId = extras.getString("flipmag_partner_id");
                amlUrl = extras.getString("aml_url");
                feedId = extras.getString("feed_id");
                feedData = extras.getString("feed_data");
                itemData = extras.getString("item_data");
                sourceUrl = extras.getString("source_url");
            }

            FLActionBar actionBar = (FLActionBar) findViewById(R.id.report_issue_action_bar);
            actionBar.inflateHomeButton(true, true);

            ActionBarMenu menu = new ActionBarMenu(this);
            // The upload item is always shown in the action bar; its click listener is built with
            // this activity.
            ActionMenuItem sendIssue = menu.addResItem(R.string.issue_type_report_bug).setIconRes(android.R.drawable.ic_menu_upload);
            sendIssue.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            sendIssue.clickListener = new SendIssueMenuListener(this);
            actionBar.setMenu(menu);

            View emailView = findViewById(R.id.reporter);
            TextView emailText = (TextView) emailView.findViewById(R.id.text_view);
            emailEdit = (AutoCompleteTextView) emailView.findViewById(R.id.edit_text);
            emailEdit.setHint(R.string.report_issue_email_hint);
            this.session = FlipboardManager.instance.currentUser;
            // Emails saved in the user state settings win; the prefs set is read only when that
            // list is null.
            reporterEmails = session.userState != null ? session.userState.data.settings.emailsForBugReporting : null;
            if (reporterEmails == null) {
                // Prefs keep a TreeSet, so this list comes back sorted rather than
                // most-recent-first: a saved {"b@x", "a@x"} reloads as ["a@x", "b@x"] and "a@x" is
                // prefilled below. Wrapping it in an ArrayList makes it mutable for sendIssue.
                reporterEmails = new ArrayList<String>(prefs.getStringSet("report_issue_previously_email", new TreeSet<>()));
            }
            // With no saved emails, the account email is offered only if the account exists, has
            // an email and that email contains the same string as the account key; the field
            // itself stays empty, so onAttachedToWindow opens the dropdown.
            if (reporterEmails.isEmpty()) {
                ServiceAccount serviceAccount = manager.currentUser.getAccount("flipboard");
                if (serviceAccount != null && serviceAccount.info.email != null && serviceAccount.info.email.contains("flipboard")) {
                    reporterEmails.add(serviceAccount.info.email);
                }
            } else {
                emailEdit.setText(reporterEmails.iterator().next());
            }
            // Removes every null entry, not only the first, before the list feeds the adapter.
            reporterEmails.removeAll(Collections.singleton(null));
            // The adapter gets its own copy, so reordering reporterEmails in sendIssue does not
            // change the suggestions shown now.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.report_issue_list_item, new ArrayList<>(reporterEmails));
            emailEdit.setAdapter(adapter);
            emailEdit.setThreshold(0);
            emailEdit.setId(nextViewId++);
            emailEdit.setOnClickListener(new ShowSuggestionsListener(this));
            emailText.setText(R.string.issue_reporter);

            View summaryView = findViewById(R.id.summary);
            summaryEdit = (EditText) summaryView.findViewById(R.id.edit_text);
            summaryEdit.setId(nextViewId++);

            View descriptionView = findViewById(R.id.description);
            descriptionEdit = (EditText) descriptionView.findViewById(R.id.edit_text);
            descriptionEdit.setId(nextViewId++);

            View projectView = findViewById(R.id.project);
            TextView projectAreaText = (TextView) projectView.findViewById(R.id.text_view);
            projectAreaText.setText(R.string.issue_area);
            projectSpinner = (Spinner) projectView.findViewById(R.id.spinner);
            projectSpinner.setId(nextViewId++);
            // Each option pairs a display label with the value sendIssue reads through
            // SpinnerOption.value; here the value becomes the upload's area.
            ArrayAdapter<SpinnerOption> spinnerAdapter = new ArrayAdapter<SpinnerOption>(this, R.layout.simple_right_aligned_spinner_item, new SpinnerOption[]{
                new SpinnerOption(this, "Android", "AND"),
                new SpinnerOption(this, "Article Markup (AML)", "AML"),
                new SpinnerOption(this, "Flipmag templates (FLM)", "FLM"),
                new SpinnerOption(this, "Localization (LOC)", "LOC"),
                new SpinnerOption(this, "Platform (PLAT)", "PLAT")
            });
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            projectSpinner.setAdapter(spinnerAdapter);
            if (advertisingMobileLab) {
                // Index 1 is the "Article Markup (AML)" entry in the array above.
                projectSpinner.setSelection(1);
            }

            View typeView = findViewById(R.id.type);
            TextView typeText = (TextView) typeView.findViewById(R.id.text_view);
            typeText.setText(R.string.issue_type);
            typeSpinner = (Spinner) typeView.findViewById(R.id.spinner);
            typeSpinner.setId(nextViewId++);
            spinnerAdapter = new ArrayAdapter<SpinnerOption>(this, R.layout.simple_right_aligned_spinner_item, new SpinnerOption[]{
                new SpinnerOption(this, "Bug", "1"),
                new SpinnerOption(this, "Improvement", "4")
            });
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            typeSpinner.setAdapter(spinnerAdapter);

            View priorityView = findViewById(R.id.priority);
            TextView priorityText = (TextView) priorityView.findViewById(R.id.text_view);
            priorityText.setText("Priority");
            // Kept in a variable only to place it fourth in the list below.
            SpinnerOption defaultPriority = new SpinnerOption(this, "Normal", "6");
            prioritySpinner = (Spinner) priorityView.findViewById(R.id.spinner);
            prioritySpinner.setId(nextViewId++);
            spinnerAdapter = new ArrayAdapter<SpinnerOption>(this, R.layout.simple_right_aligned_spinner_item, new SpinnerOption[]{
                    new SpinnerOption(this, "Blocker", "1"),
                    new SpinnerOption(this, "Critical", "2"),
                    new SpinnerOption(this, "Major", "3"),
                    defaultPriority,
                    new SpinnerOption(this, "Minor", "4"),
                    new SpinnerOption(this, "Trivial", "5")
            });
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            prioritySpinner.setAdapter(spinnerAdapter);
            // Index 3 is defaultPriority ("Normal", value "6"), so a report sent without touching
            // this spinner carries priority "6".
            prioritySpinner.setSelection(3);

            View reproducibilityView = findViewById(R.id.reproducibility);
            TextView reproducibilityText = (TextView) reproducibilityView.findViewById(R.id.text_view);
            reproducibilityText.setText(R.string.issue_reproducibility);
            reproducibilitySpinner = (Spinner) reproducibilityView.findViewById(R.id.spinner);
            reproducibilitySpinner.setId(nextViewId++);
            // No selection is set, so the first entry is the default.
            spinnerAdapter = new ArrayAdapter<SpinnerOption>(this, R.layout.simple_right_aligned_spinner_item, new SpinnerOption[]{
                    new SpinnerOption(this, "I didn't try", "10920"),
                    new SpinnerOption(this, "Always", "10921"),
                    new SpinnerOption(this, "Sometimes", "10922"),
                    new SpinnerOption(this, "Rarely", "10923")
            });
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            reproducibilitySpinner.setAdapter(spinnerAdapter);

            View localeView = findViewById(R.id.locale);
            TextView localeText = (TextView) localeView.findViewById(R.id.text_view);
            localeText.setText(R.string.issue_locale);
            localeSpinner = (Spinner) localeView.findViewById(R.id.spinner);
            localeSpinner.setId(nextViewId++);
            // Every available locale becomes an option whose sent value is Locale.toString, e.g.
            // "en_US".
            Locale currentLocale = getResources().getConfiguration().locale;
            int defIndex = 0;
            ArrayList<SpinnerOption> options = new ArrayList<SpinnerOption>();
            for (Locale l : Locale.getAvailableLocales()) {
                options.add(new SpinnerOption(this, l.getDisplayName(), l.toString()));
                // Matching is by display name, and the loop goes on after a hit, so the last match
                // wins; with no match the first locale stays selected.
                if (currentLocale.getDisplayName().equals(l.getDisplayName())) {
                    defIndex = options.size() - 1;
                }
            }
            spinnerAdapter = new ArrayAdapter<SpinnerOption>(this, R.layout.simple_right_aligned_spinner_item, options);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            localeSpinner.setAdapter(spinnerAdapter);
            localeSpinner.setSelection(defIndex);

            // attach img
            if (screenshot != null) {
                ImageView attachmentImage = (ImageView) findViewById(R.id.report_issue_attachment);
                // Only the preview is set here; the file itself is read again when sending.
                attachmentImage.setImageURI(Uri.fromFile(screenshot));
            }

            uploadProgressDialog = new DismissableDialog(this, R.string.uploading_issue_report);
            // Cancelling the progress dialog goes to a listener built with this activity; touching
            // outside cannot dismiss it.
            uploadProgressDialog.setOnCancelListener(new DialogCancelListener(this));
            uploadProgressDialog.setCanceledOnTouchOutside(false);

            AlertDialogBuilder uploadFailedDialog = new AlertDialogBuilder(this);
            uploadFailedDialog.setTitle(R.string.uploading_issue_report_failed_title);
            // Not cancelable, so the user must choose retry, which sends again through a listener
            // built with this activity, or edit, whose null listener only closes the dialog and
            // leaves the form as it was.
            uploadFailedDialog.setCancelable(false);
            uploadFailedDialog.setPositiveButton(R.string.retry_button, new SendIssueClickListener(this));
            uploadFailedDialog.setNegativeButton(R.string.report_issue_edit, null);
            retryDialog = uploadFailedDialog.create();

            AlertDialogBuilder discardIssueDialogBuilder = new AlertDialogBuilder(this);
            discardIssueDialogBuilder.setTitle(R.string.report_issue_onback_title);
            discardIssueDialogBuilder.setMessage(R.string.report_issue_onback_message);
            // Not cancelable; the stay button's null listener only closes the dialog, while the
            // discard button's listener is built with this activity.
            discardIssueDialogBuilder.setCancelable(false);
            discardIssueDialogBuilder.setPositiveButton(R.string.report_issue_discard, new ReportIssueConfirmListener(this));
            discardIssueDialogBuilder.setNegativeButton(R.string.report_issue_stay, null);
            discardDialog = discardIssueDialogBuilder.create();

            uploadedDialog = new AlertDialogBuilder(this);
            uploadedDialog.setTitle(R.string.issue_uploaded);
            uploadedDialog.setCancelable(false);
            uploadedDialog.setPositiveButton(R.string.ok_button, new ReportIssueCancelListener(this));
        }
    }

    public void sendIssue(@SuppressWarnings("unused") View v) {
        // The copy runs only when external storage is mounted and a screenshot exists; an
        // IOException is printed and sending goes on without a complete copy.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && screenshot != null) {
            File externalDir = getExternalCacheDir();
            try {
                tempScreenshotFile = File.createTempFile("flip_screenshot", ".jpg", externalDir);
                try (FileInputStream fis = new FileInputStream(screenshot);
                     FileOutputStream fos = new FileOutputStream(tempScreenshotFile)) {
                    byte[] bytes = new byte[1024];
                    int read;
                    // Copies in 1 KB chunks until read returns -1 at end of file;
                    // try-with-resources closes both streams even on failure.
                    while ((read = fis.read(bytes)) > 0) {
                        fos.write(bytes, 0, read);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String issueType = ((SpinnerOption) typeSpinner.getSelectedItem()).value;
        String priority = ((SpinnerOption) prioritySpinner.getSelectedItem()).value;
        String reporterEmail = String.valueOf(emailEdit.getText()).trim();
        // The trimmed address must be non-empty: "   " becomes "" and stops here with a failure
        // toast before the progress dialog or any task starts.
        if ((reporterEmail == null || reporterEmail.length() == 0)) {
            FlipboardToast.showFailure(this, getString(R.string.report_issue_missing_email));
            return;
        }
        // The progress dialog is shown before the tasks are created, so the user cannot edit while
        // the upload is running.
        showDialogSafely(uploadProgressDialog);

        String summary = String.valueOf(summaryEdit.getText());

        String description = String.valueOf(descriptionEdit.getText());
        String area = ((SpinnerOption) projectSpinner.getSelectedItem()).value;
        String reproducibility = ((SpinnerOption) reproducibilitySpinner.getSelectedItem()).value;
        String locale = ((SpinnerOption) localeSpinner.getSelectedItem()).value;
        IssueCreationCallback callback = new IssueCreationCallback(this, reporterEmail);
        JiraUserSearchTask searchTask = new JiraUserSearchTask(manager);
        // The upload task receives every form value, the extras from onCreate and the original
        // screenshot file; the callback is built with this activity and the reporter email.
        IssueUploadTask uploadTask = new IssueUploadTask(manager, callback, area, summary, issueType, priority,
                reporterEmail, description, locale, reproducibility,
                flipmagPartnerId, amlUrl, feedId, feedData, itemData, sourceUrl, screenshot);
        // The search task's email and upload task are set before start, since the task only
        // receives them through these fields.
        searchTask.email = reporterEmail;
        searchTask.uploadTask = uploadTask;
        searchTask.start();

        // Whether or not it was successful, it's good enough to save on the prefs, so it gets autocompleted later.
        if (reporterEmail.length() != 0) {
            // Moves the address to the front without duplicating it: ["a", "b"] sent as "b"
            // becomes ["b", "a"]; the TreeSet written next stores them sorted.
            reporterEmails.remove(reporterEmail);
            reporterEmails.add(0, reporterEmail);
        }
        prefs.edit().putStringSet("report_issue_previously_email", new TreeSet<String>(reporterEmails)).apply();
        if (reporterEmails != null && !reporterEmails.isEmpty()) {
            // Syncs the list into the user state, which onCreate reads first on the next launch.
            session.syncUserState(new SetListAction(session, reporterEmails));
        }

        if (shouldFinish) {
            finish();
        }
    }

    final void showLinkDialog(final String issue) {
        // When paused is set, the progress dialog is dismissed and the share dialog built at once;
        // otherwise the same work is stored in pendingAction for onResumeComplete.
        if (this.paused) {
            dismissDialogSafely(uploadProgressDialog);
            showShareDialog(uploadedDialog, issue);
        } else {
            pendingAction = new PendingLinkDialogRunnable(this, issue);
        }
    }

    @Override
    protected final void onResumeComplete() {
        super.onResumeComplete();
        // The action is cleared after running, so it runs once and not again on a later resume.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * Closes the form once the uploaded-issue dialog is acknowledged.
     */
    static void cancelRetry(ReportIssueActivity activity) {
        activity.finish();
    }

    /**
     * Closes the form once discarding the report is confirmed.
     */
    static void confirmRetry(ReportIssueActivity activity) {
        activity.finish();
    }

    /**
     * Static entry point for listener classes that hold this activity.
     */
    static void dismissShareDialog(ReportIssueActivity activity) {
        activity.dismissDialogSafely(activity.shareDialog);
    }

    /**
     * Static entry point for listener classes that hold this activity.
     */
    static void dismissUploadProgress(ReportIssueActivity activity) {
        activity.dismissDialogSafely(activity.uploadProgressDialog);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the form directly; the non-cancelable discard dialog decides.
        showDialogSafely(discardDialog);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Hack for filing quick Jiras - if the view is empty pop the dropdown when the Activity is started
        if (emailEdit.length() == 0) {
            emailEdit.showDropDown();
        }
    }

    /**
     * Left empty, like the other two overloads below, so the report-bug entry points do nothing on
     * this screen.
     */
    @Override
    public final void reportBug(Section section, FeedItem item) {

    }

    @Override
    public final void reportBug(Section section, List<FeedItem> items) {

    }

    @Override
    protected final void reportBug(Section section, String url, String title) {

    }

    @Override
    protected final void updateOrientation() {
        // Orientation follows the user's preference instead of whatever the base activity would
        // set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    void showShareDialog(AlertDialogBuilder dialogBuilder, final String shareLink) {

        LinearLayout shareContainer = new LinearLayout(this);
        shareContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The builder's custom area, if present, gets the same dark background as the container so
        // the buttons blend in.
        ViewGroup customView = (ViewGroup) dialogBuilder.contentView.findViewById(R.id.custom);
        if (customView != null) {
            customView.setBackgroundColor(getResources().getColor(R.color.gray_dark));
        }
        shareContainer.setBackgroundColor(getResources().getColor(R.color.gray_dark));
        shareContainer.setOrientation(LinearLayout.VERTICAL);
        shareContainer.setGravity(Gravity.CENTER_HORIZONTAL);

        FLButton copyButton = new FLButton(this);
        copyButton.setTextSize(20f);
        copyButton.setText("Copy Link");

        FLButton emailButton = new FLButton(this);
        emailButton.setTextSize(20f);
        emailButton.setText("Email");

        shareContainer.addView(copyButton);
        shareContainer.addView(emailButton);

        dialogBuilder.setView(shareContainer);
        // The dialog is created before the button listeners, because the email listener is given
        // this dialog instance.
        shareDialog = dialogBuilder.create();
        shareDialog.setOnDismissListener(new LinkDialogDismissListener(this));
        copyButton.setOnClickListener(new CopyIssueLinkListener(this, shareLink));
        emailButton.setOnClickListener(new ShareIssueListener(this, shareLink, shareDialog));

        // The dialog is built either way but shown only while resumed; any exception from show is
        // logged rather than thrown.
        if (resumed) {
            try {
                shareDialog.show();
            } catch (Exception e) {
                FlipLog.MAIN.error(e);
            }
        }
    }
}
