/*
 * Runs a database backup through ServiceFactory into a timestamped file inside a directory the
 * user picks, with an optional compression choice. createDialogAreaComponents builds the two
 * inputs, and the backup button's listener reads them. computeBackupName derives the file name
 * from the same compression flag that is passed to the backup call. The outcome is kept in success
 * and returned by getObject.
 */
package org.briravio.bissap.plugins.backup.dialogs;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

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
import org.briravio.bissap.ui.widgets.CheckboxComponent;
import org.briravio.bissap.ui.widgets.DirectoryComponent;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;

public final class BackupDialog extends AbstractSavableDialog {

	private DirectoryComponent dir;
	private CheckboxComponent compressed;

	/**
	 * TRUE once the backup call returns, FALSE on SQLException, and null while no backup has run.
	 */
	private Boolean success;

	public BackupDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected Point getInitialSize() {
		return new Point(550, 320);
	}

	@Override
	public Boolean getObject() {
		return this.success;
	}

	@Override
	protected String getDialogTitle() {
		return I18n.BACKUP_DIALOG_TITLE;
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
		return I18n.BACKUP;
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

		dir = new DirectoryComponent(container, true, false);
		dir.setTextMinChars(60);
		dir.setPathPreferenceName("BACKUP_DIRECTORY");

		compressed = new CheckboxComponent(container, I18n.COMPRESSES);

		ComponentUtils.setupLabels(new BaseComponent[] { dir, compressed });
	}

	@Override
	protected void createOKButton(Composite parent) {
		Button backup = createButton(parent, 14, I18n.BACKUP, true);
		backup.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				String directory = dir.getValue();
				// A blank directory keeps the dialog open with an error and starts nothing, so
				// success stays null.
				if (StringUtils.isBlank(directory)) {
					setErrorMessage(I18n.DIR_NOT_SELECTED_ERROR);
				}
				else {
					boolean selection = compressed.getBooleanValue();

					// The dialog closes before the backup runs, so a failure cannot be shown here
					// and is only recorded in success. Exceptions other than SQLException are not
					// caught and leave success null.
					close();
					try {
						// One flag picks both the extension and the compression mode, so a
						// compressed backup always ends in .zip, which is the suffix the restore
						// dialog tests to decide how to read a file.
						ServiceFactory.getInstance().backup(directory + File.separator + computeBackupName(selection), selection);
						success = Boolean.TRUE;
					}
					catch (SQLException e1) {
						success = Boolean.FALSE;
					}
				}

			}
		});
	}

	/**
	 * Builds "backup-", then the current local time as twelve digits (year, month, day, hour,
	 * minute), then ".zip" or ".sql". Two backups to one directory within the same minute get the
	 * same name.
	 */
	private String computeBackupName(final boolean compressed) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
		StringBuilder b = new StringBuilder();
		b.append("backup-");
		b.append(sdf.format(new Date()));
		if (compressed) {
			b.append(".zip");
		} else {
			b.append(".sql");
		}
		return b.toString();
	}

	@Override
	protected String getHelpContextID() {
		return "org.briravio.bissap.plugins.backup.backupDialog";
	}
}
