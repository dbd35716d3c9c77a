/*
 * Lets the user rebuild the order of an application document's sequences by moving them from a
 * left list, loaded from the sequence service, into a right list in the order wanted. Two parallel
 * pairs are kept in step: the left SWT list with oldSequenceList, and the right SWT list with
 * sequenceList, so that a widget index also indexes its Sequence. Moving an entry right leaves a
 * blank row and an empty placeholder Sequence on the left, so left indices never shift. Moving it
 * back puts the sequence into the slot given by its sequence number. OK closes only once every
 * sequence has been moved, and getObject then yields the new order.
 */
package org.briravio.bissap.plugins.navigator.dialogs;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.plugins.preference.utils.BissapPreferenceAccessor;
import org.briravio.bissap.resources.BiSSAPImageRegistry;
import org.briravio.bissap.resources.ImageSymbolicName;
import org.briravio.bissap.ui.dialogs.AbstractSavableDialog;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

/**
 * Dialog to change the order between different sequences by: - select one
 * sequence (or more) in the left side area - click on the the right arrow - the
 * new sequence order is now taken in consideration
 */
public final class OrderSequencesDialog extends AbstractSavableDialog {

	/**
	 * Right-hand list widget showing the new order; its item i names sequenceList.get(i).
	 */
	private List newSequenceOrder;
	/**
	 * Left-hand list widget; its item i names oldSequenceList.get(i), and an empty string marks a
	 * slot whose sequence was moved right.
	 */
	private List oldSequenceOrder;
	private IBissapResource applicationDocument;
	/**
	 * Replaced wholesale by loadSequences; after loading its size never changes, because moved
	 * entries are swapped for placeholder Sequence objects instead of being removed.
	 */
	private java.util.List<Sequence> oldSequenceList = new ArrayList<Sequence>();
	/**
	 * Sequences in the order the user chose, appended as they are moved right.
	 */
	private java.util.List<Sequence> sequenceList = new ArrayList<Sequence>();

	/**
	 * Class constructor
	 *
	 * @param parentShell
	 */
	public OrderSequencesDialog(Shell parentShell) {
		super(parentShell);
		// The document is resolved once here; its name feeds the header and its id feeds
		// loadSequences, so a dialog opened without one fails at construction.
		applicationDocument = EclipseRCPUtils.findCurrentSelectedApplicationDocument();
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

	@Override
	public java.util.List<Sequence> getObject() {
		// Returns the live chosen-order list; it holds every loaded sequence only after OK was
		// accepted, since OK refuses to close while any sequence is left behind.
		return sequenceList;
	}

	@Override
	protected String getDialogTitle() {
		return I18n.ORDER_SEQUENCE_DIALOG_TITLE;
	}

	@Override
	protected String getDialogHeader() {
		return I18n.getMessage(I18n.ORDER_SEQUENCE_DIALOG_SUBHEADER, new Object[] { applicationDocument.getName() });
	}

	@Override
	protected String getTitleAreaMessage() {
		return I18n.ORDER_SEQUENCE_DIALOG_DESCRIPTION;
	}

	@Override
	protected String getTitleAreaTitle() {
		return I18n.ORDER_SEQUENCE_DIALOG_HEADER;
	}

	@Override
	protected int getNumColumns() {
		return 1;
	}

	@Override
	protected void createDialogAreaComponents(Composite parent) {

		Composite container = new Composite(parent, SWT.BORDER);

		// Three columns: left list, a middle column of arrow buttons, right list; the unlabelled
		// Label below keeps the header row aligned over the button column.
		final GridLayout layout = new GridLayout(3, false);
		container.setLayout(layout);
		container.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, getNumColumns(), 1));

		final Label oldSeqOrderLbl = new Label(container, SWT.NONE);
		oldSeqOrderLbl.setText(I18n.OLD_SEQUENCE_ORDER);

		new Label(container, SWT.NONE);

		final Label newSeqOrderLbl = new Label(container, SWT.NONE);
		newSeqOrderLbl.setText(I18n.NEW_SEQUENCE_ORDER);

