package es.vallavan.roads.quadri.fmap.threadsBridge;

import java.util.ArrayList;

/**
 * Clase almacenamiento de la cola de ejecución del ThreadBridge
 * 
 * 
 */
public class QueuedMethod {
	public short methodCode;
	public IMethodRunner object;
	public ArrayList<Object> params;

	/**
	 * Set by ThreadBridge.enqueueMethod; it is the key of this call's stored result.
	 */
	public Long executionID;

	public QueuedMethod(MethodRunner object, short methodCode, ArrayList<Object> params) {
		this.object = object;
		this.methodCode = methodCode;
		this.params = params;
	}
}
