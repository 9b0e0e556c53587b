// Stand-in of the host API: a failure reading a layer's driver.
package com.iver.cit.gvsig.fmap;

public class DriverException extends Exception {
	public DriverException(String message) {
		super(message);
	}

	public DriverException(Throwable cause) {
		super(cause);
	}

	public DriverException(String message, Throwable cause) {
		super(message, cause);
	}
}
