// Stand-in of the host API: a boolean value.
package com.hardcode.gdbms.engine.values;

public class BooleanValue extends Value {
	private boolean value;

	public BooleanValue(boolean value) {
		this.value = value;
	}

	public boolean getValue() { return value; }

	public void setValue(boolean value) { this.value = value; }

	public Object getObject() { return Boolean.valueOf(value); }
}
