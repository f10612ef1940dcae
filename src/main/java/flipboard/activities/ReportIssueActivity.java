/*
 * Runs a bug-report form that collects an email, summary, steps, project, issue type and
 * reproducibility, plus an optional screenshot and context passed in through intent extras.
 * onCreate reads the extras, builds every field and creates the sending, confirm, exit and error
 * dialogs up front. sendIssue then hands everything to session.reportIssue with a
 * JiraReportCallback. It also keeps the email dropdown as a most-recently-used list stored in
 * prefs under one delimited string. Back does not leave directly; it shows an exit prompt, and
 * closeForm is what reaches the base class back handling.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import flipboard.api.Account;
import flipboard.app.AppStrings;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.gui.DelayedDialog;
import flipboard.gui.FlipboardToast;
import flipboard.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportIssueActivity extends FlipboardActivity {
    static final Logger log = Logger.getLogger("report issue");

    private Spinner typeSpinner;
    private Spinner projectSpinner;
    private EditText summaryInput;
    private EditText stepsInput;
    AutoCompleteTextView emailInput;
    private Spinner difficultySpinner;
    /**
     * Null when the launching intent carried no screenshot extra; it is then neither shown nor
     * sent as a file.
     */
    private File screenshotFile;
    private String flipmagPartnerId;
    private String amlUrl;
    private String feedId;
    private String feedData;
    private String itemData;

    /**
     * Kept as an unbuilt builder for the result dialog, titled and wired to
     * ReportIssueCancelListener in onCreate; this is not the builder that creates confirmDialog.
     */
    AlertDialog.Builder confirmDialogBuilder;
    AlertDialog confirmDialog;
    DelayedDialog sendingDialog;
    private AlertDialog exitDialog;
    AlertDialog errorDialog;

    /**
     * Each field input gets the next value from this counter and then bumps it. The inputs all
     * come from the same field_input or field_spinner id inside repeated row layouts, and this
     * gives each of them an id of its own.
     */
    private int nextViewId = 234239;

    /**
     * Raw list of strings that backs the email dropdown and is written back to prefs in
     * most-recently-used order.
     */
    private List previousEmails;

    public static String screenshotFileKey = "screenshot_file";
    /**
     * Separates the addresses inside the single prefs string, so an address containing this text
     * would be split apart on reload.
     */
    private static final String emailDelimiter = "e-maildelimiter";

    @SuppressWarnings("unchecked")
    @Override
    protected final void applyOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    /**
     * Leaves the form the way back leaves other screens, once the user has confirmed it.
     */
    final void closeForm() {
        // Calls the base class directly, because this class's own onBackPressed only shows the
        // exit dialog and would loop back to the prompt.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.report_issue);

        boolean aml = false;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Every extra except the project type may be absent; the fields then stay null and are
            // passed to reportIssue as null.
            screenshotFile = (File) extras.get(screenshotFileKey);
            // Only the exact string AML preselects the AML project below; any other value, or no
            // value, leaves the first entry selected.
            aml = "AML".equals(extras.getString("project_type"));
            flipmagPartnerId = extras.getString("flipmag_partner_id");
            amlUrl = extras.getString("aml_url");
            feedId = extras.getString("feed_id");
            feedData = extras.getString("feed_data");
            itemData = extras.getString("item_data");
        }

        //email
        View emailLayout = findViewById(ViewIds.report_issue_email);
        TextView emailLabel = (TextView) emailLayout.findViewById(ViewIds.field_label);
        emailInput = (AutoCompleteTextView) emailLayout.findViewById(ViewIds.field_input);
        emailInput.setHint(AppStrings.report_issue_email_hint);

        previousEmails = new ArrayList();
        String preUsedEmails = prefs.getString("reporting_issue_previously_used_email_addresses", "");
        // With a stored value of the form "a<d>b<d>", split drops the trailing empty string, so
        // the list starts as [a, b].
        previousEmails.addAll(Arrays.asList(preUsedEmails.split(emailDelimiter)));
        Account currentUser = session.getUser().findAccount("flipboard");
        // The flipboard account's email is added only when missing, so it never shows twice in
        // the dropdown.
        if (currentUser != null && !previousEmails.contains(currentUser.email)) {
            previousEmails.add(currentUser.email);
        }

        ArrayAdapter adapter = new ArrayAdapter(this, LayoutIds.email_dropdown_item, previousEmails);
        emailInput.setAdapter(adapter);
        // A threshold of 0 lets the dropdown open on an empty field, which onAttachedToWindow
        // relies on.
        emailInput.setThreshold(0); // don't require minimum char count
        emailInput.setId(nextViewId++);
        emailInput.setOnClickListener(new ReportIssueFieldClickListener(this));

        emailLabel.setText(AppStrings.report_issue_email_label);

        //summary
        View summaryLayout = findViewById(ViewIds.report_issue_summary);
        TextView summaryLabel = (TextView) summaryLayout.findViewById(ViewIds.field_label);
        summaryInput = (EditText) summaryLayout.findViewById(ViewIds.field_input);
        summaryInput.setId(nextViewId++);

        summaryLabel.setText(AppStrings.report_issue_summary_label);

        //steps
        View stepsLayout = findViewById(ViewIds.report_issue_steps);
        TextView stepsLabel = (TextView) stepsLayout.findViewById(ViewIds.field_label);
        stepsInput = (EditText) stepsLayout.findViewById(ViewIds.field_input);
        stepsInput.setId(nextViewId++);

        stepsLabel.setText(AppStrings.report_issue_steps_label);

        //project
        View projectLayout = findViewById(ViewIds.report_issue_project);
        TextView projectLabel = (TextView) projectLayout.findViewById(ViewIds.field_label);
        projectLabel.setText(AppStrings.report_issue_project_label);
        projectSpinner = (Spinner) projectLayout.findViewById(ViewIds.field_spinner);
        projectSpinner.setId(nextViewId++);

        IssueEntry[] projectEntries = new IssueEntry[3];
        projectEntries[0] = new IssueEntry(this, "Android", "AND");
        projectEntries[1] = new IssueEntry(this, "Article Markup (AML)", "AML");
        projectEntries[2] = new IssueEntry(this, "Flipmag engine", "FLM");
        ArrayAdapter<IssueEntry> projectAdapter = new ArrayAdapter<IssueEntry>(this, android.R.layout.simple_spinner_item, projectEntries);
        projectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        projectSpinner.setAdapter(projectAdapter);

        if (aml) {
            // Index 1 is the AML entry in projectEntries, so changing that array's order changes
            // what this preselects.
            projectSpinner.setSelection(1);
        }

        //issue
        View issueLayout = findViewById(ViewIds.report_issue_type);
        TextView issueLabel = (TextView) issueLayout.findViewById(ViewIds.field_label);
        issueLabel.setText(AppStrings.report_issue_type_label);
        typeSpinner = (Spinner) issueLayout.findViewById(ViewIds.field_spinner);
        typeSpinner.setId(nextViewId++);

        IssueEntry[] entries = new IssueEntry[2];
        // The project, type and difficulty spinners send the selected entry's getIssueId value to
        // reportIssue, not the label shown to the user.
        entries[0] = new IssueEntry(this, "Bug", "1");
        entries[1] = new IssueEntry(this, "Improvement", "4");
        ArrayAdapter<IssueEntry> adapter2 = new ArrayAdapter<IssueEntry>(this, android.R.layout.simple_spinner_item, entries);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter2);

        //difficulty
        View difficultyLayout = findViewById(ViewIds.report_issue_reproducibility);
        TextView difficultyLabel = (TextView) difficultyLayout.findViewById(ViewIds.field_label);
        difficultyLabel.setText(AppStrings.report_issue_reproducibility_label);
        difficultySpinner = (Spinner) difficultyLayout.findViewById(ViewIds.field_spinner);
        difficultySpinner.setId(nextViewId++);

        IssueEntry[] difficultyEntries = new IssueEntry[4];
        difficultyEntries[0] = new IssueEntry(this, "Don't know", "10920");
        difficultyEntries[1] = new IssueEntry(this, "Easy to reproduce", "10921");
        difficultyEntries[2] = new IssueEntry(this, "Sometimes able to reproduce", "10922");
        difficultyEntries[3] = new IssueEntry(this, "Difficult to reproduce", "10923");
        ArrayAdapter<IssueEntry> difficultyAdapter = new ArrayAdapter<IssueEntry>(this, android.R.layout.simple_spinner_item, difficultyEntries);
        difficultyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        difficultySpinner.setAdapter(difficultyAdapter);

        if (screenshotFile != null) {
            ImageView screenshotView = (ImageView) findViewById(ViewIds.report_issue_screenshot);
            // Decoded with BitmapFactory: the JVM host's ImageDecoder (behind setImageURI) cannot decode the file.
            screenshotView.setImageBitmap(BitmapFactory.decodeFile(screenshotFile.getPath()));
        }

        // Created here with cancel disabled, so once sendIssue shows it the user cannot dismiss it
        // while the report is in flight.
        sendingDialog = new ReportIssueDialog(this, this, AppStrings.report_issue_sending);
        sendingDialog.setCancelable(false);

        // This local builder shadows the field of the same name; it only produces confirmDialog,
        // whose positive button goes to ReportIssueSendListener and whose cancel button just
        // closes it.
        AlertDialog.Builder confirmDialogBuilder = new AlertDialog.Builder(this);
        confirmDialogBuilder.setTitle(AppStrings.report_issue_confirm_title);
        confirmDialogBuilder.setCancelable(false);
        confirmDialogBuilder.setPositiveButton(AppStrings.report_issue_confirm_ok, new ReportIssueSendListener(this));
        confirmDialogBuilder.setNegativeButton(AppStrings.report_issue_confirm_cancel, null);
        confirmDialog = confirmDialogBuilder.create();

        AlertDialog.Builder exitDialogBuilder = new AlertDialog.Builder(this);
        exitDialogBuilder.setTitle(AppStrings.report_issue_exit_title);
        exitDialogBuilder.setMessage(AppStrings.report_issue_exit_message);
        exitDialogBuilder.setCancelable(false);
        // The exit prompt cannot be cancelled by touching outside it; only its two buttons close
        // it, and its positive button goes to ReportIssueSubmitListener.
        exitDialogBuilder.setPositiveButton(AppStrings.report_issue_exit_ok, new ReportIssueSubmitListener(this));
        exitDialogBuilder.setNegativeButton(AppStrings.report_issue_exit_cancel, null);
        exitDialog = exitDialogBuilder.create();

        this.confirmDialogBuilder = new AlertDialog.Builder(this);
        this.confirmDialogBuilder.setTitle(AppStrings.report_issue_result_title);
        this.confirmDialogBuilder.setCancelable(false);
        this.confirmDialogBuilder.setPositiveButton(AppStrings.report_issue_result_ok, new ReportIssueCancelListener(this));

        // The error dialog has a single OK button that only dismisses it.
        errorDialog = new AlertDialog.Builder(this).setTitle(AppStrings.report_issue_error_title).setPositiveButton(AppStrings.okLabel, null).create();

    }

    /**
     * Reads all fields, starts the report and updates the saved email list. An empty email stops
     * at a toast, and nothing else happens: no dialog, no report, no prefs write.
     */
    public void sendIssue(View view) {
        IssueEntry typeEntry = (IssueEntry) typeSpinner.getSelectedItem();
        String typeCode = typeEntry.getIssueId();

        //check for email
        String email = String.valueOf(emailInput.getText());
        if (email == null || email.length() == 0) {
            FlipboardToast.showErrorToast(this, getString(AppStrings.report_issue_email_missing));
        } else {
            // The sending dialog is shown before reportIssue starts, so it is already up whenever
            // the callback runs.
            sendingDialog.show();

            String summary = String.valueOf(summaryInput.getText());
            String steps = String.valueOf(stepsInput.getText());
            IssueEntry projectEntry = (IssueEntry) projectSpinner.getSelectedItem();
            String projectId = projectEntry.getIssueId();
            IssueEntry difficultyEntry = (IssueEntry) difficultySpinner.getSelectedItem();
            String difficultyId = difficultyEntry.getIssueId();

            session.reportIssue(this, projectId, summary, typeCode, email, steps, difficultyId, flipmagPartnerId, amlUrl,
                    feedId, feedData, itemData, screenshotFile, new JiraReportCallback(this, email));

            //move entered e-mail address to the front of the list
            if (email.length() != 0) {
                // Remove and then insert at the front, so an address appears only once. For
                // example, [a, b] with b sent becomes [b, a].
                previousEmails.remove(email);
                previousEmails.add(0, email);
            }

            // Each address is followed by the delimiter, including the last one. For example, [b,
            // a] is stored as "b<d>a<d>", which split turns back into [b, a].
            StringBuilder allEmailsStringBuilder = new StringBuilder();
            for (Object e : previousEmails) {
                String eString = (String) e;
                allEmailsStringBuilder.append(eString);
                allEmailsStringBuilder.append(emailDelimiter);
            }
            // commit writes to prefs synchronously before sendIssue returns.
            prefs.edit().putString("reporting_issue_previously_used_email_addresses", allEmailsStringBuilder.toString()).commit();
        }

    }

    public void onBackPressed() {
        // Back only opens the exit prompt; leaving the form goes through closeForm.
        exitDialog.show();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // When nothing is typed yet, the saved addresses open as soon as the window is attached,
        // which the threshold of 0 allows.
        if (emailInput.length() == 0) {
            emailInput.showDropDown();
        }
    }
}
