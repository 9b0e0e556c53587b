// Stand-in of the host API: a database connection with the parameters it was opened with.
package com.iver.cit.gvsig.fmap.drivers.db.utils;

import com.iver.cit.gvsig.fmap.drivers.DBException;
import com.iver.cit.gvsig.fmap.drivers.IConnection;

public class ConnectionWithParams {
	private final String drvName, user, name, host, port, db;
	private String pw;
	private IConnection connection;

	public ConnectionWithParams(String drvName, String user, String pw, String name, String host, String port, String db,
			IConnection connection) {
		this.drvName = drvName; this.user = user; this.pw = pw; this.name = name;
		this.host = host; this.port = port; this.db = db; this.connection = connection;
	}

	public String getDrvName() { return drvName; }
	public String getUser() { return user; }
	public String getPw() { return pw; }
	public String getName() { return name; }
	public String getHost() { return host; }
	public String getPort() { return port; }
	public String getDb() { return db; }

	/** The open connection, or null when not connected. */
	public IConnection getConnection() { return connection; }

	public boolean isConnected() { return connection != null; }

	/** Opens the connection again (with password pw) if it is not open. */
	public void connect(String pw) throws DBException {
		if (connection != null) return;
		this.pw = pw;
		connection = SingleVectorialDBConnectionManager.open(drvName, user, pw, host, port, db);
	}

	/** The connection name. */
	public String toString() { return name; }
}
