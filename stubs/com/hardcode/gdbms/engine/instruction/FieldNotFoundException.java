// Stand-in of the host API: a field name that a table does not have.
package com.hardcode.gdbms.engine.instruction;

public class FieldNotFoundException extends Exception {
	public FieldNotFoundException(String message) {
		super(message);
	}
}
