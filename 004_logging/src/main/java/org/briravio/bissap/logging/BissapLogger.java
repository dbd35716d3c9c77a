package org.briravio.bissap.logging;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

public class BissapLogger {

	private ILog logger;

	private String pluginId;

	/**
	 * With a null plugin, logger and pluginId both stay null.
	 */
	private BissapLogger(Plugin plugin, Class<?> loggedClass) {
		if (plugin != null) {
			logger = plugin.getLog();
			pluginId = plugin.getBundle().getSymbolicName();
		}
	}

	public static BissapLogger getLogger(Plugin plugin,Class<?> loggedClass) {
		return new BissapLogger(plugin,loggedClass);
	}

	/**
	 * The object must not be null, since toString is called on it.
	 */
	public void debug(Object object) {
		log(IStatus.OK, 0, object.toString(), null);
	}

	public void error(Object object) {
		if (object instanceof Throwable) {
			Throwable error = (Throwable) object;
			// The throwable goes into the status as well, so its stack trace is kept with the
			// message.
			log(IStatus.ERROR, 0, error.getLocalizedMessage(), error);
		} else {
			log(IStatus.ERROR, 0, object.toString(), null);
		}
	}

	public void info(Object object) {
		log(IStatus.INFO, 1, object.toString(), null);
	}

	public void warn(Object object) {
		log(IStatus.WARNING, 0, object.toString(), null);
	}

	/**
	 * Convenience method to log a {@link Status}
	 * 
	 * @param severity
	 *            of the status to log
	 * @param aCode
	 *            code of the status to log
	 * @param aMessage
	 *            message of the status to log
	 * @param exception
	 *            Exception of the status to log
	 */
	private void log(int severity, int aCode, String aMessage, Throwable exception) {
		if (logger == null) {
			return;
		}

		log(createStatus(severity, aCode, aMessage, exception));

	}

	/**
	 * Convenience method to log a status only in dev mode.
	 * <p>
	 * In prod mode, the status is logged only if its severity is at least
	 * {@link IStatus#WARNING}
	 * 
	 * @param aStatus
	 *            the status to log
	 */
	private void log(IStatus aStatus) {
		if (Platform.inDevelopmentMode()) {
			logger.log(aStatus);
		} else {
			// Outside development mode only WARNING and ERROR statuses are logged; debug (OK) and
			// info (INFO) statuses rank below WARNING and are dropped.
			if (aStatus.getSeverity() >= IStatus.WARNING) {
				logger.log(aStatus);
			}
		}
	}

	/**
	 * Convenience method to create a {@link Status}
	 * 
	 * @param severity
	 *            of the status to create
	 * @param aCode
	 *            code of the status to create
	 * @param aMessage
	 *            message of the status to create
	 * @param exception
	 *            Exception of the status to create
	 */
	private IStatus createStatus(int severity, int aCode, String aMessage, Throwable exception) {
		// A throwable with no message gives a null localized message, so a fixed text is used
		// instead.
		return new Status(severity, pluginId, aCode, (aMessage != null) ? aMessage : "No message.", exception);
	}

}
