package es.vallavan.roads.quadri.fmap.threadsBridge;

import es.vallavan.roads.quadri.fmap.QuadriFileConnection;

import java.util.ArrayList;

/**
 * Clase de ejecución de métodos a través de una distribución por threads
 * 
 * 
 */
public abstract class MethodRunner implements IMethodRunner {
	/**
	 * Runs the method directly when already on the bridge thread. Otherwise it queues the call and
	 * blocks until the bridge thread has stored a result for it.
	 */
	protected Object delegateRun(short methodCode, ArrayList<Object> params) throws ExecutionException {
		
		ThreadBridge bridge = QuadriFileConnection.getThreadBridge();
		
		// Si estamos en el thread de bridge ejecutamos el método, sino lo encolamos
		if (Thread.currentThread().equals(bridge.getThread()))
		{
			return runMethod(methodCode, params);
		}
		else {
			QueuedMethod qm = new QueuedMethod(this, methodCode, params);
			Long executionID = bridge.enqueueMethod(qm);

			// Esperamos hasta que se haya ejecutado el método y se tenga un resultado para él
			synchronized (this) {
				// The loop rechecks after each wakeup, since the bridge notifies this runner after
				// storing any of its queued results.
				while (!bridge.hasResult(executionID)) {
					try {
						this.wait();
					} catch (InterruptedException ex) {
						throw new ExecutionException(ex);
					}
				}
			}
			
			// Obtenemos el resultado
			Object res = bridge.getResult(executionID);
			
			// Si ha habido una excepción en el otro thread la relanzamos aquí
			if (res instanceof ExecutionException ){
				// An ExecutionException stored as the result came from runMethod on the bridge
				// thread, and is rethrown in the caller's thread.
				throw (ExecutionException)res;
			}
			else
				return res;
		}
	}
}
