package org.briravio.bisssap.plugins.ibatis.db;

import java.sql.SQLException;

import org.h2.tools.Server;

/**
 * DBServer class is responsible for managing the H2 TCP Server.  it can start the TCP
 * server which allows multiple connections to the database at the same time.
 */
public final class DBServer {
	private String dbPath;
	private Server tcpServer;
	
	public DBServer(String dbPath) {
		this.dbPath = dbPath;
	}
	
	/**
	 * Start DB TCP Server
	 * @throws SQLException 
	 */
	public void  start() throws SQLException {
		// The server serves databases under dbPath and listens on the port set in the product
		// properties.
		tcpServer = Server.createTcpServer(new String[] { "-baseDir", dbPath, "-tcpPort",DBConfiguration.DB_PORT.getPropertyValue()});
		tcpServer.start();
	}
	
	/**
	 * Stop DB TCP Server
	 * @throws SQLException 
	 */
	public void  stop() throws SQLException {
		// Calling stop before start does nothing.
		if(tcpServer != null){
			tcpServer.stop();
		}
	}

}
