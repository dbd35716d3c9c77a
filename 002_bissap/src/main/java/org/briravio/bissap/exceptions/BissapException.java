/*
 * A checked exception that also serves as an Eclipse IStatus, so it can be passed wherever a
 * status is expected. Severity and code both start as IStatus.ERROR, and only the three-argument
 * constructor changes them. The plugin id stays null until setPluginID is called. This status is
 * never OK and never a multi-status, and getException returns the exception itself.
 */
package org.briravio.bissap.exceptions;

import java.io.Serializable;

import org.eclipse.core.runtime.IStatus;

public class  BissapException extends Exception  implements IStatus, Serializable {

	private static final long serialVersionUID = -3912528704907602187L;
	
	
	private String pluginID = null;  
	private IStatus children[] = null;
	private int severity = IStatus.ERROR;
	private int code = IStatus.ERROR;
	
	
	
	public BissapException() {
		super();
	}
	
	public BissapException(String message) {
		super(message);
		
	}
	
	public BissapException(Throwable cause) {
		super(cause);
	}
	
	public BissapException(String message, Throwable cause) {
		super(message,cause);
	}
	
	public BissapException(String message,int severity,int code) {
		super(message,null);
		this.severity = severity;
		this.code = code;
	}

	public void setPluginID(String pluginID) {
		this.pluginID = pluginID;
	}

	
	/**
	 * @see IStatus#getChildren()
	 */
	public IStatus[] getChildren() {
		// No code here assigns children, so an empty array is returned.
		return children == null ? new IStatus[0] : children;
	}

	/**
	 * @see IStatus#getCode()
	 */
	public int getCode() {
		return code;
	}

	/**
	 * @see IStatus#getException()
	 */
	public Throwable getException() {
		return this;
	}

	/**
	 * @see IStatus#getPlugin()
	 */
	public String getPlugin() {
		return pluginID;
	}

	/**
	 * @see IStatus#getSeverity()
	 */
	public int getSeverity() {
		return severity;
	}

	/**
	 * @see IStatus#isMultiStatus()
	 */
	public boolean isMultiStatus() {
		return false;
	}

	/**
	 * @see IStatus#isOK()
	 */
	public boolean isOK() {
		return false;
	}

	/**
	 * @see IStatus#matches(int)
	 */
	public boolean matches(int severityMask) {
		// A bitwise test: with severity ERROR (4), a mask of ERROR|WARNING (4|2) gives 4 and
		// matches, while WARNING (2) alone gives 0 and does not.
		return (severity & severityMask) != 0;
	}
	
}
