/*
 * Steps the user through a list of Applicant records one at a time, so that each imported
 * free-text applicant name can be stored either as an organisation name or as a last and first
 * name. setApplicants must supply a non-empty list before the dialog area is built, because
 * setupValues reads the entry at index straight away. Each press of Select writes the chosen
 * fields into that applicant's default Addressbook, clears its raw text and moves index on. The OK
 * button stays disabled until the last applicant has been handled. Results are passed back by
 * changing the Applicant objects in place, since getObject returns null.
 */
package org.briravio.bissap.plugins.io.st25.ui;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.application.Addressbook;
import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.ui.dialogs.AbstractSavableDialog;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.widgets.RadioComponent;
import org.briravio.bissap.ui.widgets.TextFieldComponent;
import org.briravio.bissap.utils.StringUtils;

public class ParseApplicantNamesDialog extends AbstractSavableDialog {

    private TextFieldComponent appName;
    private RadioComponent organisation;
    private RadioComponent individual;
    private TextFieldComponent lastName;
    private TextFieldComponent orgName;
    private TextFieldComponent firstName;
    /**
     * Read by setupValues and by the Select listener; the entries are edited in place rather than
     * copied.
     */
    private List<Applicant> applicants;
    /**
     * Position of the applicant currently shown. Only the Select button advances it, and it never
     * moves back.
     */
    int index = 0;
    /**
     * Created disabled in createOKButton; the Select listener enables it once the last applicant
     * is done.
     */
    private Button okButton;


    public ParseApplicantNamesDialog(Shell parentShell) {
        super(parentShell);
    }

    public void setApplicants(List<Applicant> applicants) {
        this.applicants = applicants;
    }

    @Override
    protected String getDialogTitle() {
        return "Parse Applicant Names";
    }

    @Override
    protected String getHelpContextID() {
        return null;
    }

    @Override
    public Object getObject() {
        return null;
    }

    @Override
    protected String getDialogHeader() {
        return "For each applicant name listed in \"Applicant Name from Imported File\" box, choose the type";
    }

    @Override
    protected int getNumColumns() {
        return 1;
    }

    @Override
    protected String getTitleAreaMessage() {
        return "Define Applicant type.";
    }

    @Override
    protected String getTitleAreaTitle() {
        return "Parse Applicant Names";
    }

