/*
 * Shows a date in a non-editable text field limited to eight characters. A click on the field or
 * on the calendar button opens a child shell holding a calendar and an OK button, and OK writes
 * the year, month and day back into the field. The opened flag, shared by both listeners, the
 * dispose listener and the OK handler, keeps a second popup from opening while one is showing.
 * getDate and setValue convert between Date and that text through CalendarUtil.
 */
package org.briravio.bissap.ui.widgets;

import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Shell;
import org.briravio.bissap.lang.resources.CommonMessages;
import org.briravio.bissap.model.util.CalendarUtil;
import org.briravio.bissap.resources.BiSSAPImageRegistry;
import org.briravio.bissap.resources.ImageSymbolicName;
import org.briravio.bissap.ui.utils.ComponentUtils;

public class CalendarComponent extends TextFieldComponent {
    
    /**
     * True while a popup exists, and cleared by OK or when the calendar is disposed.
     */
    private boolean opened = false;
    
	public CalendarComponent(Composite parent, String labelValue) {
		this(parent, labelValue, null, false);
	}
	
	public CalendarComponent(Composite parent, String labelValue, boolean required) {
		this(parent, labelValue, null, required);
	}
	
	public CalendarComponent(Composite parent, String labelValue, Date date) {
		this(parent, labelValue, date, false);
	}
	
	public CalendarComponent(final Composite parent, String labelValue, Date date, final boolean required) {
		super(parent, labelValue, CalendarUtil.formatDate(date), required);
		((GridLayout)this.composite.getLayout()).numColumns++;
		text.setTextLimit(8);
		setTextMinChars(11);
		// The field is not editable, so its text changes only through the popup or setValue.
		text.setEditable(false);
		
		text.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseUp(MouseEvent e) {
				if(!opened) {
					// The popup is owned by the parent's shell, and the opened check makes
					// repeated clicks ignored until it goes away.
					setFillingDate(parent.getShell());
				}
			}
		});

		// initialize the select button image
		Button button = ComponentUtils.createButton(this.composite, "");
		button.setImage(BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_CALENDAR));
		
		// add event selection listener on button
		button.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				if(!opened) {
					setFillingDate(parent.getShell());
				}
			}
		});

	}
	
	
	private void setFillingDate(Shell shell) {
		opened = true;
		final Shell l_shell=new Shell(shell, 2144);

		l_shell.setLayout(new GridLayout(3, false));

		final DateTime calendar = new DateTime(l_shell, SWT.CALENDAR );
		 
		// The calendar is disposed with its shell, so opened is reset even when the popup is
		// closed without OK.
		calendar.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent event) {
				opened = false;
			}
		});
		
		Date date = getDate();
		if(date != null) {
			// Date.getYear counts from 1900 while DateTime wants the full year, and both use
			// zero-based months, so only the year is shifted.
			calendar.setDate(date.getYear()+1900, date.getMonth(), date.getDate());
		}
		
		// The two empty labels fill the rest of the calendar's three-column row, pushing OK to the
		// next row under the calendar.
		new org.eclipse.swt.widgets.Label(l_shell,SWT.NONE);
		new org.eclipse.swt.widgets.Label(l_shell,SWT.NONE);

		Button ok = new Button(l_shell, SWT.PUSH);
		ok.setText(CommonMessages.OK);
		ok.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		
		ok.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent evt) {
				// DateTime months are zero-based, hence +1, and month and day are formatted by
				// CalendarUtil before being joined to the year.
				CalendarComponent.this.text.setText(String.valueOf(calendar.getYear()) + CalendarUtil.computeMonth(calendar.getMonth()+1) + CalendarUtil.computeDay(calendar.getDay()));
				l_shell.close();
				opened = false;
			}
		});
		
		// Pressing Enter in the popup acts as OK.
		l_shell.setDefaultButton(ok);
		l_shell.pack();
		l_shell.open();
		
	}

	public Date getDate() {
		// Reads the field text back with the same CalendarUtil format that the constructor and
		// setValue write with.
		return CalendarUtil.parseDate(getValue());
	}
	
	@Override
	public void setValue(Object object,boolean fire,boolean equalText){
		// A Date is formatted to text first, while any other value, including text already in that
		// form, is passed on unchanged.
		if(object instanceof Date){//a formatter si date
			super.setValue(CalendarUtil.formatDate((Date)object),fire,equalText);
		}else{
			super.setValue(object,fire,equalText);
		}
	}
}