		oldSequenceOrder = new List(container, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI);
		// Selecting in either list clears the other, so the arrow buttons act on one side's
		// selection at a time.
		oldSequenceOrder.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				newSequenceOrder.deselectAll();
			}
		});
		// Must run after oldSequenceOrder exists, since it fills that widget.
		loadSequences();
		// Spanning seven rows lets the arrow buttons stack in the middle column beside the list.
		final GridData gd_knownApplicants = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 7);
		gd_knownApplicants.heightHint = 200;
		gd_knownApplicants.widthHint = 180;
		oldSequenceOrder.setLayoutData(gd_knownApplicants);

		/*
		 * Forward button
		 */
		final Button fw = ComponentUtils.createButton(container, "", new GridData(SWT.FILL, SWT.CENTER, false, false));
		fw.setImage(BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_FORWARD));
		fw.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Blank rows are skipped, so an already-moved slot that is still selected adds
				// nothing. Removing and then re-adding at the same index swaps in a placeholder
				// without shifting later entries, which keeps the forward walk over the selection
				// indices valid. For example, with A, B, C and B selected, the right side gets B
				// and the left becomes A, "", C.
				if (oldSequenceOrder.getSelectionCount() > 0) {
					for (int index : oldSequenceOrder.getSelectionIndices()) {
						String item = oldSequenceOrder.getItem(index);
						if (StringUtils.isNotBlank(item)) {
							Sequence sequence = oldSequenceList.get(index);
							newSequenceOrder.add(item);
							sequenceList.add(sequence);
							oldSequenceList.remove(index);
							oldSequenceList.add(index, new Sequence());
							oldSequenceOrder.setItem(index, "");
						}
					}
				}
			}
		});

		newSequenceOrder = new List(container, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI);
		final GridData gd_selectedApplicants = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 7);
		gd_selectedApplicants.heightHint = 200;
		gd_selectedApplicants.widthHint = 180;
		newSequenceOrder.setLayoutData(gd_selectedApplicants);
		newSequenceOrder.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				oldSequenceOrder.deselectAll();
			}
		});

		/*
		 * Forward to end button
		 */
		final Button ff = ComponentUtils.createButton(container, "", new GridData(SWT.FILL, SWT.CENTER, false, false));
		ff.setImage(BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_TOEND));
		ff.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Moves every remaining non-blank left entry, in left-list order, after whatever
				// is already on the right.
				String[] items = oldSequenceOrder.getItems();
				for (int i = 0; i < items.length; i++) {
					String item = items[i];
					if (StringUtils.isNotBlank(item)) {
						Sequence sequence = oldSequenceList.get(i);
						newSequenceOrder.add(item);
						sequenceList.add(sequence);
						oldSequenceList.remove(i);
						oldSequenceList.add(i, new Sequence());
						oldSequenceOrder.setItem(i, "");
					}
				}
			}
		});

		/*
		 * Backward button
		 */
		final Button rf = ComponentUtils.createButton(container, "", new GridData(SWT.FILL, SWT.CENTER, false, false));
		rf.setImage(BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_BACKWARD));
		rf.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (newSequenceOrder.getSelectionCount() > 0) {
					int[] indices = newSequenceOrder.getSelectionIndices();
					// walk backwards so removals do not shift the indices still to be processed
					for (int i = indices.length - 1; i >= 0; i--) {
						int index = indices[i];
						String item = newSequenceOrder.getItem(index);
						Sequence sequence = sequenceList.get(index);
						// The slot comes from the sequence number, relying on left slot k holding
						// the sequence numbered k+1 as loaded; for example, number 3 goes back to
						// index 2, replacing the blank row and placeholder there.
						int position = sequence.getSequenceNumber().intValue() - 1;
						oldSequenceOrder.remove(position);
						oldSequenceOrder.add(item, position);
						newSequenceOrder.remove(index);
						sequenceList.remove(index);
						oldSequenceList.remove(position);
						oldSequenceList.add(position, sequence);
					}
				}
			}
		});

		/*
		 * Backward to start button
		 */
		final Button frf = ComponentUtils.createButton(container, "", new GridData(SWT.FILL, SWT.CENTER, false, false));
		frf.setImage(BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_TOSTART));
		frf.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Restores each right entry to its numbered slot. Both right-side structures are
				// cleared only after the loop, so the index i into sequenceList stays aligned with
				// items during the walk.
				String[] items = newSequenceOrder.getItems();
				for (int i = 0; i < items.length; i++) {
					String item = items[i];
					Sequence sequence = sequenceList.get(i);
					int position = sequence.getSequenceNumber().intValue() - 1;
					oldSequenceOrder.remove(position);
					oldSequenceOrder.add(item, position);
					oldSequenceList.remove(position);
					oldSequenceList.add(position, sequence);
				}
				sequenceList.clear();
				newSequenceOrder.removeAll();
			}
		});
	}

	private void loadSequences() {
		// The fetched range starts from 0 and is bounded by the MAX_SEQUENCES_PER_PAGE preference,
		// so only that many sequences can appear in either list.
		int maxSequences = BissapPreferenceAccessor.getInstance().getInt("MAX_SEQUENCES_PER_PAGE");
		oldSequenceList = ServiceFactory.getInstance().getSequenceService()
			.findByDocumentId(applicationDocument.getObjectId(), 0, maxSequences);
		for (Sequence sequence : oldSequenceList) {
			oldSequenceOrder.add(sequence.getDecoratedName());
		}
	}

	@Override
	protected void createAdditionalComponents(Composite container) {
		ComponentUtils.createLabel(container, SWT.WRAP, I18n.ORDER_SEQUENCES_DISCLAIMER);
	}

	@Override
	protected void createOKButton(Composite parent) {
		Button ok = createButton(parent, 14, I18n.OK, true);
		ok.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The sizes match only when every loaded sequence is on the right, because
				// oldSequenceList keeps its length. For example, 5 loaded and 3 moved compares 5
				// with 3, so the error is shown and the dialog stays open.
				if (oldSequenceList.size() != sequenceList.size()) {
					MessageDialog.openError(shell, I18n.ERROR_HEADER, I18n.SEQUENCE_ORDERING_NOT_FINISHED_ERROR);
				} else {
					close();
				}
			}
		});
	}

	@Override
	protected String getHelpContextID() {
		return "org.briravio.bissap.plugins.Navigator.orderSequencesDialog"; //$NON-NLS-1$
	}
}
