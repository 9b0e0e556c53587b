// Stand-in of the host API: a failure of a database connection or driver.
package com.iver.cit.gvsig.fmap.drivers;

public class DBException extends Exception {
	public DBException(String message) {
		super(message);
	}

	public DBException(Throwable cause) {
		super(cause);
	}

	public DBException(String message, Throwable cause) {
		super(message, cause);
	}
}
