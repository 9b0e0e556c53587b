// Stand-in of the host API: a time value (milliseconds).
package com.hardcode.gdbms.engine.values;

public class TimeValue extends Value {
	private long value;

	public TimeValue(long value) {
		this.value = value;
	}

	public long getValue() { return value; }

	public void setValue(long value) { this.value = value; }

	public Object getObject() { return Long.valueOf(value); }
}
