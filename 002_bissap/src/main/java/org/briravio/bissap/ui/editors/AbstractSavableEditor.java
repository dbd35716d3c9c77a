package org.briravio.bissap.ui.editors;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.briravio.bissap.Activator;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.ui.editors.inputs.AbstractEditorInput;
import org.briravio.bissap.ui.editors.utils.EditorUtils;
import org.briravio.bissap.ui.utils.ErrorUtils;
import org.briravio.bissap.ui.utils.FieldError;
import org.springframework.dao.DataAccessException;

/**
 * Editor with dirty tracking and a save flow in this order: validate, then save, then update the
 * title. validate or save may collect errors or call cancel to stop the save.
 */
public abstract class AbstractSavableEditor extends AbstractEditor {
	private static final BissapLogger LOG = BissapLogger.getLogger(Activator
			.getDefault(), AbstractSavableEditor.class);

	/**
	 * Indicates whether the form has been initialized.
	 */
	protected boolean initialized = false;
	private List<FieldError> fieldErrors = new ArrayList<FieldError>();
	private List<String> actionErrors = new ArrayList<String>();
	/**
	 * Indicates whether the content of this editor is dirty.
	 */
	private boolean dirty = false;
	/**
	 * Indicates whether the content has been dirty before a change occurred.
	 * The property change event is only fired if the dirty state of this editor
	 * has been changed. If a second change occurs, it has already been fired.
	 */
	private boolean wasDirty = false;
	/**
	 * Indicates whether the save is canceled.
	 */
	private boolean canceled = false;

	@Override
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Replaces the parent behaviour: setupForm runs only on the first focus, and no reload from
	 * the DB happens on rename.
	 */
	@Override
	public void setFocus() {
		if (!initialized) {
			setupForm();
			initialized = true;
		}
		postFocus();
		setTitleToolTip(getEditorInput().getToolTipText());
	}

	@Override
	protected final void createHeaderLabel(Composite container) {
		Composite header = new Composite(container, SWT.NONE);
		header.setLayout(new GridLayout(2, false));
		Control helpControl = createHelpControl(header);
		helpControl.setLayoutData(new GridData(SWT.END, SWT.BEGINNING, true,
				false));
		super.createHeaderLabel(header);
	}

	/**
	 * Create the help control. It can be either a link or an image depending
	 * on whether the help image is available.
	 * 
	 * @return the help control
	 */
	private Control createHelpControl(Composite parent) {
		Image helpImage = JFaceResources.getImage(Dialog.DLG_IMG_HELP);
		if (helpImage != null) {
			return createHelpImageButton(parent, helpImage);
		}
		return createHelpLink(parent);
	}

