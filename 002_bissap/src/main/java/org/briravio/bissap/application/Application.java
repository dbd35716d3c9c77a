/*
 * Runs the desktop application. It creates the display, checks a version stamp kept in the
 * workspace preferences, and starts an embedded database inside a hidden .db project. It then
 * checks that no other instance holds the configuration lock and that the service layer can be
 * created, and runs the workbench until it closes. Every exit path after the database start stops
 * the server, and the outer finally disposes the display. A version mismatch empties the workspace
 * and requests a restart, while stop closes the running workbench on the UI thread.
 */
package org.briravio.bissap.application;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.briravio.bissap.Activator;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.ui.utils.SWTResourceManager;
import org.briravio.bisssap.plugins.ibatis.db.DBServer;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.osgi.service.prefs.BackingStoreException;

/**
 * This class controls all aspects of the application's execution
 */
public class Application implements IApplication {

	/**
	 * The logger reads the shared activator instance when this class is first loaded.
	 */
	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), Application.class);

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.equinox.app.IApplication#start(org.eclipse.equinox.app.IApplicationContext)
	 */
	public Object start(IApplicationContext context) throws CoreException
	{
		Display display = PlatformUI.createDisplay();
		DBServer dbServer = null;
		try
		{
			// This on-top shell parents the error dialogs shown before the workbench exists. It is
			// disposed before the workbench starts.
			Shell shell = new Shell(display, SWT.ON_TOP);
			
			//VERSION
			//Verification si sur cette workspace, la version est compatible avec celle de bissap
			IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
			InstanceScope instanceScope = new InstanceScope();
			IEclipsePreferences eclipsePreferences = instanceScope.getNode(PlatformUI.PLUGIN_ID);
			
			// A null result means this workspace has never stored a version, which is treated as a
			// first launch.
			String version = eclipsePreferences.get("version", null);

			if(version==null)//premiere ouverture avec cette workspace
			{
				// The workspace is stamped with 1.2 and flushed to persist it. A failed flush is
				// only logged, so the next launch would again see no version and repeat this
				// branch.
				String v = "1.2";
				eclipsePreferences.put("version", v);
				try {
					eclipsePreferences.flush();
				} catch (BackingStoreException e) {
					LOG.error(e);
				}

			}
			else if(!version.equals("1.2")) //elle n'est pas compatible
			{
				
				String path = workspaceRoot.getLocation().toFile().getAbsolutePath();
				// Any stored version other than 1.2 counts as incompatible: the whole workspace
				// directory is emptied and the launcher is asked to restart. The outer finally
				// still disposes the display.
				FileUtils.cleanDirectory(new File( path));
				return IApplication.EXIT_RESTART;
				
			}
			
			
			/*
			 * db server
			 */
			
			try
			{
				// Init database server
				IProject dbProject = workspaceRoot.getProject(".db");
				// The hidden .db project is created and opened on first use, and its file system
				// location then holds the database files.
				if (!dbProject.exists())
				{
					dbProject.create(null);
					dbProject.open(null);
				}
				
				IPath path = dbProject.getLocation();
				// For example, a project located at /ws/.db gives the database path
				// /ws/.db/bissapDB.
				dbServer = new DBServer(path + "/bissapDB");
				dbServer.start();
			}
			catch (CoreException e)
			{
				// Startup failures are only logged, so the launch continues with dbServer null or
				// not running. runPersistence below shows an error if the services cannot then be
				// created.
				LOG.error(e);
			}
			catch (SQLException e)
			{
				LOG.error(e);
			}

			
			/*
			 * checking if app already running
			 */

			try
			{
				// Short-circuit order matters here: the persistence check runs only after the
				// configuration lock has been acquired, so a second instance quits without
				// creating the services.
				if (!checkApplicationUnused(shell) || !runPersistence(shell))
				{
					// The splash is closed explicitly because no workbench will be started to
					// replace it.
					Platform.endSplash();
					if (dbServer != null)
					{
						try
						{
							dbServer.stop();
						}
						catch (SQLException e)
						{
							LOG.error(e);
						}
					}
					return EXIT_OK;
				}
			}
			finally
			{
				if (shell != null)
				{
					shell.dispose();
				}
			}

			// This call blocks in the UI event loop until the workbench closes. The advisor
			// supplies the workbench configuration.
			int exitCode = PlatformUI.createAndRunWorkbench(display,
			        new ApplicationWorkbenchAdvisor());
			// A restart request stops the server and returns. Only the normal exit path below also
			// disposes the SWTResourceManager resources.
			if (exitCode == PlatformUI.RETURN_RESTART)
			{
				try
				{
					if (dbServer != null)
					{
						dbServer.stop();
					}
				}
				catch (SQLException e)
				{
					LOG.error(e);
				}
				return IApplication.EXIT_RESTART;
			}
			else
			{
				// close server
				try
				{
					if (dbServer != null)
					{
						dbServer.stop();
					}
				}
				catch (SQLException e)
				{
					LOG.error(e);
				}
				
				SWTResourceManager.dispose();

				return exitCode;
			}
		}
		catch (Exception ex)
		{
			// Any unexpected exception is printed and the server stopped. Control then falls
			// through to return null once the display has been disposed.
			ex.printStackTrace();
			if (dbServer != null)
			{
				try
				{
					dbServer.stop();
				}
				catch (SQLException e)
				{
					LOG.error(e);
				}
			}
		}
		finally
		{
			display.dispose();
		}
		return null;
	}

	/**
	 * Returns true when ServiceFactory.getInstance succeeds. Any exception it throws becomes an
	 * error dialog showing its localized message, and the method returns false.
	 */
	private boolean runPersistence(Shell shell)
	{
		// run persistence
		boolean isOk = false;
		String msg = null;
		try
		{
			// check if db is available
			ServiceFactory.getInstance();
										
			isOk = true;
		}
		catch (Exception e)
		{
			msg = e.getLocalizedMessage();
		}
		if (!isOk)
		{
			MessageDialog.openError(shell, I18n.DB_CANNOT_BE_STARTED_TITLE, msg);
		}
		return isOk;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.equinox.app.IApplication#stop()
	 */
	public void stop()
	{
		// Called when the framework asks the application to end. If there is no workbench, there
		// is nothing to close.
		final IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench == null)
		{
			return;
		}
				 
		final Display display = workbench.getDisplay();
		// Closing must happen on the UI thread, so it runs there synchronously and is skipped if
		// the display is already disposed.
		display.syncExec(new Runnable() {

			public void run()
			{
				if (!display.isDisposed())
				{
					workbench.close();
				}
			}
		});

	}

	/**
	 * Return true if application unused
	 * 
	 * @param shell
	 *            The shell
	 * @return True if application unused
	 */
	private boolean checkApplicationUnused(Shell shell)
	{
		// Uses the configuration location as a single-instance lock and returns true only when the
		// location is set and lock() acquires it. A missing or unset location, a lock held by
		// another process, or an IOException each shows an error dialog and returns false.
		Location instanceLoc = Platform.getConfigurationLocation();
		if (instanceLoc == null)
		{
			MessageDialog.openError(shell, I18n.ERROR_HEADER,
			        I18n.UNEXPECTED_APPLICATION_LOCATION_NOT_SET);
			return false;
		}
		if (instanceLoc.isSet())
		{
			try
			{
				// The lock is not released here, so it stays held while this process runs; that is
				// what blocks a second launch using the same configuration.
				if (instanceLoc.lock())
				{
					return true;
				}
				MessageDialog.openError(shell, 
										I18n.ERROR_HEADER,
										I18n.getMessage(I18n.APPLICATION_ALREADY_OPENED_MESSAGE, new Object[] { Platform.getProduct().getName() }));
				return false;
			}
			catch (IOException e)
			{
				MessageDialog.openError(shell, I18n.ERROR_HEADER, e.getMessage());
				return false;
			}
		}

		MessageDialog.openError(shell, 
								I18n.ERROR_HEADER,
								I18n.UNEXPECTED_APPLICATION_LOCATION_NOT_SET);
		return false;
	}
}
