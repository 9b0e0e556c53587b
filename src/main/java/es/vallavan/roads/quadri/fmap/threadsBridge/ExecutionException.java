package es.vallavan.roads.quadri.fmap.threadsBridge;

/**
 * Excepción para manejar a mano la excepción que se lanza en el run del otro
 * thread.
 */
public class ExecutionException extends Exception {
	public ExecutionException() {
		super();
	}

	/**
	 * Wraps the exception thrown by the method that ran on the bridge thread.
	 */
	public ExecutionException(Throwable ex) {
		super(ex);
	}

	public ExecutionException(String message) {
		super(message);
	}
}
