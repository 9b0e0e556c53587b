// Stand-in of the host API: a database connection opened from a connection string.
package com.iver.cit.gvsig.fmap.drivers;

public interface IConnection {
	/** Opens the connection; throws when the string is not for this kind of connection or it cannot open. */
	void setDataConnection(String connectionString, String user, String pw) throws DBException;

	void close() throws DBException;

	boolean isClosed() throws DBException;

	String getCatalogName() throws DBException;

	String getNameServer() throws DBException;

	String getURL() throws DBException;

	String getTypeConnection();
}
