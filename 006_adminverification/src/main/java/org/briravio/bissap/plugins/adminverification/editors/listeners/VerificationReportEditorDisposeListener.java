/*
 * Frees a hand-made cursor and font when the widget it is attached to is disposed, since SWT
 * resources created with new are not released automatically.
 */
package org.briravio.bissap.plugins.adminverification.editors.listeners;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;

public class VerificationReportEditorDisposeListener implements DisposeListener {

	private Cursor cursor;

	private Font font;

	public VerificationReportEditorDisposeListener(Cursor cursor, Font font) {
		this.cursor = cursor;
		this.font = font;
	}

	@Override
	public void widgetDisposed(DisposeEvent e) {
		this.cursor.dispose();
		this.font.dispose();
	}
}
