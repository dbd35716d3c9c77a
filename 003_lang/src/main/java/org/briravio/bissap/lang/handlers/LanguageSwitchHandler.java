package org.briravio.bissap.lang.handlers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.briravio.bissap.lang.Activator;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.logging.BissapLogger;

/**
 * Handler class responsible for switching the used language.<br>
 * The following file is modified in order to change the used language<br>
 * <code><PRODUCT_INSTALL_LOCATION>/<executable>.ini</code>
 */
public final class LanguageSwitchHandler extends AbstractHandler {

	private static final BissapLogger LOG = BissapLogger.getLogger( Activator.getDefault(), LanguageSwitchHandler.class );

	@Override
	public Object execute( ExecutionEvent event ) throws ExecutionException {

		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked( event );

		String locale = event.getParameter( "org.briravio.bissap.language.locale" );

		try {

			switchLanguage( locale );

		}
		catch ( IOException e ) {

			// Any IOException is reported as a lack of privileges, and no restart is offered.
			MessageDialog.openError(
			                                 window.getShell(),
			                                 I18n.ERROR_HEADER,
			                                 I18n.LACK_OF_PRIVILEDGES_ERROR_MESSAGE );

			LOG.error( e );
			return null;

		}

		// The launcher reads the ini only at start-up, so the new locale takes effect only after a
		// restart.
		boolean confirm = MessageDialog.openQuestion(
		                                             window.getShell(),
		                                             I18n.RESTART_HEADER,
		                                             I18n.RESTART_REQUIRED );

		if( confirm ) {

			try {

				// Save any data in our workspace
				ResourcesPlugin.getWorkspace().save( true, null );

				// Restart this application
				PlatformUI.getWorkbench().restart();

			} catch ( CoreException e ) {

				LOG.error( e );

			}

		}

		return null;
	}


	/**
	 * Method responsible for changing the language in *.ini files that is used to start
	 * IDE.<br>
	 *
	 * @param locale -- new locale that will be used to start up
	 * @throws IOException -- might be thrown while trying to
	 *             modify files without adequate permisions
	 */
	private void switchLanguage( String locale ) throws IOException {

		Location configArea = Platform.getInstallLocation();
		String product = Platform.getProduct().getName().toLowerCase();

		// With no install location, nothing is changed and no error is reported.
		if( configArea == null ) {
			return;
		}

		URL location = null;

		try {

			// On macOS the ini file sits inside the application bundle. For a product named "x"
			// the path is install/x.app/Contents/MacOS/x.ini, and elsewhere it is install/x.ini.
			if ( Platform.getOS().equals( Platform.OS_MACOSX ) ) {

				location = new URL(
				                   configArea.getURL().toExternalForm()
				                       + product + ".app/Contents/MacOS/" + product + ".ini" );

			}
			else {
				location = new URL( configArea.getURL().toExternalForm() + product + ".ini" );

			}

		}
		catch ( MalformedURLException e ) {
			return;
		}

		String fileName = location.getFile();
		File file = new File( fileName );
		// The original is renamed to the .bak name so it can be read while a new file is written
		// under the original path.
		fileName += ".bak";
		file.renameTo( new File( fileName ) );

		BufferedReader in = new BufferedReader( new FileReader( fileName ) );
		BufferedWriter out = new BufferedWriter( new FileWriter( location.getFile() ) );
		boolean copied = false;

		try {

			boolean isNl = false;
			// The new "-nl" option and its value always go at the top of the rewritten file, ahead
			// of every copied line.
			out.write( "-nl" );
			out.newLine();
			out.write( locale );
			out.newLine();
			String line = in.readLine();

			// Copy the original file, dropping any previous "-nl" option and its value
			while ( line != null ) {

				// A "-nl" line is dropped together with the value line after it, so only the new
				// locale is kept.
				if ( line.equals( "-nl" ) ) {
					isNl = true;
					line = in.readLine();
				}

				if ( !isNl ) {
					out.write( line );
					out.newLine();
				}

				line = in.readLine();
				isNl = false;

			}

			out.flush();
			copied = true;

		}
		finally {

			try {

				if ( in != null ) {
					in.close();
				}

				if ( out != null ) {
					out.close();
				}

			}
			catch ( IOException e ) {
				LOG.error( e );
			}

			// Once both streams have been closed, the backup is removed if the copy completed,
			// and otherwise put back under the original path.
			if ( copied ) {
				new File( fileName ).delete();
			}
			else {
				new File( location.getFile() ).delete();
				new File( fileName ).renameTo( new File( location.getFile() ) );
			}
		}
	}
}