    protected void createDialogAreaComponents(Composite container) {

        Composite composite = new Composite(container, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.marginBottom = 10;
        layout.marginTop = 10;
        layout.marginLeft = 10;
        layout.verticalSpacing = 10;
        composite.setLayout(layout);
        GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, true);

        Label descriptionLabel = ComponentUtils.createLabel(composite, SWT.WRAP,
                        "Identify the applicant type by selecting the Individual or Organisation Applicant Name radio button. "
                                        + "Organisation Applicant Name radio button is selected by default. "
                                        + "Names can be modified in the Organisation Applicant Name or in the Individual Applicant Name text boxes.", gridData);

        GC gc = new GC(descriptionLabel);
        Point extent = gc.stringExtent(descriptionLabel.getText());
        gc.dispose();
        // Rounds the text width up to whole 700-pixel lines. A 1500-pixel text gives 2 + 1 = 3
        // lines, while exactly 1400 gives 2, and the height hint is that count times one line's
        // height.
        int lines = (extent.x / 700)  + (( (extent.x % 700) == 0 ) ? 0 : 1);
        gridData.heightHint = extent.y * lines;
        gridData.widthHint = 700;

        appName = new TextFieldComponent(composite, "Applicant Name from the Imported File");
        appName.setEnabled(false);
        appName.setTextMinChars(70);
        // Two equal columns filled in creation order: the two radios take the first row, orgComp
        // and indComp take the second, and addComp spans both columns below them.
        Composite radioComposite = new Composite(composite, SWT.NONE);
        radioComposite.setLayout(new GridLayout(2, true));
        radioComposite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, true));
        organisation = new RadioComponent(radioComposite, "Organisation Applicant Name", false, true);
        organisation.setValue(true, false, false);
        // This listener and the individual one use orgName, lastName and firstName, which are
        // created further down. That works only because the listeners run after the whole area is
        // built.
        organisation.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
               individual.setValue(false, false, false);
               // Switching to organisation copies the trimmed imported name into the organisation
               // field and empties and disables both individual fields.
               orgName.setValue(appName.getValue().trim(), true, false);
               orgName.setEnabled(true);
               lastName.setValue(null, false, false);
               lastName.setEnabled(false);
               firstName.setValue(null, false, false);
               firstName.setEnabled(false);
            }
        });

        individual = new RadioComponent(radioComposite, "Individual Applicant Name", false, true);
        individual.setValue(false, false, false);
        individual.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                organisation.setValue(false, false, false);
                orgName.setValue(null, false, false);
                orgName.setEnabled(false);
                String value = appName.getValue();
                // Splits on commas: the first part becomes the last name and the rest are trimmed
                // and rejoined with ", ". For example, "Smith, John, Jr" gives last name "Smith"
                // and first name "John, Jr".
                String[] parts = StringUtils.splitByWholeSeparator(value, ",");

                lastName.setValue(parts[0].trim(), true, false);
                lastName.setEnabled(true);
                firstName.setEnabled(true);
                // With no comma, the first-name field is enabled but its text is left as it was.
                if (parts.length > 1) {
                    StringBuilder b = new StringBuilder();
                    for (int i = 1;i<parts.length;++i) {
                        if (i != 1) {
                            b.append(", ");
                        }
                        b.append(parts[i].trim());
                    }
                    firstName.setValue(b.toString(), true, false);
                }
            }
        });

        // Sits in the left column under the Organisation radio; indComp takes the right column
        // under the Individual radio.
        Composite orgComp = new Composite(radioComposite, SWT.NONE);
        orgComp.setLayout(new GridLayout(1, true));
        orgComp.setLayoutData(new GridData(SWT.LEFT, SWT.BEGINNING, true, true));

        Composite indComp = new Composite(radioComposite, SWT.NONE);
        indComp.setLayout(new GridLayout(1, true));
        indComp.setLayoutData(new GridData(SWT.RIGHT, SWT.BEGINNING, true, true));

        Label orgLabel = new Label(orgComp, SWT.NONE);
        GridData layoutData = new GridData(SWT.LEFT, SWT.CENTER, true, true);
        layoutData.horizontalIndent = 20;
        orgLabel.setLayoutData(layoutData);
        orgLabel.setText("Organisation Applicant Name:");

        // Created before firstName so that it appears above it in indComp.
        lastName = new TextFieldComponent(indComp, "Last Name:");
        lastName.setEnabled(false);
        lastName.setTextMinChars(20);

        // Empty caption because orgLabel, with its indent, already labels this field.
        orgName = new TextFieldComponent(orgComp, "");
        orgName.setValue("Organisation Name", true, true);
        orgName.setTextMinChars(30);

        firstName = new TextFieldComponent(indComp, "First Name:");
        firstName.setEnabled(false);
        firstName.setTextMinChars(20);

        Composite addComp = new Composite(radioComposite, SWT.NONE);
        addComp.setLayout(new GridLayout(2, false));
        GridData gd = new GridData(SWT.CENTER, SWT.BEGINNING, true, true);
        gd.horizontalSpan = 2;
        addComp.setLayoutData(gd);

        new Label(addComp, SWT.NONE).setText("Click this button to apply the selection.");
        Button addButton = ComponentUtils.createButton(addComp, "Select");
        addButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Commits the dialog's current choice to the applicant at index.
                Applicant applicant = applicants.get(index);
                Addressbook defaultAddress = applicant.getDefaultAddress();
                // Empty value means we don't need it anymore.
                defaultAddress.setText(null);

                // Only the fields for the selected type are written; the Addressbook fields of the
                // other type are not touched.
                if (organisation.getBooleanValue()) {
                    defaultAddress.setOrgname(orgName.getValue());
                    defaultAddress.setIsOrganization(true);
                } else {
                    defaultAddress.setLast_name(lastName.getValue());
                    defaultAddress.setFirst_name(firstName.getValue());
                    defaultAddress.setIsOrganization(false);
                }
                ++index;
                // While applicants remain, the next one is loaded. Past the end, the inputs are
                // cleared and Select is disabled, so index cannot run past the list.
                if ( index < applicants.size()) {
                    setupValues();
                } else {
                    // That's the end, clear all the fields
                    appName.setValue(null, false, true);
                    orgName.setValue(null, false, true);
                    lastName.setValue(null, false, true);
                    firstName.setValue(null, false, true);
                    addButton.setEnabled(false);
                    // No other code shown here enables OK, so the dialog can be confirmed only
                    // after every applicant has been handled.
                    okButton.setEnabled(true);
                }

            }
        });

        // Loads the applicant at index, which is 0 when the area is first built.
        setupValues();
    }

    @Override
    protected void createOKButton(Composite parent) {
        okButton = createButton(parent, SWT.NONE, I18n.OK, true);
        okButton.setEnabled(false);
    }

    private void setupValues() {
        // Despite the local names, this is the applicant at index, not necessarily the first one.
        Applicant first = applicants.get(index);
        String firstApplicant = first.getDefaultAddress().getText();
        appName.setValue(firstApplicant, true, false);

        // A comma in the imported name makes Individual the default type; a name without a comma
        // defaults to Organisation.
        if (firstApplicant.contains(",")) {
            // default to individual
            organisation.setValue(false, false, false);
            individual.setValue(true, true, false);
        } else {
            // default to organisation
            organisation.setValue(true, true, false);
            individual.setValue(false, false, false);
        }
    }
}
