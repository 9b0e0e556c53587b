// Stand-in of the host API: a String value.
package com.hardcode.gdbms.engine.values;

public class StringValue extends Value {
	private String value;

	public StringValue(String value) {
		this.value = value;
	}

	public String getValue() { return value; }

	public void setValue(String value) { this.value = value; }

	public Object getObject() { return value; }
}
