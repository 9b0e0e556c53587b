// Stand-in of the host API: a failure while editing or saving edits.
package com.iver.cit.gvsig.fmap.edition;

public class EditionException extends Exception {
	public EditionException(String message) {
		super(message);
	}

	public EditionException(Throwable cause) {
		super(cause);
	}

	public EditionException(String message, Throwable cause) {
		super(message, cause);
	}
}
