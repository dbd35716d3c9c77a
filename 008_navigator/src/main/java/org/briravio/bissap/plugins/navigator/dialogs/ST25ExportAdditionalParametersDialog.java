/*
 * Asks the user a few yes/no questions before an ST25 export and writes the answers into the
 * ExportProperties passed in. The constructor flags decide which question groups are built: a
 * pre-sequence adds the positive-numbering question, and CDS adds the translation and mixed-mode
 * questions. Missing protein adds the generate-missing-proteins question, but only when CDS is
 * also set. Each question that is not built leaves its radio field null, and the OK handler copies
 * only the non-null ones, so properties for unasked questions keep their prior values. getObject
 * returns nothing; the caller reads the results from the shared ExportProperties.
 */
package org.briravio.bissap.plugins.navigator.dialogs;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.briravio.bissap.io.export.ExportProperties;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.ui.dialogs.AbstractSavableDialog;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.widgets.TrueFalseRadioGroupComponent;

/**
 * Dialog for setting additional parameters for ST25 export
 */
public final class ST25ExportAdditionalParametersDialog extends AbstractSavableDialog {

	/**
	 * Set only by the constructor; createDialogAreaComponents and getInitialSize read them to
	 * choose which sections appear and how tall the dialog starts.
	 */
	private boolean hasCDS = false;
	private boolean hasMissingProtein = false;
	private boolean hasPreSequence = false;

	/**
	 * Mutated in place by the OK handler; the caller keeps the same instance to read the answers.
	 */
	private ExportProperties exportProperties;

	/**
	 * Each of these stays null unless its section is built.
	 */
	private TrueFalseRadioGroupComponent translation;
	private TrueFalseRadioGroupComponent mixedMode;
	private TrueFalseRadioGroupComponent genMissingPrt;
	private TrueFalseRadioGroupComponent prtPositiveNumbering;

	private Button save;

	/**
	 * Class constructor
	 *
	 * @param parentShell shell instance
	 * @param hasCDS telling if this file has CDS or not
	 * @param hasMissingProtein telling if this file has missing protein
	 * @param hasPreSequence telling if this file has a pre-sequence
	 * @param exportProperties export properties updated on OK
	 */
	public ST25ExportAdditionalParametersDialog(Shell parentShell, boolean hasCDS, boolean hasMissingProtein, boolean hasPreSequence, ExportProperties exportProperties) {
		super(parentShell);
		this.hasCDS = hasCDS;
		this.hasMissingProtein = hasMissingProtein;
		this.hasPreSequence = hasPreSequence;
		this.exportProperties = exportProperties;
	}

	@Override
	public BissapProject getObject() {
		// Always null: the dialog's output goes into exportProperties rather than a returned
		// object.
		return null;
	}

	@Override
	protected String getDialogTitle() {
		return I18n.ST25_EXPORT_ADDITIONAL_PARAMETERS_DIALOG_TITLE;
	}

	@Override
	protected String getDialogHeader() {
		return null;
	}

	@Override
	protected String getTitleAreaMessage() {
		return I18n.ST25_EXPORT_ADDITIONAL_PARAMETERS_DIALOG_HEADER;
	}

	@Override
	protected String getTitleAreaTitle() {
		return I18n.ST25_EXPORT_ADDITIONAL_PARAMETERS_DIALOG_SUBHEADER;
	}

	@Override
	protected int getNumColumns() {
		return 1;
	}

	@Override
	protected Point getInitialSize() {
		// The CDS flag adds up to three groups, so the dialog starts 200 pixels taller when they
		// are shown.
		if (hasCDS) {
			return new Point(870, 650);
		} else {
			return new Point(870, 450);
		}
	}

