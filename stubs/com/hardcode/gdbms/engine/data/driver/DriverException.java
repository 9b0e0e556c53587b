// Stand-in of the host API: a failure of a table driver.
package com.hardcode.gdbms.engine.data.driver;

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
