// Stand-in of the host API: a linear referencing position outside the line.
package com.iver.cit.gvsig.fmap.exceptions;

public class TooLowKpException extends Exception {
	public TooLowKpException() {
	}

	public TooLowKpException(String message) {
		super(message);
	}
}
