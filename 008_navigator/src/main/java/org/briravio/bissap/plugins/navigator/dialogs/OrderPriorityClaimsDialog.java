/*
 * Shows the priority claims of the application document currently selected in the navigator, lets
 * the user arrange them in a new order, and returns that order from getObject. The document is
 * looked up in a field initializer, which runs after the superclass constructor and before the
 * constructor's null check, and construction fails with UnsupportedOperationException when nothing
 * is selected. The claims are loaded through the priority claim service by the document's object
 * id and listed by their "decoratedName" property. OK closes the dialog only once the ordering
 * component reports it is finished; otherwise an error box appears.
 */
package org.briravio.bissap.plugins.navigator.dialogs;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.application.PriorityClaim;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.ui.dialogs.AbstractSavableDialog;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.ui.widgets.ChangeOrderComponent;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

/**
 * The dialog for ordering the priority claims of an application document.
 * 
 */
public final class OrderPriorityClaimsDialog extends AbstractSavableDialog {

	/** The application document. */
	private IBissapResource applicationDocument = EclipseRCPUtils.findCurrentSelectedApplicationDocument();

	/** The change order composite. */
	private ChangeOrderComponent<PriorityClaim> changeOrderComponent;

	/**
	 * Instantiates a new order priority claims dialog for application.
	 * 
	 * @param parentShell
	 *            parent shell
	 */
	public OrderPriorityClaimsDialog(final Shell parentShell) {
		super(parentShell);
		if (applicationDocument == null) {
			throw new UnsupportedOperationException("No Application Document selected!!!");
		}
	}

	@Override
	protected Point getInitialSize() {
		return new Point(485, 500);
	}

	protected Point getMinimalSize() {
		return new Point(485, 500);
	}

	/**
	 * Depends on createDialogAreaComponents having run, because changeOrderComponent is null
	 * before that.
	 */
	@Override
	public List<PriorityClaim> getObject() {
		return changeOrderComponent.getNewOrderList();
	}

	protected String getDialogTitle() {
		return I18n.ORDER_SEQUENCE_DIALOG_TITLE;
	}

	protected String getDialogHeader() {
		// Inserts the selected document's name into the subheader message.
		return I18n.getMessage(I18n.ORDER_SEQUENCE_DIALOG_SUBHEADER, new Object[] { applicationDocument.getName() });
	}

	protected String getTitleAreaMessage() {
		return I18n.ORDER_SEQUENCE_DIALOG_DESCRIPTION;
	}

	protected String getTitleAreaTitle() {
		return I18n.ORDER_SEQUENCE_DIALOG_HEADER;
	}

	protected int getNumColumns() {
		return 1;
	}

	protected void createDialogAreaComponents(final Composite parent) {
		// The component gets the OLD and NEW labels and the same 485 by 500 size the dialog opens
		// with.
		changeOrderComponent = new ChangeOrderComponent<PriorityClaim>(parent, I18n.OLD, I18n.NEW, getInitialSize());
		final List<PriorityClaim> input = ServiceFactory.getInstance().getPriorityClaimService().findByDocumentID(
				applicationDocument.getObjectId());
		changeOrderComponent.setInput(input, "decoratedName");
	}

	protected void createOKButton(final Composite parent) {
		final Button ok = createButton(parent, 14, I18n.OK, true);
		ok.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Keeps the dialog open until the component reports the reordering as finished, so
				// getObject is not read from a partial order after OK.
				if (changeOrderComponent.finised()) {
					close();
				} else {
					MessageDialog.openError(shell, I18n.ERROR_HEADER, I18n.SEQUENCE_ORDERING_NOT_FINISHED_ERROR);
				}
			}
		});
	}

	protected String getHelpContextID() {
		return "org.briravio.bissap.plugins.Navigator.orderSequencesDialog";
	}
}
