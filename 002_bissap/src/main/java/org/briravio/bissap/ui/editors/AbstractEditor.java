package org.briravio.bissap.ui.editors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.ui.part.EditorPart;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.ui.utils.ComponentUtils;

/**
 * Base for scrolled form editors. By default it is never dirty and saving does nothing. A rename
 * marks the input as changed, and the input is then reloaded from the DB on the next focus.
 */
public abstract class AbstractEditor extends EditorPart {
	/**
	 * shell
	 */
	protected Shell shell;
	/**
	 * The label header.
	 */
	protected Label headerLabel;
	/**
	 * Indicates whether the input has been changed from outside of the scope of
	 * this editor. If so, the input is reloaded when the editor gets the focus.
	 */
	private boolean inputChanged = false;
	/**
	 * The help system.
	 */
	protected IWorkbenchHelpSystem helpSystem;

	@Override
	public void doSave(IProgressMonitor monitor) {

	}

	@Override
	public void doSaveAs() {

	}

	/**
	 * @return the model object associated to this editor.
	 */
	public abstract ModelObject getInput();

	@Override
	public void init(IEditorSite site, IEditorInput editorInput)
			throws PartInitException {
		setSite(site);
		setInput(editorInput);
		setPartName(editorInput.getName());
		shell = site.getShell();
		// setPartName above sets inputChanged to true. It is cleared here so that the first
		// setFocus does not reload from the DB.
		inputChanged = false;
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void setFocus() {
		// The input is reloaded only if the part name changed since the last focus. setupForm
		// assumes the input is current.
		if (inputChanged) {
			IEditorInput editorInput = loadInputFromDB();
			setInputWithNotify(editorInput);
		}

		setupForm();
		postFocus();

		// Cleared last, so the next focus reloads only after another rename.
		inputChanged = false;
	}

	public void forceContentRefresh() {
		// Uses setInput rather than setInputWithNotify, so no input-change notification is fired.
		setInput(loadInputFromDB());
	}

	/**
	 * Load the given input from the DB
	 * 
	 * @return the editor input
	 */
	protected abstract IEditorInput loadInputFromDB();

	/**
	 * Setup the form: initialize the content. It is called when the editor
	 * gains the focus. It assumes that the input is up to date. If not,
	 * {@link #loadInputFromDB()} should be called first.
	 */
	protected abstract void setupForm();

	/**
	 * Do additional process after setting form content
	 */
	protected void postFocus() {
		// to be overriden if necessary
	}

	/**
	 * get the number of columns for the main composite
	 * 
	 * @return the number of columns for the main composite
	 */
	protected abstract int getNumColumns();

	@Override
	public void createPartControl(Composite parent) {
		ScrolledComposite scrolledComposite = new ScrolledComposite(parent,
				SWT.H_SCROLL | SWT.V_SCROLL);
		scrolledComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);

		Composite container = new Composite(scrolledComposite, SWT.NONE);
		GridLayout gridLayoutl1 = new GridLayout();
		gridLayoutl1.numColumns = getNumColumns();
		container.setLayout(gridLayoutl1);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		createHeaderLabel(container);
		ComponentUtils.createLine(container, getNumColumns());
		createDialogAreaComponents(container);
		ComponentUtils.createSpace(container, getNumColumns());
		createAdditionalArea(container);
		scrolledComposite.setContent(container);

		// The width is fixed to the recommended width and the height follows the content. The
		// minimum size makes scroll bars appear when the view is smaller.
		Point size = container.computeSize(getRecommendedEditorSize().x,
				SWT.DEFAULT);
		container.setSize(size);
		scrolledComposite.setMinSize(size);
		setHelpSystem();
		helpSystem.setHelp(container, getHelpContextID());
		setTooltips();
	}
	
	protected void setTooltips(){
		
	}

	/**
	 * create the label header with the editor title.
	 */
	protected void createHeaderLabel(Composite container) {
		headerLabel = new Label(container, SWT.NONE);
		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
		layoutData.widthHint = getRecommendedEditorSize().x;
		headerLabel.setLayoutData(layoutData);
		headerLabel.setText(getEditorHeader());
	}

	/**
	 * calculate the minimal size for the editor based on the parent composite.
	 * 
	 * @return the recommended editor size
	 */
	public Point getRecommendedEditorSize() {
		Rectangle area = getEditorSite().getShell().getClientArea();
		// Uses 70% of the shell width. For example, a client area 1000 wide gives 700, and the
		// full height is kept.
		return new Point((int) (0.7d * area.width), area.height);
	}

	/**
	 * The editor header.
	 * 
	 * @return the editor header.
	 */
	protected abstract String getEditorHeader();

	/**
	 * Create the dialog specific components
	 * 
	 * @param container
	 *            the container
	 */
	protected abstract void createDialogAreaComponents(Composite container);

	/**
	 * Create the components below the line (without line separator)
	 * 
	 * @param container
	 *            the container
	 */
	protected void createAdditionalArea(Composite container) {

	}

	@Override
	public void setPartName(String partName) {
		super.setPartName(partName);
		// headerLabel is null until createPartControl runs, for example during init.
		if (headerLabel != null) {
			// Names ending in "- Details" are shown as they are. All other names are wrapped in
			// the EDITOR_HEADER message.
			if (partName.endsWith("- Details")) {
				headerLabel.setText(partName);
			} else {
				headerLabel.setText(I18n.getMessage(I18n.EDITOR_HEADER,
						new Object[] { partName }));
			}
		}
		// Set on every rename, so the next setFocus reloads the input.
		inputChanged = true;
	}

	/**
	 * @return the help context ID
	 */
	protected abstract String getHelpContextID();

	/**
	 * Set the help system
	 */
	protected void setHelpSystem() {
		helpSystem = getSite().getWorkbenchWindow().getWorkbench()
				.getHelpSystem();
		setHelpContextIDs();
	}

	/**
	 * set the help context ids for the components
	 */
	protected void setHelpContextIDs() {

	}

	/**
	 * set the editor help context ID for the given control
	 */
	protected void setHelpContextIDs(Control control) {
		helpSystem.setHelp(control, getHelpContextID());
	}
}
