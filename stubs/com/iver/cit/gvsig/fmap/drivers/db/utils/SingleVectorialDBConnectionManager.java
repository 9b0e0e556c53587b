// Stand-in of the host API: opens database connections and keeps them (listed by getAllConnections).
package com.iver.cit.gvsig.fmap.drivers.db.utils;

import java.util.ArrayList;

import com.iver.cit.gvsig.fmap.drivers.DBException;
import com.iver.cit.gvsig.fmap.drivers.IConnection;
import com.iver.cit.gvsig.fmap.drivers.IVectorialDatabaseDriver;
import com.iver.cit.gvsig.fmap.layers.LayerFactory;
import com.iver.utiles.extensionPoints.ExtensionPoint;
import com.iver.utiles.extensionPoints.ExtensionPointsSingleton;

public class SingleVectorialDBConnectionManager {
	/** The extension point whose entries are the connection classes (name -> Class). */
	public static final String CONNECTIONS_EXTENSION_POINT = "databaseconnections";
	private static final SingleVectorialDBConnectionManager INSTANCE = new SingleVectorialDBConnectionManager();
	private final ArrayList<ConnectionWithParams> connections = new ArrayList<ConnectionWithParams>();

	public static SingleVectorialDBConnectionManager instance() { return INSTANCE; }

	/**
	 * The connection called name if one is kept with the same driver and parameters; otherwise a new
	 * one, opened when connected is true (see open) and then kept.
	 */
	public synchronized ConnectionWithParams getConnection(String driverName, String user, String pw, String name,
			String host, String port, String db, boolean connected) throws DBException {
		for (ConnectionWithParams c : connections)
			if (c.getName().equals(name) && c.getDrvName().equals(driverName) && eq(c.getHost(), host) && eq(c.getPort(), port)
					&& eq(c.getDb(), db) && eq(c.getUser(), user)) {
				if (connected) c.connect(pw);
				return c;
			}
		IConnection conn = connected ? open(driverName, user, pw, host, port, db) : null;
		ConnectionWithParams cwp = new ConnectionWithParams(driverName, user, pw, name, host, port, db, conn);
		connections.add(cwp);
		return cwp;
	}

	private static boolean eq(String a, String b) { return a == null ? b == null : a.equals(b); }

	/**
	 * Builds the connection string with the driver's getConnectionString(host, port, db, user, pw) and
	 * gives it to a new instance of each class listed under "databaseconnections", in order; the first
	 * whose setDataConnection accepts it is returned. An unknown driver or a string nobody accepts
	 * throws DBException.
	 */
	public static IConnection open(String driverName, String user, String pw, String host, String port, String db)
			throws DBException {
		Object drv = LayerFactory.getDM().getDriver(driverName);
		if (!(drv instanceof IVectorialDatabaseDriver)) throw new DBException("No database driver registered as " + driverName);
		String str = ((IVectorialDatabaseDriver) drv).getConnectionString(host, port, db, user, pw);
		ExtensionPoint ep = ExtensionPointsSingleton.getInstance().get(CONNECTIONS_EXTENSION_POINT);
		DBException last = null;
		if (ep != null) for (Object o : ep.values()) {
			try {
				Object c = o instanceof Class ? ((Class<?>) o).newInstance() : o;
				if (!(c instanceof IConnection)) continue;
				((IConnection) c).setDataConnection(str, user, pw);
				return (IConnection) c;
			} catch (DBException e) {
				last = e;
			} catch (Exception e) {
				last = new DBException(e);
			}
		}
		throw new DBException("No connection accepts " + str, last);
	}

	/** The kept connections, in the order they were made. */
	public synchronized ConnectionWithParams[] getAllConnections() {
		return connections.toArray(new ConnectionWithParams[0]);
	}
}
