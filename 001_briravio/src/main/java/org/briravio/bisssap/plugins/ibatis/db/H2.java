/*
 * Sets up, backs up and restores the H2 database behind the injected dataSource. On start it runs
 * a probe query against the VERSION table, and only if that fails does it run the bundled schema
 * and dictionary scripts over one connection. Backup and restore run the H2 Script and RunScript
 * tools against a localhost TCP URL built from the DBConfiguration port, user and password
 * properties. Restore first drops every table in the PUBLIC schema, so the script it runs has to
 * recreate them. Failures are logged; backup, restore and cleanup also rethrow the SQLException.
 */
package org.briravio.bisssap.plugins.ibatis.db;

import java.io.File;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.runtime.FileLocator;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bisssap.plugins.ibatis.Activator;
import org.h2.tools.RunScript;
import org.h2.tools.Script;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * An implementation of H2 helper that uses a JDBC driver to (restore, backup and reload h2 database)
 */
public final class H2 {
	private final static BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), H2.class);

	/**
	 * Spring fills this in by the "dataSource" qualifier, so start and restore need injection to
	 * have happened first; the schema cleanup and the structure reload draw their connections from
	 * it.
	 */
	@Autowired
	@Qualifier("dataSource")
	private DataSource dataSource;

	/**
	 * Ensures the schema and dictionaries is loaded!
	 */
	protected void  start(){
		try {
			// The reload catches and logs its own failures, so start does not stop on a missing or
			// broken script.
			reloadDBStructure();
		} catch (SQLException e) {
			LOG.error(e);
		}
	}

	/**
	 * Perform a backup of the H2 database to a plain text file. You can choose the formats
	 * that backup happens uncompressed or compress it to a zip file.
	 * @param backupPath
	 * @param compressed
	 * @throws SQLException 
	 */
	public void backup(String backupPath, boolean compressed) throws SQLException {
		try{
			String[] args;

			// The only difference between the two branches is "-options compression zip". The flag
			// does not depend on the file name, but restore works out compression from a ".zip"
			// suffix, so a compressed backup should be given a ".zip" path to be read back.
			if(compressed){
				args = new String[] {"-url", 
						"jdbc:h2:tcp://localhost:" + DBConfiguration.DB_PORT.getPropertyValue() + "/bissap;CIPHER=AES;LOCK_TIMEOUT=10000;MVCC=true",
						"-user", DBConfiguration.DB_USER.getPropertyValue(),
						"-password", DBConfiguration.DB_PASSWORD.getPropertyValue(),
						"-script", backupPath,
						"-options", "compression", "zip"};

			}else{
				args = new String[] {"-url", 
						"jdbc:h2:tcp://localhost:" + DBConfiguration.DB_PORT.getPropertyValue() + "/bissap;CIPHER=AES;LOCK_TIMEOUT=10000;MVCC=true",
						"-user", DBConfiguration.DB_USER.getPropertyValue(),
						"-password", DBConfiguration.DB_PASSWORD.getPropertyValue(),
						"-script", backupPath};
			}

			Script backup = new Script();
			backup.runTool(args);
		}catch (SQLException e) {
			LOG.error(e);
			throw e;
		}
	}
	/**
	 * Perform a restore operation on the H2 database from plain text file or compressed file.
	 * @param backupPath
	 * @throws SQLException 
	 */
	public void restore(String backupPath) throws SQLException {
		// The check is case-sensitive: "b.zip" gives true, while "b.ZIP" and "b.sql" give false
		// and are read as plain text.
		boolean compressed = backupPath.endsWith(".zip");

		String[] args;

		if(compressed){
			args = new String[] {"-url", 
					"jdbc:h2:tcp://localhost:" + DBConfiguration.DB_PORT.getPropertyValue() + "/bissap;CIPHER=AES;LOCK_TIMEOUT=10000;MVCC=true",
					"-user", DBConfiguration.DB_USER.getPropertyValue(),
					"-password", DBConfiguration.DB_PASSWORD.getPropertyValue(),
					"-script", backupPath,
					"-options", "compression", "zip"};

		}else{
			args = new String[] {"-url", 
					"jdbc:h2:tcp://localhost:" + DBConfiguration.DB_PORT.getPropertyValue() + "/bissap;CIPHER=AES;LOCK_TIMEOUT=10000;MVCC=true",
					"-user", DBConfiguration.DB_USER.getPropertyValue(),
					"-password", DBConfiguration.DB_PASSWORD.getPropertyValue(),
					"-script", backupPath};
		}

		try {
			// Tables are dropped before the script runs, so an error in RunScript afterwards
			// leaves the schema empty.
			cleanExistingSchema();
			RunScript runScript = new RunScript();
			runScript.runTool(args);
		}catch (SQLException e) {
			LOG.error(e);
			throw e;
		}
	}
	/**
	 * Clean existing schema, get the tables and drop them
	 * @throws SQLException 
	 */
	private void cleanExistingSchema() throws SQLException {
		Connection conn = null;
		try {
			conn = dataSource.getConnection();
			List<String> tables = new ArrayList<String>();
			// Query for Tables
			String query1 = "SELECT * FROM INFORMATION_SCHEMA.TABLES where TABLE_SCHEMA = ?";
			// The name filter is passed as a parameter ("PUBLIC"), so only user tables are
			// collected and H2's own INFORMATION_SCHEMA tables are left alone.
			PreparedStatement stmt1 = conn.prepareStatement(query1);
			stmt1.setString(1, "PUBLIC");
			ResultSet rs1 = stmt1.executeQuery();
			// All names are read and the result set is closed before any drop is issued.
			while (rs1.next()) {
				tables.add(rs1.getString("TABLE_NAME"));
			}
			rs1.close();
			stmt1.close();

			Statement stmt3 = conn.createStatement();
			for (String table : tables) {
				// CASCADE CONSTRAINTS also removes foreign keys that point at the table, which
				// lets the tables be dropped in whatever order the query returned them.
				stmt3.executeUpdate("drop table " + table + " cascade constraints");
			}
			stmt3.close();
		} catch (SQLException e) {
			LOG.error(e);
			throw e;
		} finally {
			// Closing the connection also releases its statements and result set.
			if(conn != null){
				conn.close();
			}
		}
	}

	/**
	 * Safety mechanism to load the database schema and dictionaries
	 * @throws SQLException 
	 */
	private void reloadDBStructure() throws SQLException{
		// This stays false unless the probe query succeeds.
		boolean dbExists=false;

		String sql;

		Connection con = null;
		Statement stm = null;
		try{
			con = dataSource.getConnection();	

			stm = con.createStatement();
			try {
				LOG.debug("Attempting to perform test 'SELECT' statement...");
				// Any exception here, for example a missing VERSION table, counts as no structure,
				// and the loading below runs.
				stm.executeQuery("select VERSION from VERSION");

				LOG.debug("DB Structure already present! ");

				dbExists = true;

			} catch (Exception e) {
				LOG.debug("DB Structure does not exist!! ");
			}finally{
				if(stm != null){
					stm.close();
				}
			}

			// Each script runs only if its file exists, in this fixed order with the schema first.
			// A file that is missing is skipped and only leaves nothing logged for it.
			if(!dbExists){
				URL url = Activator.getDefault().getBundle().getEntry("meta/scheme.sql");
				// FileLocator.resolve turns the bundle entry URL into a local URL so that the file
				// can be checked and read from disk.
				File scheme = new File(FileLocator.resolve(url).getFile());
				if(scheme.exists()){
					LOG.debug("Creating scheme...");

					sql = FileUtils.readFileToString(scheme,"UTF-8");

					stm = con.createStatement();
					// Each file's whole text is passed to one execute call on a fresh statement.
					stm.execute(sql);
				}

				URL countryUrl = Activator.getDefault().getBundle().getEntry("meta/countries.sql");
				File countries = new File(FileLocator.resolve(countryUrl).getFile());
				if(countries.exists()){
					LOG.debug("Loading country dictionary...");

					sql = FileUtils.readFileToString(countries,"UTF-8");

					stm = con.createStatement();
					stm.execute(sql);
				}

				URL languageUrl = Activator.getDefault().getBundle().getEntry("meta/languages.sql");
				File languages = new File(FileLocator.resolve(languageUrl).getFile());
				if(languages.exists()){
					LOG.debug("Loading language dictionary...");

					sql = FileUtils.readFileToString(languages,"UTF-8");

					stm = con.createStatement();
					stm.execute(sql);
				}

				URL featureKeysUrl = Activator.getDefault().getBundle().getEntry("meta/new_feat.txt");
				File featureKeys = new File(FileLocator.resolve(featureKeysUrl).getFile());
				if(featureKeys.exists()){
					LOG.debug("Loading DNA feature key dictionary...");

					sql = FileUtils.readFileToString(featureKeys,"UTF-8");

					stm = con.createStatement();
					stm.execute(sql);
				}
				
				URL featureKeysUrl1 = Activator.getDefault().getBundle().getEntry("meta/new_feat_prt.txt");
				File featureKeys1 = new File(FileLocator.resolve(featureKeysUrl1).getFile());
				if(featureKeys1.exists()){
					LOG.debug("Loading PRT feature key dictionary...");

					sql = FileUtils.readFileToString(featureKeys1,"UTF-8");

					stm = con.createStatement();
					stm.execute(sql);
				}
				
				URL qualifierKeysUrl = Activator.getDefault().getBundle().getEntry("meta/new_qual.txt");
				File qualifierKeys = new File(FileLocator.resolve(qualifierKeysUrl).getFile());
				if(qualifierKeys.exists()){
					LOG.debug("Loading qualifier key dictionary...");

					sql = FileUtils.readFileToString(qualifierKeys,"UTF-8");

					stm = con.createStatement();
					stm.execute(sql);
				}
				
				URL qualifierKeysUrl1 = Activator.getDefault().getBundle().getEntry("meta/new _qual_2_feat.txt");
				File qualifierKeys1 = new File(FileLocator.resolve(qualifierKeysUrl1).getFile());
				if(qualifierKeys1.exists()){
					LOG.debug("Loading qualifier key dictionary...");

					sql = FileUtils.readFileToString(qualifierKeys1,"UTF-8");

					stm = con.createStatement();
					stm.execute(sql);
				}

				URL nameClassUrl = Activator.getDefault().getBundle().getEntry("meta/name_classes.sql");
				File nameClass = new File(FileLocator.resolve(nameClassUrl).getFile());
				if(nameClass.exists()){
					LOG.debug("Loading name class dictionary...");

					sql = FileUtils.readFileToString(nameClass,"UTF-8");

					stm = con.createStatement();
					stm.execute(sql);
				}


			}

		}catch (Exception e) {
			// Any failure while resolving, reading or executing a script is logged and not
			// rethrown, and every script after the failing one is skipped.
			LOG.error(e);
		}finally{
			LOG.debug("Closing connection to DB..");
			if(con != null){
				try {
					// Committing before close keeps whatever was executed, even if the connection
					// does not auto-commit.
					con.commit();
					con.close();
				} catch (SQLException e) {
					LOG.error(e);
				}
			}
		}
	}

}
