package org.briravio.bissap.ui.editors;

import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.editors.text.DefaultEncodingSupport;
import org.eclipse.ui.texteditor.ITextEditorActionConstants;

/**
 * Simple text editors
 */
public class TextEditor extends org.eclipse.ui.editors.text.TextEditor {
	/**
	 * The editor id
	 */
	public static final String TEXT_EDITOR_ID = "org.briravio.bissap.ui.editors.TextEditor";

	/**
	 * Indicates whether the line number ruler is visible.
	 */
	private boolean lineNumberRulerVisible = true;

	/**
	 * Overriden in order to have default encoding UTF-8.
	 */
	protected void installEncodingSupport() {
		// The encoding is always set to UTF-8, whatever the workspace default is.
		fEncodingSupport = new DefaultEncodingSupport();
		fEncodingSupport.initialize(this);
		fEncodingSupport.setEncoding("UTF-8");
	}

	/**
	 * The editor is not editable.
	 */
	public boolean isEditable() {
		// Always read-only.
		return false;
	}

	/**
	 * get the line number ruler visible
	 */
	protected boolean isLineNumberRulerVisible() {
		return lineNumberRulerVisible;
	}

	/**
	 * set the line number ruler visible
	 */
	public void setLineNumberRulerVisible(boolean lineNumberRulerVisible) {
		this.lineNumberRulerVisible = lineNumberRulerVisible;
		// Changing this setting also hides the change information ruler.
		showChangeInformation(false);
	}

	/**
	 * Overridden for custom actions.
	 */
	@Override
	public void setFocus() {
		// The print handler is registered again on every focus, so the global Print action targets
		// this editor.
		getEditorSite().getActionBars().setGlobalActionHandler(
				ActionFactory.PRINT.getId(),
				getAction(ITextEditorActionConstants.PRINT));
		super.setFocus();
	}
}
