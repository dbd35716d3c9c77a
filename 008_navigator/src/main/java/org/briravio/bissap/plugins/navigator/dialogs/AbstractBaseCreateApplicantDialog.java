/*
 * Supplies the fixed size, titles, help id and two-column layout shared by dialogs that create
 * applicants. It turns the address books collected in addressbooks into an Applicant for the
 * selected application document. The document is read from the current selection in the
 * constructor, so the dialog cannot be built while none is selected.
 */
package org.briravio.bissap.plugins.navigator.dialogs;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.model.application.Addressbook;
import org.briravio.bissap.model.application.Applicant;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.ui.dialogs.AbstractSavableDialog;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;

/**
 * Base class for all 'New Applicant' dialogs.
 */
public abstract class AbstractBaseCreateApplicantDialog extends AbstractSavableDialog {
	/**
	 * Document the new applicant belongs to; it is non-null once construction succeeds.
	 */
	protected IBissapResource applicationDocument;
	/**
	 * Address books gathered for the new applicant. getObject returns null while this list is
	 * empty.
	 */
	protected List<Addressbook> addressbooks = new ArrayList<Addressbook>();

	/**
	 * Creates a new instance.
	 *
	 * @param parentShell
	 *            the parent shell
	 */
	public AbstractBaseCreateApplicantDialog(Shell parentShell) {
		super(parentShell);
		this.applicationDocument = EclipseRCPUtils.findCurrentSelectedApplicationDocument();
		// Construction fails with UnsupportedOperationException when no application document is
		// selected.
		if (this.applicationDocument == null) {
			throw new UnsupportedOperationException("No Application Document selected!!!");
		}
	}

	@Override
	protected Point getInitialSize() {
		// The initial size equals the minimal size, so the dialog opens at the smallest size it
		// allows.
		return new Point(750, 720);
	}

	@Override
	protected Point getMinimalSize() {
		return new Point(750, 720);
	}

	@Override
	public ModelObject getObject() {
		// An empty list means there is nothing to save, so null is returned instead of an
		// applicant without address books.
		if (this.addressbooks.isEmpty()) {
			return null;
		}
		Applicant applicant = new Applicant();
		applicant.setAddressbooks(this.addressbooks);
		// The applicant is tied to the selected document by its object id.
		applicant.setApplicationDocumentId(this.applicationDocument.getObjectId());
		return applicant;
	}

	@Override
	protected String getDialogTitle() {
		return I18n.NEW_APPLICANTS_DIALOG_TITLE;
	}

	@Override
	protected String getDialogHeader() {
		// The sub-header embeds the selected document's name.
		return I18n.getMessage(I18n.NEW_APPLICANTS_DIALOG_SUBHEADER,
				new Object[] { this.applicationDocument.getName() });
	}

	@Override
	protected String getTitleAreaMessage() {
		return I18n.CREATE_DIALOG_HEADER;
	}

	@Override
	protected String getTitleAreaTitle() {
		return I18n.NEW_APPLICANTS_DIALOG_HEADER;
	}

	@Override
	protected int getNumColumns() {
		return 2;
	}

	@Override
	protected String getHelpContextID() {
		return "org.briravio.bissap.plugins.Navigator.createApplicantDialog";
	}
}
