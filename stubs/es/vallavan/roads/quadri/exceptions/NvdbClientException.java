// Replacement of the Quadri client library: the checked error of every client call.
package es.vallavan.roads.quadri.exceptions;

public class NvdbClientException extends Exception {
	private static final long serialVersionUID = 1L;

	public NvdbClientException(String message) {
		super(message);
	}

	public NvdbClientException(Throwable cause) {
		super(cause);
	}

	public NvdbClientException(String message, Throwable cause) {
		super(message, cause);
	}
}
