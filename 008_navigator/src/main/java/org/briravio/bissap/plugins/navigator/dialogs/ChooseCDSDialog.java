/*
 * Shows a checkbox table of the given CDS features with buttons to check or uncheck all of them,
 * and returns the checked features through getObject. Each feature is wrapped in a
 * FeatureTableItem. Every change to the checked set, whether from a row tick or a button, first
 * updates selectedCDSFeatures and then calls resetNumbering, which renumbers all items and
 * refreshes the viewer. resetNumbering reads cdsFeatureItems and tableViewer, so it can only run
 * after createDialogAreaComponents has built them.
 */
package org.briravio.bissap.plugins.navigator.dialogs;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.ui.dialogs.AbstractSavableDialog;
import org.briravio.bissap.ui.tables.items.FeatureTableItem;
import org.briravio.bissap.ui.tables.providers.FeatureItemTableContentProvider;
import org.briravio.bissap.ui.tables.providers.FeatureItemTableLabelProvider;
import org.springframework.dao.DataAccessException;

/**
 * Lets the user choose CDS {@link Feature}s.
 * 
 */
@SuppressWarnings("restriction")
public final class ChooseCDSDialog extends AbstractSavableDialog {

	/**
	 * Features that are currently checked, in the order they were checked. This is the list
	 * getObject returns, so it is empty when nothing is checked.
	 */
	private List<Feature> selectedCDSFeatures = new ArrayList<Feature>();
	
	private List<Feature> cdsFeatures;

	private CheckboxTableViewer tableViewer;

	/**
	 * Number given to the first item in the table; the other items are numbered from it by their
	 * position.
	 */
	private long startNumber;

	/**
	 * One item per entry of cdsFeatures, in the same order, which resetNumbering relies on to
	 * compute positions.
	 */
	private ArrayList<FeatureTableItem> cdsFeatureItems;

	/**
	 * Default constructor.
	 * 
	 * @param parentShell
	 *            the parent {@link Shell}.
	 * @param cdsFeatures
	 *            the CDS {@link Feature}s to choose from.
	 * @param startNumber
	 *            the number given to the first feature.
	 */
	public ChooseCDSDialog(final Shell parentShell,
			final List<Feature> cdsFeatures, final long startNumber) {

		super(parentShell);
		this.cdsFeatures = cdsFeatures;
		this.startNumber = startNumber;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	protected String getDialogTitle() {

		return I18n.CDS_FEATURE_CHOOSE_DIALOG;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public List<Feature> getObject() {

		return selectedCDSFeatures;
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	protected void createDialogAreaComponents(Composite parent) {

		final Composite container = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		container.setLayout(gridLayout);

		final Table table = new Table(container, SWT.SINGLE | SWT.CHECK
				| SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER
				| SWT.HIDE_SELECTION | SWT.FULL_SELECTION);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		// The table spans one column and two rows, so the two buttons added later stack in the
		// second grid column beside it.
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true,
				true, 1, 2);
		gridData.heightHint = 150;
		gridData.widthHint = 390;
		table.setLayoutData(gridData);

		TableColumn column = new TableColumn(table, SWT.LEFT, 0);
		column.setText(I18n.LOCATION);
		column.setWidth(300);
		column = new TableColumn(table, SWT.CENTER, 1);
		column.setText(I18n.SEQUENCE_NUMBER);
		column.setWidth(80);
		table.setBounds(10, 10, 10, 10);
		table.setSize(10, 22);
		
		this.tableViewer = new CheckboxTableViewer(table);
		tableViewer.setUseHashlookup(false);
		tableViewer.setColumnProperties(new String[] { I18n.LOCATION,
				I18n.ADDITIONAL_INFO });
		tableViewer.setContentProvider(new FeatureItemTableContentProvider());
		tableViewer.setLabelProvider(new FeatureItemTableLabelProvider());
		try {
			this.cdsFeatureItems = new ArrayList<FeatureTableItem>();
			// Items are first numbered consecutively from startNumber; for example, start 5 with
			// three features gives 5, 6 and 7.
			long number = startNumber;
			for (Feature feature : cdsFeatures) {
				this.cdsFeatureItems.add(new FeatureTableItem(feature, number));
				number++;
			}
			tableViewer.setInput(this.cdsFeatureItems);
			// Nothing is checked yet, so this replaces the consecutive numbers with -1 for every
			// item.
			resetNumbering();
			tableViewer.addCheckStateListener(new ICheckStateListener() {

				public void checkStateChanged(CheckStateChangedEvent event) {

					FeatureTableItem item = (FeatureTableItem) event
							.getElement();
					if (event.getChecked()) {
						selectedCDSFeatures.add(item.getFeature());
					} else {
						// Removal matches the item's feature with equals, the same way
						// resetNumbering looks it up with contains.
						selectedCDSFeatures.remove(item.getFeature());
					}
					resetNumbering();
				}
			});

		} catch (DataAccessException e) {
			// Display.getCurrent is only non-null on the UI thread, where this method is expected
			// to run.
			MessageDialog.openError(Display.getCurrent().getActiveShell(),
					I18n.ERROR_HEADER, e.getMessage());
		}

        Button selectAllButton = new Button(container, SWT.NONE);
        selectAllButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        selectAllButton.setText(I18n.ENABLE_ALL);
        selectAllButton.addSelectionListener(new SelectionAdapter(){
            public void widgetSelected(SelectionEvent e){
            tableViewer.setAllChecked(true);
            // The list is cleared before the full list is added, so pressing the button twice does
            // not store each feature twice.
            selectedCDSFeatures.clear();
            selectedCDSFeatures.addAll(cdsFeatures);
            resetNumbering();
            }
        });
        
        Button deselectAllButton = new Button(container, SWT.NONE);
        deselectAllButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        deselectAllButton.setText(I18n.DISABLE_ALL);
        deselectAllButton.addSelectionListener(new SelectionAdapter(){
        	public void widgetSelected(SelectionEvent e){
        		tableViewer.setAllChecked(false);
        		selectedCDSFeatures.clear();
        		resetNumbering();
        	}
        });
	}

	@Override
	protected String getDialogHeader() {
		
		return I18n.CDS_CHOSEN_FOR_TRANSLATION;
	}

	@Override
	protected int getNumColumns() {

		return 3;
	}

	@Override
	protected String getTitleAreaMessage() {

		return I18n.CDS_CHOOSER_TITLE_AREA;
	}

	@Override
	protected String getTitleAreaTitle() {

		return I18n.CDS_CHOOSER_TITLE_AREA_TITLE;
	}
	
	/**
	 * Gives each checked item startNumber plus its position in the full list, and gives each
	 * unchecked item -1. Positions count every item, so unchecked rows leave gaps: with start 10
	 * and items A, B and C where only A and C are checked, the numbers are A=10, B=-1 and C=12.
	 * The refresh at the end makes the label provider redraw the new numbers.
	 */
	private void resetNumbering(){

		long count = 0;
		for (FeatureTableItem fti : this.cdsFeatureItems){
			if (this.selectedCDSFeatures.contains(fti.getFeature())){
				fti.setNumber(this.startNumber+count);
			}
			else{
				fti.setNumber(-1l);
			}
			count++;
		}		
		this.tableViewer.refresh();		
	}
	
	protected String getHelpContextID() {
		
		return "org.briravio.bissap.plugins.Navigator.chooseCDSDialog";
	}
}