	@Override
	protected void createDialogAreaComponents(final Composite parent) {
		// Content sits in a vertical scroller so every group can still be reached when the dialog
		// is shorter than their total height.
		ScrolledComposite scrollBox = new ScrolledComposite(parent, SWT.V_SCROLL);
		scrollBox.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		scrollBox.setExpandHorizontal(true);
		scrollBox.setExpandVertical(true);
		scrollBox.setAlwaysShowScrollBars(false);

		final Composite container = new Composite(scrollBox, SWT.NONE);

		final GridLayout layout = new GridLayout(getNumColumns(), false);
		layout.marginBottom = 10;
		layout.marginTop = 10;
		layout.marginLeft = 10;
		layout.verticalSpacing = 10;
		container.setLayout(layout);
		container.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, getNumColumns(), 1));

		// Sections are added in this order (pre-sequence, then CDS translation, mixed mode and
		// missing protein), which is also their top-to-bottom order in the single-column layout.
		if (hasPreSequence) {
			ComponentUtils.createHeaderLabel(container, SWT.WRAP, I18n.ST25_EXPORT_ADDITIONAL_PARAMETERS_HAS_PREPROTEIN_HEADER);
			Group comp = new Group(container, SWT.SHADOW_IN);
			comp.setText(I18n.ST25_EXPORT_ADDITIONAL_PARAMETERS_WIPO_P21);
			GridLayout l = new GridLayout(getNumColumns(), false);
			l.marginBottom = 10;
			l.marginTop = 10;
			l.marginLeft = 10;
			comp.setLayout(l);
			comp.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false, getNumColumns(), 1));
			ComponentUtils.createLabel(comp, SWT.WRAP, I18n.ST25_EXPORT_ADDITIONAL_PARAMETERS_HAS_PREPROTEIN_SUBHEADER);
			// The empty-text label sits between the explanation and the question.
			ComponentUtils.createLabel(comp, "");
			prtPositiveNumbering = new TrueFalseRadioGroupComponent(comp, I18n.ST25_EXPORT_ADDITIONAL_PARAMETERS_HAS_PREPROTEIN_QUESTION, JFaceResources.getString("no"), JFaceResources.getString("yes"));
		}
		if (hasCDS) {
			/*
			 * CDS Section
			 */
			ComponentUtils.createHeaderLabel(container, SWT.WRAP, I18n.ST25_EXPORT_ADDITIONAL_PARAMETERS_HAS_CDS_HEADER);

			Group comp = new Group(container, SWT.SHADOW_IN);
			comp.setText(I18n.ST25_EXPORT_ADDITIONAL_PARAMETERS_WIPO_A2_T5);
			GridLayout l = new GridLayout(getNumColumns(), false);
			l.marginBottom = 10;
			l.marginTop = 10;
			l.marginLeft = 10;
			comp.setLayout(l);
			comp.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false, getNumColumns(), 1));
			ComponentUtils.createLabel(comp, SWT.WRAP, I18n.ST25_EXPORT_ADDITIONAL_PARAMETERS_HAS_CDS_SUBHEADER);
			ComponentUtils.createLabel(comp, "");
			translation = new TrueFalseRadioGroupComponent(comp, I18n.ST25_EXPORT_ADDITIONAL_PARAMETERS_HAS_CDS_QUESTION, JFaceResources.getString("yes"), JFaceResources.getString("no"));

			/*
			 * Protein Section
			 */
			Group comp2 = new Group(container, SWT.SHADOW_IN);
			comp2.setText(I18n.ST25_EXPORT_ADDITIONAL_PARAMETERS_WIPO_P20);
			GridLayout l2 = new GridLayout(getNumColumns(), false);
			l2.marginBottom = 10;
			l2.marginTop = 10;
			l2.marginLeft = 10;
			comp2.setLayout(l2);
			comp2.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false, getNumColumns(), 1));
			ComponentUtils.createLabel(comp2, SWT.WRAP, I18n.ST25_EXPORT_ADDITIONAL_PARAMETERS_HAS_CDS_SUBHEADER2);
			ComponentUtils.createLabel(comp2, SWT.WRAP, I18n.ST25_EXPORT_ADDITIONAL_PARAMETERS_HAS_CDS_SUBHEADER3);
			ComponentUtils.createLabel(comp2, "");
			mixedMode = new TrueFalseRadioGroupComponent(comp2, I18n.ST25_EXPORT_ADDITIONAL_PARAMETERS_HAS_CDS_QUESTION2, JFaceResources.getString("yes"), JFaceResources.getString("no"));

			/*
			 * Missing Protein Section
			 */
			if (hasMissingProtein) {
				Group comp3 = new Group(container, SWT.SHADOW_IN);
				comp3.setText(I18n.ST25_EXPORT_ADDITIONAL_PARAMETERS_WIPO_P7);
				GridLayout l3 = new GridLayout(getNumColumns(), false);
				l3.marginBottom = 10;
				l3.marginTop = 10;
				l3.marginLeft = 10;
				comp3.setLayout(l3);
				comp3.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false, getNumColumns(), 1));
				ComponentUtils.createLabel(comp3, SWT.WRAP, I18n.ST25_EXPORT_ADDITIONAL_PARAMETERS_HAS_MISSING_PRT_SUBHEADER);
				ComponentUtils.createLabel(comp3, "");
				genMissingPrt = new TrueFalseRadioGroupComponent(comp3, I18n.ST25_EXPORT_ADDITIONAL_PARAMETERS_HAS_MISSING_PRT_QUESTION, JFaceResources.getString("yes"), JFaceResources.getString("no"));
			}
		}

		scrollBox.setContent(container);
		// The minimum size is computed after all groups exist; with vertical expansion on, the
		// scroller shows its bar only when the viewport is shorter than this size.
		scrollBox.setMinSize(container.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}

	@Override
	protected void createOKButton(Composite parent) {
		save = createButton(parent, 14, I18n.OK, true);
		save.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Null checks skip questions whose section was never built, leaving those
				// exportProperties values as they were.
				if (genMissingPrt != null) exportProperties.setGenerateMissingProteins(genMissingPrt.getSelection());
				if (translation != null) exportProperties.setIncludeTranslationTable(translation.getSelection());
				if (mixedMode != null) exportProperties.setPrintInMixedMode(mixedMode.getSelection());
				if (prtPositiveNumbering != null) exportProperties.setProteinPositiveNumbering(prtPositiveNumbering.getSelection());
				// Closes right after writing, with no validation, so every OK press applies the
				// current radio selections.
				close();
			}
		});
	}

	@Override
	protected String getHelpContextID() {
		return "org.briravio.bissap.plugins.Navigator.createProjectDialog"; //$NON-NLS-1$
	}
}
