/*
 * Restores the database through ServiceFactory from a chosen .sql or .zip backup, but only after
 * checking that the file records a 1.2 version. The restore button first asks for confirmation,
 * then checks the path, then scans the file for the version insert. Only on a match does it close
 * the dialog and run the restore. Problems found before the restore keep the dialog open with a
 * message. The restore outcome is kept in success and returned by getObject.
 */
package org.briravio.bissap.plugins.backup.dialogs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.zip.ZipInputStream;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.ui.dialogs.AbstractSavableDialog;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.ui.widgets.BaseComponent;
import org.briravio.bissap.ui.widgets.FileComponent;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

public final class RestoreDialog extends AbstractSavableDialog {

	private FileComponent file;

	/**
	 * Parent shell kept for the confirmation box, which opens before any checking.
	 */
	private Shell shell;
	/**
	 * TRUE after the restore call returns, FALSE on a restore SQLException or a read or close
	 * failure, and null when confirmation is declined.
	 */
	private Boolean success;

	public RestoreDialog(Shell parentShell) {
		super(parentShell);
		this.shell = parentShell;
	}

	@Override
	protected Point getInitialSize() {
		return new Point(550, 300);
	}

	@Override
	public Boolean getObject() {
		return this.success;
	}

	@Override
	protected String getDialogTitle() {
		return I18n.RESTORE_DIALOG_TITLE;
	}

	@Override
	protected String getDialogHeader() {

		return null;
	}

	@Override
	protected String getTitleAreaMessage() {
		return I18n.CREATE_DIALOG_HEADER;
	}

	@Override
	protected String getTitleAreaTitle() {
		return I18n.RESTORE;
	}

	@Override
	protected int getNumColumns() {
		return 1;
	}

	@Override
	protected void createDialogAreaComponents(Composite parent) {
		// Base container
		Composite container = new Composite(parent, SWT.BORDER);
		GridLayout layout = new GridLayout(getNumColumns(), false);
		layout.marginBottom = 10;
		layout.marginTop = 10;
		layout.marginLeft = 10;
		layout.verticalSpacing = 10;
		container.setLayout(layout);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, getNumColumns(), 1));

		file = new FileComponent(container, true, true);
		file.setTextMinChars(60);
		file.setAvailableExtensions(new String[] { "*.sql", "*.zip" });

		ComponentUtils.setupLabels(new BaseComponent[] { file });
	}

	@Override
	protected void createOKButton(Composite parent) {
		Button backup = createButton(parent, 14, I18n.RESTORE, true);
		backup.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				boolean confirm = MessageDialog.openConfirm(shell, I18n.CONFIRM_HEADER, I18n.RESTORE_CONFIRMATION);
				if (confirm) {
					String fileStr = file.getValue();
					if (StringUtils.isBlank(fileStr)) {
						setErrorMessage(I18n.FILE_NOT_SELECTED_ERROR);
					}
					else {
						File f = new File(fileStr);
						// Only a matching version line sets canRestore. readFailed stops the
						// version error below from replacing the read error.
						boolean canRestore = false;
						boolean readFailed = false;
						if (f.exists()) {
							// Version Matching
							BufferedReader reader = null;
							try {
								// A zip backup holds the script as its one entry, the same ".zip" test the restore makes.
								if (fileStr.endsWith(".zip")) {
									ZipInputStream zip = new ZipInputStream(new FileInputStream(f));
									reader = new BufferedReader(new InputStreamReader(zip));
									// Moves the stream to the first entry; the returned entry is
									// not checked.
									zip.getNextEntry();
								}
								else {
									reader = new BufferedReader(new FileReader(f));
								}
								String line = reader.readLine();
								// Because of the break, only the first line starting with the
								// version insert is examined. A file with no such line stays
								// unrestorable.
								while (line != null) {
									if (line.startsWith("INSERT INTO PUBLIC.VERSION(VERSION)")) {
										// The version is either on the same line or on the next
										// one as a value list. For example, a next line of
										// ('1.2.3'); is stripped of its brackets, quotes and
										// semicolon to 1.2.3, which passes the prefix test.
										if (line.contains("1.2")) {
											canRestore = true;
										}
										else {
											line = reader.readLine();
											String backupedVersion = StringUtils.replaceEach(line,
													new String[] { "(", ")", "'", ";" }, new String[] { "", "", "", "" });
											if (backupedVersion.startsWith("1.2")) {
												canRestore = true;
											}
										}
										break;
									}
									line = reader.readLine();
								}
							}
							catch (IOException e1) {
								// A read failure leaves canRestore false, so the dialog stays open
								// with the read error.
								success = Boolean.FALSE;
								readFailed = true;
								setErrorMessage("Selected file cannot be read: " + e1.getMessage());
							}
							finally {
								if (reader != null) {
									try {
										reader.close();
									}
									catch (IOException e1) {
										// A close failure only marks FALSE; if the version
										// matched, the restore below still runs and overwrites it.
										success = Boolean.FALSE;
									}
								}
							}
							if (canRestore) {
								// The dialog closes before the restore runs; only SQLException is
								// turned into FALSE.
								close();
								try {
									ServiceFactory.getInstance().restore(fileStr);
									success = Boolean.TRUE;
								}
								catch (SQLException e1) {
									success = Boolean.FALSE;
								}
							}
							else if (!readFailed) {
								// Reached both when the version line held another version and when
								// no version line was found.
								setErrorMessage("Selected file contains data of previous version and therefore cannot be loaded.");
							}
						}
						else {
							setErrorMessage("Selected file does not exist.");
						}
					}
				}
				else {
					// Declining closes the dialog with success still null, so no result message
					// follows.
					close();
				}
			}
		});
	}

	@Override
	protected String getHelpContextID() {
		return "org.briravio.bissap.plugins.backup.restoreDialog";
	}
}