	/**
	 * Create a help image button.
	 * 
	 * @param parent
	 *            the parent
	 * @param image
	 *            the help image
	 * @return the tool bar
	 */
	private ToolBar createHelpImageButton(Composite parent, Image image) {
		ToolBar toolBar = new ToolBar(parent, SWT.FLAT | SWT.NO_FOCUS);
		((GridLayout) parent.getLayout()).numColumns++;
		toolBar.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
		// The cursor is an OS resource, so it is disposed together with the tool bar.
		final Cursor cursor = new Cursor(parent.getDisplay(), SWT.CURSOR_HAND);
		toolBar.setCursor(cursor);
		toolBar.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				cursor.dispose();
			}
		});
		final ToolItem item = new ToolItem(toolBar, SWT.NONE);
		item.setImage(image);
		item.setToolTipText(JFaceResources.getString("helpToolTip")); //$NON-NLS-1$
		item.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				helpPressed();
			}
		});
		return toolBar;
	}

	/**
	 * Create the help link.
	 * 
	 * @param parent
	 *            the parent
	 * @return the link
	 */
	private Link createHelpLink(Composite parent) {
		Link link = new Link(parent, SWT.WRAP | SWT.NO_FOCUS);
		((GridLayout) parent.getLayout()).numColumns++;
		link.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
		link.setText("<a>" + IDialogConstants.HELP_LABEL + "</a>"); //$NON-NLS-1$ //$NON-NLS-2$
		link.setToolTipText(IDialogConstants.HELP_LABEL);
		link.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				helpPressed();
			}
		});
		return link;
	}

	/**
	 * Help system invocation.
	 */
	private void helpPressed() {
		PlatformUI.getWorkbench().getHelpSystem().displayHelp(
				getHelpContextID());
	}

	@Override
	protected void postFocus() {
		// to be overriden if necessary
	}

	@Override
	protected IEditorInput loadInputFromDB() {
		// to be overriden by children
		return null;
	}

	/**
	 * Called when the content has been modified.
	 */
	public void modifiedContent() {
		// PROP_DIRTY fires only on the change from clean to dirty. Further modifications fire
		// nothing.
		wasDirty = isDirty();
		dirty = true;
		if (!wasDirty) {
			firePropertyChange(IEditorPart.PROP_DIRTY);
		}
	}

	@Override
	protected void createAdditionalArea(Composite container) {
		Composite buttonComposite = new Composite(container, SWT.NONE);
		GridLayout buttonLayout = new GridLayout(getNumColumns(), false);
		buttonComposite.setLayout(buttonLayout);
		buttonComposite.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM,
				true, true));

		// Save button
		Button save = new Button(buttonComposite, SWT.PUSH);
		save.setText(I18n.SAVE);
		save.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Saving is skipped while nothing has changed.
				if (isDirty()) {
					doSave(getProgressMonitor());
				}
			}
		});
	}

	/**
	 * Get the provided progress monitor from the status line manager provided
	 * by the eclipse envirionment. If this does not exist then a new instance
	 * of NullProgressMonitor is returned.
	 * 
	 * @return IProgressMonitor
	 */
	protected IProgressMonitor getProgressMonitor() {
		IProgressMonitor pm = null;

		IStatusLineManager manager = getStatusLineManager();

		if (manager != null) {
			pm = manager.getProgressMonitor();
		}

		// Never returns null, so doSave can call the monitor without checks.
		return pm != null ? pm : new NullProgressMonitor();
	}

	/**
	 * Returns the status line manager from the eclipse environment.
	 * 
	 * @return {@link IStatusLineManager}
	 */
	protected IStatusLineManager getStatusLineManager() {
		IStatusLineManager statusLineManager;

		statusLineManager = getEditorSite().getActionBars()
				.getStatusLineManager();

		return statusLineManager;
	}

	@Override
	public final void doSave(IProgressMonitor monitor) {
		// Three work units: 1 after validation and 2 after the save.
		monitor.beginTask(I18n.SAVING, 3);

		validate();

		// A cancel takes precedence over errors. Both lists are cleared so the next save starts
		// empty, and the editor stays dirty.
		if (canceled) {
			monitor.setCanceled(true);
			fieldErrors.clear();
			actionErrors.clear();
			monitor.done();
			canceled = false;
			return;
		} else if (hasErrors()) {
			MessageDialog.openError(shell, I18n.ERROR_HEADER, ErrorUtils
					.getErrors(actionErrors, fieldErrors));
			monitor.setCanceled(true);
			fieldErrors.clear();
			actionErrors.clear();
			monitor.done();
			return;
		}
		monitor.worked(1);

		try {
			// save may call cancel, which stops here before the title update and before dirty is
			// reset.
			save();

			if (canceled) {
				monitor.setCanceled(true);
				fieldErrors.clear();
				actionErrors.clear();
				monitor.done();
				canceled = false;
				return;
			} else if (hasErrors()) {
				MessageDialog.openError(shell, I18n.ERROR_HEADER, ErrorUtils
						.getErrors(actionErrors, fieldErrors));
				monitor.setCanceled(true);
				fieldErrors.clear();
				actionErrors.clear();
				monitor.done();
				return;
			}
		} catch (DataAccessException e) {
			MessageDialog.openError(shell, I18n.ERROR_HEADER, e.getMessage());
			LOG.error(e);
			monitor.setCanceled(true);
			fieldErrors.clear();
			actionErrors.clear();
			monitor.done();
			return;
		}

		headerLabel.setText(getEditorHeader());
		// update the tab name and title
		EditorUtils.updateEditorTite(((AbstractEditorInput) getEditorInput())
				.getInputObject(), getEditorPartName());

		monitor.worked(2);
		postSave();
		// Dirty is cleared and PROP_DIRTY fired even when it was already false.
		dirty = false;
		firePropertyChange(IEditorPart.PROP_DIRTY);
		monitor.done();
	}
	
	/**
	 * Cancel the current save process
	 */
	protected void cancel(){
		canceled = true;
	}
	
	/**
	 * This methods fires the dirty property. 
	 * It must be called when the isDirty method already returns false 
	 */
	protected void resetDirty(){
		// Clears dirty and tells listeners.
		dirty = false;
		firePropertyChange(IEditorPart.PROP_DIRTY);
	}

	/**
	 * Post save actions
	 */
	protected void postSave() {
		//Override if need be
	}
	
	@Override
	protected String getEditorHeader(){
		return I18n.getMessage(I18n.EDITOR_HEADER, new Object[] { getEditorPartName() });
	}

	/**
	 * Validate the content.
	 */
	public abstract void validate();

	/**
	 * Save the content.
	 * 
	 * @throws DataAccessException
	 */
	public abstract void save() throws DataAccessException;

	/**
	 * get the model object name of this editor.
	 * 
	 * @return the model object name of this editor.
	 */
	public abstract String getEditorPartName();

	/**
	 * add a field error to the field errors list
	 * 
	 * @param fieldError
	 *            the field error to add
	 */
	public void addFieldError(FieldError fieldError) {
		fieldErrors.add(fieldError);
	}

	/**
	 * add all field errors to the field errors list
	 * 
	 * @param errors
	 *            the list of field errors to add
	 */
	public void addFieldErrors(List<FieldError> errors) {
		fieldErrors.addAll(errors);
	}

	/**
	 * add an action error to the action errors list
	 * 
	 * @param actionError
	 *            the action error to add
	 */
	public void addActionError(String actionError) {
		actionErrors.add(actionError);
	}

	/**
	 * add all action errors to the action errors list
	 * 
	 * @param errors
	 *            the list of action errors to add
	 */
	public void addActionErrors(List<String> errors) {
		actionErrors.addAll(errors);
	}

	/**
	 * @return whether or not this editor has errors
	 */
	public boolean hasErrors() {
		// True while validate or save has recorded any error.
		return !fieldErrors.isEmpty() || !actionErrors.isEmpty();
	}
}
