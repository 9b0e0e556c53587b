// Stand-in of the host API: a failure reading a persisted XMLEntity.
package com.iver.cit.gvsig.fmap.layers;

public class XMLException extends Exception {
	public XMLException(String message) {
		super(message);
	}

	public XMLException(Throwable cause) {
		super(cause);
	}
}
