// Stand-in of the host API: a java.util.Date value.
package com.hardcode.gdbms.engine.values;

public class DateValue extends Value {
	private java.util.Date value;

	public DateValue(java.util.Date value) {
		this.value = value;
	}

	public java.util.Date getValue() { return value; }

	public void setValue(java.util.Date value) { this.value = value; }

	public Object getObject() { return value; }
}
