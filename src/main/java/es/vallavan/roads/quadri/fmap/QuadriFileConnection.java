package es.vallavan.roads.quadri.fmap;

import com.iver.cit.gvsig.fmap.drivers.DBException;

import es.vallavan.roads.quadri.Project;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;
import es.vallavan.roads.quadri.fmap.threadsBridge.ThreadBridge;
import es.vallavan.roads.quadri.integration.DriverEnvironment;

import java.io.File;

/**
 * An implmentation for the driver connection that connects to
 * a Quadri File Db - Java version
 * 
 * Opened quadri projects are shared through a static ProjectPool.
 * 
 */
public class QuadriFileConnection implements IQuadriConnection {

	/**
	 * Prefix that setDataConnection requires before the first colon of the connection string.
	 */
	static final String _CONNECTIONTYPE = "quadriFileDB";
	
	protected String dbFile;
	
	/**
	 * Null means closed (see isClosed). It is set only when setDataConnection succeeds, and
	 * cleared by close.
	 */
	protected volatile Project quadriProject = null;
	
	protected DriverEnvironment _driverEnvironment = new DriverEnvironment();

	/**
	 * Shared by every connection, so the same file opened twice yields one Project with a
	 * reference count of 2.
	 */
	protected static ProjectPool _projectPool = null;

	protected static ThreadBridge _threadBridge = null;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.iver.cit.gvsig.fmap.drivers.IConnection#close()
	 */
	public void close() throws DBException {
		try {
			// Only decrements the pool's count for dbFile, once per opened connection. The project
			// is dropped once the last connection sharing it closes.
			if (quadriProject != null)
				getProjectPool().removeProject(dbFile);
			quadriProject = null;
		} catch (Exception ex) {
			throw new DBException(ex);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.iver.cit.gvsig.fmap.drivers.IConnection#getCatalogName()
	 */
	public String getCatalogName() throws DBException {
		try {
			// Returns null until setDataConnection has run.
			return dbFile;
		} catch (Exception ex) {
			throw new DBException(ex);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.iver.cit.gvsig.fmap.drivers.IConnection#getNameServer()
	 */
	public String getNameServer() throws DBException {

		try {
			return dbFile;
		} catch (Exception ex) {
			throw new DBException(ex);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.iver.cit.gvsig.fmap.drivers.IConnection#getTypeConnection()
	 */
	public String getTypeConnection() {
		return _CONNECTIONTYPE;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.iver.cit.gvsig.fmap.drivers.IConnection#getURL()
	 */
	public String getURL() throws DBException {
		try {
			return dbFile;
		} catch (Exception ex) {
			throw new DBException(ex);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.iver.cit.gvsig.fmap.drivers.IConnection#isClosed()
	 */
	public boolean isClosed() throws DBException {
		if (quadriProject == null) {
			return true;
		} else
			return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.iver.cit.gvsig.fmap.drivers.IConnection#setDataConnection(java.lang
	 * .String, java.lang.String, java.lang.String)
	 */
	public void setDataConnection(String connectionStr, String user, String _pw)
			throws DBException {
		try {
			// Splits only on the first colon, so a path may contain colons. For example,
			// "quadriFileDB:C:\data\p" gives the type "quadriFileDB" and the path "C:\data\p".
			String[] connectionTokens = connectionStr.split(":", 2);
			if (connectionTokens.length != 2)
				throw new NvdbClientException("Connection string is not valid");
			if (!connectionTokens[0].equals(getTypeConnection()))
				throw new NvdbClientException(
						"Connection type does not match QuadriFileDB");
			File file = new File(connectionTokens[1]);

			// Made absolute so that relative and absolute spellings of one file share a single
			// pool entry.
			dbFile = file.getAbsolutePath();
			quadriProject = getProjectPool().addProject(dbFile);

		} catch (Exception e) {
			// Any parse or open failure, including a missing colon or a wrong type, surfaces as a
			// DBException. In that case quadriProject keeps its previous value.
			throw new DBException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see es.vallavan.roads.quadri.fmap.IQuadriConnection#getProject()
	 */
	public Project getProject() {
		return quadriProject;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see es.vallavan.roads.quadri.fmap.IQuadriConnection#getDriverEnvironment()
	 */
	public DriverEnvironment getDriverEnvironment() {
		return _driverEnvironment;
	}

	/**
	 * Returns the shared threadBridge, creating and starting it on first use.
	 * 
	 * @return
	 */
	public static ThreadBridge getThreadBridge() {
		// Created and started once, then reused by all connections.
		if (_threadBridge == null) {
			_threadBridge = new ThreadBridge();
			_threadBridge.start();
		}
		return _threadBridge;
	}

	/**
	 * Returns the ProjectPool static instance, creating it on first use.
	 * 
	 * @return
	 */
	protected static ProjectPool getProjectPool() {
		if (_projectPool == null) {
			_projectPool = new ProjectPool();
		}
		return _projectPool;
	}

}
