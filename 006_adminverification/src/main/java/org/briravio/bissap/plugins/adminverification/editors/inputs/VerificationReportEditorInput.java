package org.briravio.bissap.plugins.adminverification.editors.inputs;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;
import org.briravio.bissap.lang.resources.I18n;

/**
 * Input of the VerificationReportEditor: the base directory of a batch verification and the
 * verified files, whose reports lie under that directory.
 */
public class VerificationReportEditorInput implements IEditorInput {

	private String baseDir;
	private String[] files;

	public VerificationReportEditorInput(String baseDir, String[] files) {
		this.baseDir = baseDir;
		this.files = files;
	}

	public String getBaseDir() {
		return this.baseDir;
	}

	public String[] getFiles() {
		return this.files;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#exists()
	 */
	public boolean exists() {
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getImageDescriptor()
	 */
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getName()
	 */
	public String getName() {
		return I18n.VERIFICATION_REPORT_NAME;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getPersistable()
	 */
	public IPersistableElement getPersistable() {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getToolTipText()
	 */
	public String getToolTipText() {
		return I18n.VERIFICATION_REPORT_NAME;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}
}
