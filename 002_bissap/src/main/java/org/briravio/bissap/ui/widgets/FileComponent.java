package org.briravio.bissap.ui.widgets;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.preference.utils.BissapPreferenceAccessor;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.utils.StringUtils;

/**
 * FileChooser
 * 
 * 
 */
public class FileComponent extends TextFieldComponent
{
    /** Extension to search */
    private String[] extensions = new String[] { "*.*" };

    /** Button to choose the file */
    private Button button;

    /** Constant of the preference to store */
    private String pathPreferenceName;

    /**
     * If set to true, then the last opened/saved path is saved as preference and displayed when the dialog is reopened.
     * If set to false, then the existing value in the text field will be used to determine the initial path. This is the
     * default behavior.
     */
    private boolean rememberLastPath = false;

    /**
     * Default constructor
     * 
     * @param parent parent composite
     * @param open indicate if it is for open or save
     */
    public FileComponent(final Composite parent, final boolean open)
    {
        this(parent, null, false, open);
    }

    /**
     * Default constructor
     * 
     * @param parent parent composite
     * @param required required field property
     * @param open indicate if it is for open or save
     */
    public FileComponent(final Composite parent, final boolean required, final boolean open)
    {
        this(parent, null, required, open);
    }

    /**
     * constructor
     * 
     * @param parent parent composite
     * @param textValue of the text
     * @param open indicate if it is for open or save
     */
    public FileComponent(final Composite parent, final String textValue, final boolean open)
    {
        this(parent, textValue, false, open);
    }

    /**
     * Constructor
     * 
     * @param parent
     * @param textValue
     * @param required
     * @param open
     */
    public FileComponent(final Composite parent, final String textValue, final boolean required,
        final boolean open)
    {
        // The field is read-only, so a file can only come from the dialog. One extra grid column
        // holds the button, and open picks the caption and the dialog style.
        super(parent, I18n.FILE, textValue, required);
        ((GridLayout)this.composite.getLayout()).numColumns++;
        setEditable(false);
        button = ComponentUtils.createButton(this.composite, open ? I18n.BROWSE : I18n.SAVE);
        button.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent event)
            {
                browseFile(parent, open);
            }
        });

		// The text cannot be edited, so keyboard focus is passed on to the button.
		text.addFocusListener(new FocusAdapter()
		{
			public void focusGained(FocusEvent e)
			{
				button.setFocus();
			}

		});
    }

    /**
     * @param pathPreferenceName the pathPreferenceName to set
     */
    public void setPathPreferenceName(String pathPreferenceName)
    {
        this.pathPreferenceName = pathPreferenceName;
    }

    /**
     * @param rememberLastPath the rememberLastPath flag to set
     */
    public void setRememberLastPath(boolean rememberLastPath)
    {
        this.rememberLastPath = rememberLastPath;
    }

    /**
     * Enable / disable the widget
     * 
     * @param b boolean specifying if the button is enabled or not
     */
    public void setEnable(boolean b)
    {
        button.setEnabled(b);
    }

    /**
     * @param extensions the extensions to set
     */
    public void setAvailableExtensions(String[] extensions)
    {
        this.extensions = extensions;
    }

    /**
     * Browse the files
     * 
     * @param parent parent composite
     * @param open indicate if it is for open or save
     */
    private void browseFile(final Composite parent, final boolean open)
    {
        FileDialog dialog = new FileDialog(parent.getShell(), open ? SWT.OPEN : SWT.SAVE);
        if (!open)
        {
            // The save dialog asks for confirmation when an existing file is chosen.
            dialog.setOverwrite(true);
        }
        dialog.setFilterExtensions(this.extensions);
        String fileName = text.getText();
        // If the text is blank, the start location falls back to the stored preference, but only
        // when a key is set.
        if (StringUtils.isBlank(fileName) && StringUtils.isNotBlank(pathPreferenceName))
        {
            fileName = BissapPreferenceAccessor.getInstance().getString(pathPreferenceName);
        }

        if (!StringUtils.isBlank(fileName))
        {
            // This may be a full file name taken from the text field, or the directory stored
            // earlier.
            dialog.setFilterPath(fileName);
        }
        // always display the dialog
        fileName = dialog.open();
        // Null means the dialog was cancelled, and nothing changes.
        if (fileName != null)
        {
            // Only the directory part is stored. Example: a chosen "C:\data\in.xml" stores
            // "C:\data\".
            if (rememberLastPath){
                BissapPreferenceAccessor.getInstance().putValue(pathPreferenceName, FilenameUtils.getFullPath(fileName));
            }
            this.text.setText(fileName);
            // The tooltip repeats the full path for paths wider than the field.
            this.text.setToolTipText(fileName);
        }
    }
}
