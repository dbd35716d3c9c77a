package org.briravio.bissap.ui.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.preference.utils.BissapPreferenceAccessor;
import org.briravio.bissap.ui.utils.ComponentUtils;
import org.briravio.bissap.utils.StringUtils;

/**
 * Directory chooser
 * 
 * 
 */
public class DirectoryComponent extends TextFieldComponent
{

    /** Constant of the preference to store */
    private String pathPreferenceName;

    /**
     * Default constructor
     * 
     * @param parent parent composite
     * @param open indicate if it is for open or save
     */
    public DirectoryComponent(final Composite parent, final boolean open)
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
    public DirectoryComponent(final Composite parent, final boolean required, final boolean open)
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
    public DirectoryComponent(final Composite parent, final String textValue, final boolean open)
    {
        this(parent, textValue, false, open);
    }

    /**
     * The text field is read-only, so a path can only come from the dialog. One extra grid column
     * holds the button, and open picks both the button caption and the dialog style.
     */
    public DirectoryComponent(final Composite parent, final String textValue,
        boolean required, final boolean open)
    {
        super(parent, I18n.DIR, textValue, required);
        ((GridLayout)this.composite.getLayout()).numColumns++;
        setEditable(false);
        Button button = ComponentUtils.createButton(this.composite, open ? I18n.BROWSE : I18n.SAVE);
        button.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent event)
            {
                browseDirectories(parent, open);
            }
        });
    }

    /**
     * This is the preference key used to read the start directory and to store the chosen one.
     */
    public void setPathPreferenceName(String pathPreferenceName)
    {
        this.pathPreferenceName = pathPreferenceName;
    }

    /**
     * Browse the directories
     * 
     * @param parent parent composite
     * @param open indicate if it is for open or save
     */
    private void browseDirectories(final Composite parent, final boolean open)
    {
        // The dialog starts in the current text. If that is blank, it starts in the stored
        // preference, but only when a key is set.
        DirectoryDialog dialog = new DirectoryDialog(parent.getShell(), open ? SWT.OPEN : SWT.SAVE);
        String dirName = text.getText();
        if (StringUtils.isBlank(dirName) && StringUtils.isNotBlank(pathPreferenceName))
        {
            dirName = BissapPreferenceAccessor.getInstance().getString(pathPreferenceName);
        }

        if (!StringUtils.isBlank(dirName))
        {
            dialog.setFilterPath(dirName);
        }
        // always display the dialog
        dirName = dialog.open();
        // Null means the dialog was cancelled, so text and preference stay unchanged. Every
        // confirmed choice is written to the preference.
        if (dirName != null)
        {
            BissapPreferenceAccessor.getInstance()
                .setValue(pathPreferenceName, dirName);
            this.text.setText(dirName);
        }
    }
}
