package es.vallavan.roads.quadri.fmap;

import com.iver.cit.gvsig.fmap.drivers.IConnection;

import es.vallavan.roads.quadri.Project;
import es.vallavan.roads.quadri.integration.DriverEnvironment;

/**
 * This is the interface that any Quadri connection should implements.
 * 
 * In straight driver implementation, the getProject method is not needed,
 * but in a different implementation (for example, threaded Driver or 
 * ODBC driver, the connection should be used as an intermediate
 * for such a connection.
 * 
 * For getDriverEnvironment is similar. Threaded Driver need a different
 * DriverEnvironment implementation 
 */
public interface IQuadriConnection extends IConnection {
	
	/**
	 * The file implementation returns null until setDataConnection has succeeded.
	 */
	public Project getProject();
	
	/**
	 * In the file implementation, each connection owns its own environment instance.
	 */
	public DriverEnvironment getDriverEnvironment();

}
