// Stand-in of the host API: a linear referencing position outside the line.
package com.iver.cit.gvsig.fmap.exceptions;

public class TooHighKpException extends Exception {
	public TooHighKpException() {
	}

	public TooHighKpException(String message) {
		super(message);
	}
}
